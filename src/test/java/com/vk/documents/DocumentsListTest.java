/*
 * Drives the documents screens in a NavigationDelegateActivity against a signed-in standIn server:
 * the plain list, the preview of a picture, the search script and the tabs by type. waitFor polls
 * a RecyclerView until it holds a given count and then lays it out, which the tests need before
 * they read rows through findViewHolderForAdapterPosition. delete works through a row's long-press
 * menu and its confirm dialog, and pager finds the ViewPager of the types screen. The server's
 * state is read back to check that a delete removed the document there too.
 */
package com.vk.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vk.api.base.Document;
import com.vk.api.base.VkPaginationList;
import com.vk.api.docs.DocsGetRequest;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.ui.holder.RecyclerHolder;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Documents: the user's documents are listed, and one deleted from its menu is gone. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsListTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    /**
     * Polls up to 200 times, 20 ms apart, idling the main looper, then asserts the count. The
     * exact 1080 by 1920 measure and layout follow because RecyclerView creates view holders only
     * during layout; without them findViewHolderForAdapterPosition would give null for rows that
     * just loaded.
     */
    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * The list opens with four documents. The first row's id is kept before the delete, so the
     * server's state can be checked for it once the list is down to three.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aDocumentDeletedFromItsMenuLeavesTheListAndTheServer() throws Exception {
        Intent intent = new TypedDocumentsListFragment.FragmentBuilder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        // The fragment's view is the first child of the content frame, a RecyclerPaginatedView
        // that wraps the RecyclerView.
        RecyclerView list = ((RecyclerPaginatedView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getRecyclerView();
        waitFor(list, 4);
        RecyclerHolder<Document> row = (RecyclerHolder<Document>) list.findViewHolderForAdapterPosition(0);
        int id = row.getItem().id;

        delete(row);

        waitFor(list, 3);
        assertNull(standIn.state().find("docs", id));
    }

    /** The last page of the user's documents says that no more follow. */
    @Test
    public void theLastPageOfTheDocumentsSaysNoMoreFollow() {
        // The answer must carry both items and also report that none follow, so the flag is
        // checked apart from the count.
        VkPaginationList<Document> last = new DocsGetRequest(0, 2, 2, 0).execute();
        assertEquals(2, last.getItems().size());
        assertFalse(last.getHasMore());
    }

    /** Deletes the row's document from its menu (long press > Delete > Yes). */
    private static void delete(RecyclerHolder<Document> row) {
        row.itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the menu's second entry; the entry is chosen by position, so a different
        // menu order would make this click another action.
        menu.getListView().performItemClick(null, 1, 1);
        // Idling runs the click's handler, so the confirm dialog exists before it is fetched as
        // the newest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The row titled cat.gif is found by its title, not its position. After its click and an idle,
     * the newest dialog must hold exactly one view with that title.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aPictureDocumentOpensItsPreviewInTheImageViewer() throws Exception {
        Intent intent = new TypedDocumentsListFragment.FragmentBuilder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        RecyclerView list = ((RecyclerPaginatedView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getRecyclerView();
        waitFor(list, 4);
        for (int i = 0; i < 4; i++) {
            RecyclerHolder<Document> row = (RecyclerHolder<Document>) list.findViewHolderForAdapterPosition(i);
            if ("cat.gif".equals(row.getItem().title)) row.itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> titles = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(titles, "cat.gif", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
    }

    /** The search lists the user's documents until a query is typed, then the user's matches above "Global search". */
    @Test
    public void theSearchShowsTheOwnDocumentsThenTheOwnMatchesAboveTheOthers() throws Exception {
        // The first "wait 1500" section is the list before any query, and the last one holds the
        // results for "o".
        String out = standIn.start("tap Search documents", "wait 1500", "type o", "wait 1500");
        String before = out.substring(out.indexOf("== wait 1500"), out.indexOf("== type o"));
        assertTrue(before, before.contains("notes.txt") && before.contains("photos.zip"));
        String found = out.substring(out.lastIndexOf("== wait 1500"));
        int header = found.indexOf("Global search");
        // Positions in the dump give the order: the user's match must come before the "Global
        // search" header, and the document listed under it must come after.
        assertTrue(found, found.indexOf("photos.zip") < header && header < found.indexOf("boris.txt"));
    }

    /**
     * By type: a tab for all the user's documents and one for each type they have; the Text tab lists the
     * text ones, and no longer one deleted from All.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachTypeOfTheUsersDocumentsHasItsTab() throws Exception {
        Intent intent = new DocumentsTypesFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        ViewPager pager = pager(activity.getWindow().getDecorView());
        // Up to 200 rounds of 20 ms, as in waitFor, until the pager has an adapter; this loop
        // makes no assertion of its own.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // A tab for all documents comes first, then one per type, in this order.
        assertEquals(Arrays.asList("All", "Text", "Archives", "GIFs", "E-books"), titles);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The Text tab's fragment is taken from the adapter at position 1, and its view is the
        // RecyclerPaginatedView holding the list.
        RecyclerView list = ((RecyclerPaginatedView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()).getRecyclerView();
        waitFor(list, 1);
        assertEquals("notes.txt", ((RecyclerHolder<Document>) list.findViewHolderForAdapterPosition(0)).getItem().title);

        // Deleted from All, it leaves the Text tab too.
        pager.setCurrentItem(0);
        // The Text list is kept in list, so after the delete on All the test waits for it to fall
        // to zero.
        RecyclerView all = ((RecyclerPaginatedView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()).getRecyclerView();
        waitFor(all, 4);
        for (int i = 0; i < 4; i++) {
            RecyclerHolder<Document> row = (RecyclerHolder<Document>) all.findViewHolderForAdapterPosition(i);
            if ("notes.txt".equals(row.getItem().title)) delete(row);
        }
        waitFor(list, 0);
    }

    /**
     * Searches depth-first for the first ViewPager, the root included. The loop condition skips
     * the children of views that are not groups, and null means none was found.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
