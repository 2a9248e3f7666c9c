/*
 * Opens the discover and themed-feed screens with a signed-in user and checks what their ViewPager
 * tabs show. The first tab of the discover screen has five DiscoverItem blocks, and the test likes
 * a post through one of them and waits for its lazy stories. Opening an item of that tab starts a
 * feed activity with two posts, and the News tab of either screen lists two posts with known
 * texts. Everything loads asynchronously, so each step goes through waitFor, which drains the main
 * looper between checks.
 */
package com.vk.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vk.dto.discover.DiscoverItem;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.newsfeed.EntriesListFragment;
import com.vtosters.lite.R;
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
import java.util.function.BooleanSupplier;

/**
 * The discover screen's tabs are the server's categories: a category of blocks shows them through DiscoverAdapter
 *, a full-feed category that category's posts; the themed feeds show the
 * full feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    /**
     * signedIn() supplies user 1, whose like is looked for in feed_likes.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void discoverTabShowsTheNewsCategoryPosts() throws Exception {
        // The discover screen has three tabs with News at index 2; the themed feed below has one
        // tab with News at index 0.
        assertEquals(Arrays.asList("The club meets on Saturday", "Tickets are sold out"),
                pagePosts(new DiscoverTabFragment.Builder().createIntent(RuntimeEnvironment.getApplication()), 3, 2));
    }

    @Test
    public void forYouTabShowsItsBlocksAndLoadsItsStories() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new DiscoverTabFragment.Builder().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The hosted screen is the only fragment of the activity; its tabs live in its child
        // fragment manager.
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Waits until the pager has all three tabs and at least one tab fragment has been created.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && !screen.getChildFragmentManager().getFragments().isEmpty());
        assertEquals("For you", pager.getAdapter().getPageTitle(0));
        // The first child fragment is the "For you" tab, whose list holds the DiscoverAdapter.
        RecyclerView list = screen.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        DiscoverAdapter adapter = (DiscoverAdapter) list.getAdapter();
        // Five items are expected; the order below puts the stories block at index 3.
        waitFor(() -> adapter.getItemCount() == 5);
        List<String> titles = new ArrayList<>();
        for (DiscoverItem item : adapter.getList()) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Popular today", "Club of Anna", "Boris", "Stories", "Autumn on the ridge"), titles);
        // A post block's like button likes its post (likes.add): the first tap on the screen counts.
        list.findViewById(R.id.like_more).performClick();
        // Its icon shows it liked.
        assertTrue(list.findViewById(R.id.like_icon).isSelected());
        // The state is read under its lock, as the stand-in writes it.
        waitFor(() -> {
            synchronized (standIn.state()) {
                // The like must come from user 1 and point at post 3 of owner -10.
                return standIn.state().list("feed_likes").toString().contains("\"user_id\":1,\"type\":\"post\",\"owner_id\":-10,\"id\":3");
            }
        });
        // Scrolling to index 3 brings the stories block into view, which starts its lazy load.
        list.scrollToPosition(3);
        // The lazy stories block asks stories.getDiscover for its circles, one for each owner.
        waitFor(() -> adapter.getList().get(3).getStories() != null && adapter.getList().get(3).getStories().size() == 2);
        // The row then shows them: the answer is handled on the main thread, where the row is bound again.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null
                && ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(3).itemView).getChildAt(0).isShown());
    }

    @Test
    public void forYouItemOpensTheDiscoverFeed() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new DiscoverTabFragment.Builder().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> !screen.getChildFragmentManager().getFragments().isEmpty());
        // The first child fragment is the category page, whose onItemOpened starts a new activity.
        DiscoverCategoryFragment category = (DiscoverCategoryFragment) screen.getChildFragmentManager().getFragments().get(0);
        DiscoverAdapter adapter = (DiscoverAdapter) ((RecyclerView) category.getView().findViewById(R.id.list)).getAdapter();
        waitFor(() -> adapter.getItemCount() == 5);
        // For you has no id: its opened post shows the "discover" feed's posts (the full feed threw on its missing id).
        category.onItemOpened(adapter.getList().get(1), activity);
        // The started intent is run as a real activity so its feed fragment can load.
        Activity feed = Robolectric.buildActivity(NavigationDelegateActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        EntriesListFragment<?> page = (EntriesListFragment<?>) ((FragmentActivity) feed).getSupportFragmentManager().getFragments().get(0);
        // The opened feed must list two posts.
        waitFor(() -> page.getAdapter().getList().size() == 2);
    }

    @Test
    public void themedFeedShowsTheNewsSourcePosts() throws Exception {
        assertEquals(Arrays.asList("The club meets on Saturday", "Tickets are sold out"),
                pagePosts(new ThemedFeedToolbarFragment.Builder().createIntent(RuntimeEnvironment.getApplication()), 1, 0));
    }

    /** The posts of the News tab, at position of count tabs. */
    private static List<String> pagePosts(android.content.Intent intent, int count, int position) throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Waits until the pager holds the expected number of tabs.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
        assertEquals("News", pager.getAdapter().getPageTitle(position));
        // false skips the smooth-scroll animation, so the page switches at once.
        pager.setCurrentItem(position, false);
        // A tab page may be created after the switch, so this waits for an EntriesListFragment
        // among the children.
        waitFor(() -> screen.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EntriesListFragment));
        EntriesListFragment<?> page = (EntriesListFragment<?>) screen.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EntriesListFragment).findFirst().get();
        waitFor(() -> page.getAdapter().getList().size() == 2);
        // Waits until the empty view is absent or hidden, so the list reflects loaded posts.
        waitFor(() -> page.getPaginatedView().getEmptyView() == null || page.getPaginatedView().getEmptyView().getVisibility() != android.view.View.VISIBLE);
        List<String> texts = new ArrayList<>();
        for (PostDisplayItem item : page.getAdapter().getList()) {
            // String.valueOf turns a null text into "null" instead of throwing.
            texts.add(String.valueOf(item.getText()));
        }
        return texts;
    }

    /**
     * Tries up to 100 times, 50 ms apart (about 5 s), idling the main looper each round; the last
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
