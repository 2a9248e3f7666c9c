package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vk.api.base.Document;
import com.vk.attachpicker.fragment.AttachDocumentsFragment;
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

import java.util.ArrayList;

/** The documents tabs list docs.get pages by type, and Attach hands the picked ones back. */
@RunWith(RobolectricTestRunner.class)
public class AttachDocumentsFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    /**
     * The child index is clamped to the last child the pager holds. For example, index 3 with
     * three children reads child 2.
     */
    private static RecyclerView page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerPaginatedView view = (RecyclerPaginatedView) pager.getChildAt(Math.min(index, pager.getChildCount() - 1));
        return view.getRecyclerView();
    }

    /** A view made again, as on the way back from the back stack, has each type's tab once and lists the documents. */
    @Test
    public void recreatedViewHasEachTabOnce() throws Exception {
        Intent intent = new AttachDocumentsFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        ViewPager shown = activity.findViewById(R.id.attach_documents_pager);
        // The tab count is taken before the rebuild, so it can be compared afterwards.
        int tabs = shown.getAdapter().getCount();
        page(shown, 0);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.getFragments().get(0);
        // Detach and attach with commitNow tear down and recreate the fragment's view
        // synchronously. The pager is looked up again afterwards because the hierarchy was
        // rebuilt.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        ViewPager pager = activity.findViewById(R.id.attach_documents_pager);
        assertEquals(tabs, pager.getAdapter().getCount());
        RecyclerView all = page(pager, 0);
        // Polls at 20 ms intervals for up to 100 rounds until the All tab lists its four
        // documents.
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, all.getAdapter().getItemCount());
    }

    @Test
    public void tabsListTheOwnersDocumentsByTypeAndAttachReturnsThePicked() throws Exception {
        Intent intent = new AttachDocumentsFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.attach_documents_pager);
        RecyclerView all = page(pager, 0);
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, all.getAdapter().getItemCount());
        // The Text tab lists only the text documents (docs.get with type 1).
        RecyclerView text = page(pager, 1);
        for (int i = 0; i < 100 && text.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, text.getAdapter().getItemCount());
        // Back on the first tab, whose list was filled above, before it is laid out and clicked.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        // An exact 1080 by 1920 measure and layout make the RecyclerView bind view holders;
        // without a layout, findViewHolderForAdapterPosition has nothing to return.
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The Attach button is taken as the third child of the pager's parent, so reordering that
        // layout changes what is clicked. It is asserted visible after the pick.
        View button = ((android.view.ViewGroup) pager.getParent()).getChildAt(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        // Both the result code and the parcelable list under RESULT_DOCUMENTS come from the
        // activity's shadow; the list must hold exactly the one picked document.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Document> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra(AttachDocumentsFragment.RESULT_DOCUMENTS);
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).title, "photos.zip".equals(picked.get(0).title));
    }
}
