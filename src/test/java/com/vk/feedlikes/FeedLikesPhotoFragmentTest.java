/*
 * Opens the liked-photos screen with native graphics and waits for the adapter to fill. It then
 * checks the ids 503, 502 and 501 in that order, the toolbar title, and that the empty view is
 * hidden. Next it lays the grid out at 300 by 400 px, so each of the three cells must be 100 wide.
 * Finally it polls each image view until it holds an image.
 */
package com.vk.feedlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.dto.photo.Photo;
import com.vk.feedlikes.d.FeedLikesPhotoFragment;
import com.vk.imageloader.view.VKImageView;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The liked photos screen lists the user's liked photos (fave.getPhotos), newest first, under its title, and not the empty view, each filling its cell with its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedLikesPhotoFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void likedPhotosAreListed() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new FeedLikesPhotoFragment.FeedLikesPhotoNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        FeedLikesPhotoFragment fragment = (FeedLikesPhotoFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        // The photos load asynchronously, so the loop waits up to five seconds for a first item
        // and then asserts the whole list.
        for (int i = 0; i < 100 && fragment.getPhotosAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<Integer> ids = new ArrayList<>();
        for (Photo photo : fragment.getPhotosAdapter().getList()) {
            ids.add(photo.id);
        }
        assertEquals(Arrays.asList(503, 502, 501), ids);
        assertEquals("Liked photos", fragment.getToolbar().getTitle().toString());
        // A false isEmpty means the fragment itself counts the list as filled, which is separate
        // from the empty-view check below.
        assertTrue(!fragment.isEmpty());
        View empty = ((RecyclerPaginatedView) activity.findViewById(R.id.list)).getEmptyView();
        assertTrue(empty == null || empty.getVisibility() != View.VISIBLE);
        // Each photo fills its cell of the grid, whatever its own width: none is cut off by the next.
        RecyclerView grid = ((RecyclerPaginatedView) activity.findViewById(R.id.list)).getRecyclerView();
        // Exact specs fix the grid at 300 px wide, so each of the three children must come out 100
        // px wide, a third of it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 400);
        for (int i = 0; i < 3; i++) {
            assertEquals(100, grid.getChildAt(i).findViewById(R.id.photos_like_image_view).getWidth());
        }
        // Each shows its picture, as the stand-in serves it, through Fresco's pipeline.
        for (int i = 0; i < 3; i++) {
            VKImageView image = grid.getChildAt(i).findViewById(R.id.photos_like_image_view);
            // Images arrive asynchronously, so each view gets its own five-second poll that drains
            // the main looper.
            for (int wait = 0; wait < 100 && !image.hasImage(); wait++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(image.hasImage());
        }
    }
}
