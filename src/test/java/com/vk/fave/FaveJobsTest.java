/*
 * Drives the bookmark screens and FaveController against the server state provided by the rule.
 * Screen tests open a fragment's intent inside NavigationDelegateActivity, wait with settle, then
 * read every shown text with text. Controller tests turn each Observable into a value with await,
 * which pumps the main looper while it waits. item requires exactly one bookmark of the given type
 * on the server, and the tag and toggle tests change that state step by step, so each call sees
 * the result of the one before.
 */
package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vk.dto.newsfeed.entries.FaveEntry;
import com.vk.fave.entities.FaveItem;
import com.vk.fave.entities.FaveMetaInfo;
import com.vk.fave.entities.FaveResponseEntriesItems;
import com.vk.fave.entities.FaveSearchType;
import com.vk.fave.entities.FaveTag;
import com.vk.fave.entities.FaveType;
import com.vk.fave.fragments.FaveNewFragment;
import com.vk.fave.fragments.FaveSearchFragment;
import com.vk.fave.views.FaveTagViewGroup;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** The bookmarks lists (a tap opens the saved item) and search, their tags, and saving and taking out each kind. */
@RunWith(RobolectricTestRunner.class)
public class FaveJobsTest {
    /**
     * Applied around each test; the screens and controller calls below depend on the server state
     * it provides.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    /**
     * Passed unchanged to every controller call that takes meta info.
     */
    private final FaveMetaInfo meta = new FaveMetaInfo(null, "fave", null);

    @Test
    public void listsBookmarksByTypeAndTagAndSearchesPages() throws Exception {
        Activity videos = open(new FaveNewFragment.FaveNewBuilder().withType(FaveType.VIDEO).createIntent(RuntimeEnvironment.getApplication()));
        String shown = text(videos.getWindow().getDecorView());
        // The shown text is the failure message, so a failing check prints what the screen held;
        // the video filter must show video rows and no post rows.
        assertTrue(shown, shown.contains("Videos: Mountain trail") && !shown.contains("Posts:"));

        // Filtering by tag 1 must show the link saved under it and hide the video.
        Activity tagged = open(new FaveNewFragment.FaveNewBuilder().withTag(new FaveTag(1, "Recipes")).createIntent(RuntimeEnvironment.getApplication()));
        shown = text(tagged.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Links: Pumpkin soup") && !shown.contains("Mountain trail"));
        // A tap on the saved link opens it in the browser.
        ArrayList<View> rows = new ArrayList<>();
        tagged.getWindow().getDecorView().findViewsWithText(rows, "Links: Pumpkin soup", View.FIND_VIEWS_WITH_TEXT);
        // performClick runs the row's click listener on this thread; the started activity is then
        // read from the Robolectric shadow instead of being launched.
        rows.get(0).performClick();
        assertEquals("https://example.org/soup", shadowOf(tagged).getNextStartedActivity().getDataString());

        // The people search must list a saved person and no saved group.
        Activity people = open(new FaveSearchFragment.Builder(FaveSearchType.FAVE_PEOPLE).createIntent(RuntimeEnvironment.getApplication()));
        shown = text(people.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Boris Kern") && !shown.contains("Hiking Club"));
        // A query that no listed name contains must, once settled, leave the person out of the
        // results.
        field(people.getWindow().getDecorView()).setText("zz");
        settle();
        assertFalse(text(people.getWindow().getDecorView()).contains("Boris Kern"));
    }

    @Test
    public void aSeparatorHiddenInANarrowRowShowsAgainWhenWider() {
        FaveTagViewGroup group = new FaveTagViewGroup(RuntimeEnvironment.getApplication());
        group.setTags(Arrays.asList(new FaveTag(1, "Recipes"), new FaveTag(2, "Travel"), new FaveTag(3, "Books")));
        // AT_MOST 10000 leaves room for every child on one row.
        int wide = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        int anyHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        group.measure(wide, anyHeight);
        // The summed widths of children 0 to 2 make the next, EXACTLY-sized measure exactly full,
        // leaving no room for child 3.
        int firstRow = group.getChildAt(0).getMeasuredWidth() + group.getChildAt(1).getMeasuredWidth()
                + group.getChildAt(2).getMeasuredWidth();
        group.measure(View.MeasureSpec.makeMeasureSpec(firstRow, View.MeasureSpec.EXACTLY), anyHeight);
        // Child 3 exists although only three tags were set, and it must be hidden when it does not
        // fit.
        assertEquals(View.GONE, group.getChildAt(3).getVisibility());

        group.measure(wide, anyHeight);
        // Measuring wide again must show it, so its visibility is recomputed on each measure and
        // not kept from the narrow pass.
        assertEquals(View.VISIBLE, group.getChildAt(3).getVisibility());
    }

    @Test
    public void tagsAreAddedRenamedSetAndRemoved() throws Exception {
        // Each controller call finishes through await before the next starts, so the rename acts
        // on the tag that addTag returned.
        FaveTag books = await(FaveController.INSTANCE.addTag("Books"));
        await(FaveController.INSTANCE.renameTag(books, "Novels"));
        assertTrue(names(await(FaveController.INSTANCE.loadTags())).contains("Novels"));

        FaveEntry video = new FaveEntry(item(FaveType.VIDEO), false);
        // setTags must report true, after which a load filtered by the tag's id must return the
        // video.
        assertTrue(await(FaveController.INSTANCE.setTags(video, Collections.singletonList(books), meta)));
        assertEquals("Mountain trail", title(await(FaveController.INSTANCE.loadFaves(0, 25, books.getId(), null, meta))));

        // Removing the tag must drop it both from the tag list and from the video's own tags.
        await(FaveController.INSTANCE.removeTag(books));
        assertFalse(names(await(FaveController.INSTANCE.loadTags())).contains("Novels"));
        assertEquals(0, await(FaveController.INSTANCE.loadFaves(0, 25, null, FaveType.VIDEO, meta)).getItems().get(0).getTags().size());
    }

    @Test
    public void eachKindIsTakenOutAndSavedAgain() throws Exception {
        // For every type the first toggle removes the bookmark and the second saves it again; both
        // must report true, and the list goes from empty back to one item.
        for (FaveType type : FaveType.values()) {
            FaveItem item = item(type);
            assertTrue(type.name(), await(FaveController.INSTANCE.toggleFave(item.getContent(), meta)));
            assertTrue(type.name(), await(FaveController.INSTANCE.loadFaves(0, 25, null, type, meta)).getItems().isEmpty());
            assertTrue(type.name(), await(FaveController.INSTANCE.toggleFave(item.getContent(), meta)));
            assertEquals(type.name(), 1, await(FaveController.INSTANCE.loadFaves(0, 25, null, type, meta)).getItems().size());
        }
    }

    /**
     * Loads the first page of one type and requires exactly one item, which must hold for every
     * type the callers pass.
     */
    private FaveItem item(FaveType type) throws InterruptedException {
        FaveResponseEntriesItems page = await(FaveController.INSTANCE.loadFaves(0, 25, null, type, meta));
        assertEquals(type.name(), 1, page.getItems().size());
        return page.getItems().get(0);
    }

    private static String title(FaveResponseEntriesItems page) {
        // Assumes the first item is a video attachment; the cast fails for any other content.
        return ((com.vtosters.lite.attachments.VideoAttachment) page.getItems().get(0).getContent()).videoFile.title;
    }

    private static List<String> names(List<FaveTag> tags) {
        List<String> names = new ArrayList<>();
        for (FaveTag tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    /**
     * Both onNext and onError store into the same reference, so a Throwable found there means the
     * request failed and is rethrown as an AssertionError.
     */
    private static <T> T await(Observable<T> request) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        request.subscribe(result::set, result::set);
        // Polls up to 100 times, 20 ms apart, about 2 s in all, idling the main looper each time
        // so results delivered on the main thread arrive; if nothing came, null is returned.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        // The cast is unchecked, so a wrong T only fails where the caller uses the value.
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    private static Activity open(android.content.Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume before settle lets its loading
        // finish.
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of a 50 ms sleep plus 50 ms of looper time give background work about one
        // second and run main-thread tasks delayed by up to about one second.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Depth-first search for the first EditText under view; returns null when there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        // Each shown TextView, EditText included, adds its text and a newline, and children follow
        // in order, so texts come out depth-first.
        StringBuilder text = new StringBuilder(view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
