/*
 * Robolectric tests that open the author page fragment inside NavigationDelegateActivity for
 * author -10 and read article titles off its list. Each test builds the activity from the fragment
 * Builder's intent, then polls with waitFor until titles gives the expected rows. waitFor never
 * fails by itself, so the assertion after it is what reports a timeout. The sort order is switched
 * through the fragment's presenter, and the share test edits the rule's state before the activity
 * exists.
 */
package com.vk.articles;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.articles.authorpage.ArticleAuthorPageSortType;
import com.vk.articles.authorpage.ui.ArticleAuthorPageFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** An author's page shows the author with the follow state and the author's articles, newest or most viewed first. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAuthorPageTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void authorAndArticlesInEitherOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleAuthorPageFragment.Builder(-10, "Hiking Club").createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // setup() has already run the activity through resume, so the page fragment is present as
        // the first fragment of the support manager.
        ArticleAuthorPageFragment fragment = (ArticleAuthorPageFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        View root = activity.findViewById(android.R.id.content);
        List<String> newest = Arrays.asList("Snowshoes for beginners", "Autumn on the ridge");
        waitFor(() -> titles(root).equals(newest));
        assertEquals(newest, titles(root));
        assertEquals("hiking", fragment.getPresenter().getAuthorUrl());

        // Setting the sort on the presenter alone reloads the list; the same two titles come back
        // in the opposite order.
        fragment.getPresenter().setSortType(ArticleAuthorPageSortType.VIEWS);
        List<String> popular = Arrays.asList("Autumn on the ridge", "Snowshoes for beginners");
        waitFor(() -> titles(root).equals(popular));
        assertEquals(popular, titles(root));
    }

    /** A view made again for the same page, as on the way back from the back stack, still loads: the order can be changed. */
    @Test
    public void recreatedViewStillLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleAuthorPageFragment.Builder(-10, "Hiking Club").createIntent(RuntimeEnvironment.getApplication())).setup().get();
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        ArticleAuthorPageFragment fragment = (ArticleAuthorPageFragment) fm.getFragments().get(0);
        View root = activity.findViewById(android.R.id.content);
        List<String> newest = Arrays.asList("Snowshoes for beginners", "Autumn on the ridge");
        waitFor(() -> titles(root).equals(newest));
        // Detach and then attach, each committed at once with commitNow, destroys the fragment's
        // view and builds a new one, while the fragment and its presenter stay the same objects.
        // titles looks the list up again from the content root on each call, so it reads the new
        // view's list.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        fragment.getPresenter().setSortType(ArticleAuthorPageSortType.VIEWS);
        List<String> popular = Arrays.asList("Autumn on the ridge", "Snowshoes for beginners");
        waitFor(() -> titles(root).equals(popular));
        assertEquals(popular, titles(root));
    }

    /** An author without a short name is shared by the author's id. */
    @Test
    public void shareWithoutShortNameLinksTheAuthorsId() throws Exception {
        synchronized (standIn.state()) {
            // The page is opened for -10 and the edited record is group 10. The edit is made
            // before the activity is built, so the first load already lacks screen_name.
            standIn.state().find("groups", 10).remove("screen_name");
        }
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleAuthorPageFragment.Builder(-10, "Hiking Club").createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.findViewById(android.R.id.content);
        waitFor(() -> titles(root).size() == 2);
        Toolbar bar = find(root, Toolbar.class);
        // Runs the toolbar's first menu item as if it were tapped. The started activity is a
        // chooser whose EXTRA_INTENT holds the shared text.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Without a short name, the link ends in @ followed by the negative author id.
        assertEquals("https://vk.com/@-10", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        // Looked up again on each call. While the list is not yet in the tree, the result is
        // empty, which keeps waitFor polling.
        RecyclerView list = find(root, RecyclerView.class);
        if (list != null) {
            // The list lays out its rows as a frame would.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only TextView rows count as titles, so rows of other view types are left out. Rows
            // that fall outside the laid-out 1080 by 1920 area have no child view and are not
            // counted.
            if (row instanceof TextView) {
                titles.add(((TextView) row).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the type, or
     * null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        // Runs at most 100 rounds of a 50 ms sleep and a main looper run, about 5 s in all, then
        // returns whether or not done holds.
        for (int i = 0; i < 100 && !done.get(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
