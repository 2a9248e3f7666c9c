package com.vk.feedlikes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vk.feedlikes.d.FeedLikesFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.ui.posts.PostDisplayItem;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The liked posts feed lists the user's liked posts, newest first; a filter with nothing liked shows the placeholder. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikesFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void likedPostsAreListedAndAnEmptyFilterShowsThePlaceholder() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new FeedLikesFragment.Builder().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        FeedLikesFragment fragment = (FeedLikesFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> !texts(fragment).isEmpty());
        assertEquals(Arrays.asList("Tickets are sold out", "The club meets on Saturday"), texts(fragment));

        find(activity.findViewById(android.R.id.content), "Photos").performClick();
        waitFor(() -> texts(fragment).isEmpty());
        waitFor(() -> find(activity.findViewById(android.R.id.content), "You have not liked anything yet") != null);
    }

    private static List<String> texts(FeedLikesFragment fragment) {
        List<String> texts = new ArrayList<>();
        for (PostDisplayItem item : fragment.getAdapter().getList()) {
            texts.add(String.valueOf(item.getText()));
        }
        return texts;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
