package com.vk.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.vk.api.base.ApiConfig;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.newsfeed.EntriesListFragment;
import com.vtosters.lite.R;
import com.vtosters.lite.auth.VKAccountManager;
import com.vtosters.lite.ui.posts.PostDisplayItem;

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
import java.util.function.BooleanSupplier;

import standin.server.ApiServer;
import standin.server.State;

/** The discover screen's tabs are the server's full-feed categories, each page that category's posts; the themed feeds show the same. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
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
    public void discoverTabShowsTheNewsCategoryPosts() throws Exception {
        assertEquals(Arrays.asList("The club meets on Saturday", "Tickets are sold out"),
                firstPagePosts(new DiscoverTabFragment.Builder().createIntent(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void themedFeedShowsTheNewsSourcePosts() throws Exception {
        assertEquals(Arrays.asList("The club meets on Saturday", "Tickets are sold out"),
                firstPagePosts(new ThemedFeedToolbarFragment.Builder().createIntent(RuntimeEnvironment.getApplication())));
    }

    private static List<String> firstPagePosts(android.content.Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1 && !screen.getChildFragmentManager().getFragments().isEmpty());
        assertEquals("News", pager.getAdapter().getPageTitle(0));
        EntriesListFragment<?> page = (EntriesListFragment<?>) screen.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> page.getAdapter().getList().size() == 2);
        waitFor(() -> page.getPaginatedView().getEmptyView() == null || page.getPaginatedView().getEmptyView().getVisibility() != android.view.View.VISIBLE);
        List<String> texts = new ArrayList<>();
        for (PostDisplayItem item : page.getAdapter().getList()) {
            texts.add(String.valueOf(item.getText()));
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
