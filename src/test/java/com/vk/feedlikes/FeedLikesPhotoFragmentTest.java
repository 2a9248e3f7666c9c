package com.vk.feedlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.vk.api.base.ApiConfig;
import com.vk.dto.photo.Photo;
import com.vk.feedlikes.d.FeedLikesPhotoFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.auth.VKAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.ApiServer;
import standin.server.State;

/** The liked photos screen lists the user's liked photos (fave.getPhotos), newest first, under its title. */
@RunWith(RobolectricTestRunner.class)
public class FeedLikesPhotoFragmentTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        ApiConfig.setApiHost("http://127.0.0.1:" + server.getPort());
        ApiConfig.getManager().a("token-anna", null);
        VKAccountManager.edit().setUser(1, "token-anna", "Anna").commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void likedPhotosAreListed() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new FeedLikesPhotoFragment.FeedLikesPhotoNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        FeedLikesPhotoFragment fragment = (FeedLikesPhotoFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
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
        assertTrue(!fragment.isEmpty());
    }
}
