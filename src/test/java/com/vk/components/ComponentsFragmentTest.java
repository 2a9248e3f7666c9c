/*
 * Opens ComponentsFragment and walks its RecyclerView, where every ComponentsExample takes two
 * adjacent rows: a title and then the example's own views. It then drives two examples, tapping
 * the tooltip button and checking that a dialog shows, and opening the actions popup to pick its
 * third item.
 */
package com.vk.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComponentsFragmentTest {

    @Test
    public void everyExampleShowsUnderItsTitleAndTheTooltipAndMenuExamplesWork() {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ComponentsFragment.ComponentsNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.components_fragment_recycler_view);
        // Each example shows under its title, with views of its own.
        for (ComponentsExample example : ComponentsExample.values()) {
            // An example with ordinal k has its title at position 2k and its views at 2k+1;
            // ordinal 3 gives rows 6 and 7.
            TextView title = (TextView) holderAt(list, 2 * example.ordinal());
            assertEquals(activity.getString(example.getTitle()), title.getText().toString());
            View shown = holderAt(list, 2 * example.ordinal() + 1);
            // The example name is the failure message, so a blank example is identified by name.
            assertTrue(example.name(), shown.getHeight() > 0 && ((ViewGroup) shown).getChildCount() > 0);
        }

        ViewGroup tooltips = (ViewGroup) holderAt(list, 2 * ComponentsExample.TOOLTIPS.ordinal() + 1);
        tooltips.findViewById(R.id.tooltip_start_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        ViewGroup popup = (ViewGroup) holderAt(list, 2 * ComponentsExample.ACTIONS_POPUP.ordinal() + 1);
        popup.getChildAt(0).performClick();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(2).performClick();
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertTrue(!menu.isShowing());
    }

    /**
     * Binds the holder at a position. scrollToPosition only takes effect on the next layout, so
     * the list is measured and laid out before it is asked for the holder.
     */
    private static View holderAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // 1 << 30 is MeasureSpec.EXACTLY, so this forces exactly 480 × 4000 px.
        list.measure(480 | 1 << 30, 4000 | 1 << 30);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
