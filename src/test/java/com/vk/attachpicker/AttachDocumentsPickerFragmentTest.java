package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.api.base.Document;
import com.vk.attachpicker.fragment.AttachDocumentsPickerFragment;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The paginated picker lists the user's documents, picks several and hands them back. */
@RunWith(RobolectricTestRunner.class)
public class AttachDocumentsPickerFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void picksSeveralDocumentsAndTheCounterHandsThemBack() throws Exception {
        Intent intent = new AttachDocumentsPickerFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        RecyclerView list = ((RecyclerPaginatedView) activity.findViewById(R.id.rpv)).getRecyclerView();
        // Five rows means the search hint plus at least four documents.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(20);
            // idleFor advances the looper clock 20 ms each round, which runs tasks posted with a
            // delay up to that time; a plain idle() would not reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Measure and layout make view holders exist for positions 1 and 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0 is the search hint; rows 1 and 2 are the first two documents.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.attachpicker_fab).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Document> picked = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(AttachDocumentsPickerFragment.RESULT_DOCUMENTS);
        assertEquals(2, picked.size());
        // The order of the picked list is not fixed by the test, so notes.txt may be either entry.
        // The message joins both titles to show what came back.
        assertTrue(picked.get(0).title + picked.get(1).title, "notes.txt".equals(picked.get(0).title) || "notes.txt".equals(picked.get(1).title));
    }

    @Test
    public void searchNarrowsTheListToTheMatchingDocuments() throws Exception {
        // start returns the output of the whole script. Only the part from the last "== wait"
        // marker describes the screen after the final wait, so earlier screens that list every
        // document don't count.
        String out = standIn.start("tap Pick documents", "wait 1500", "tap Search", "type notes", "wait 1500");
        String shown = out.substring(out.lastIndexOf("== wait"));
        assertTrue(shown, shown.contains("notes.txt") && !shown.contains("plan.pdf"));
        // A query that matches nothing must show the empty-list text and none of the titles.
        out = standIn.start("tap Pick documents", "wait 1500", "tap Search", "type zzz", "wait 1500");
        shown = out.substring(out.lastIndexOf("== wait"));
        assertTrue(shown, shown.contains("The list is empty") && !shown.contains("notes.txt"));
    }
}
