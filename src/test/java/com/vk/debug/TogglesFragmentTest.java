/*
 * Opens TogglesFragment, one switch row per Features.Type, and flips two rows. It then checks that
 * FeatureManager, once prepared again, and a rebuilt screen both show them off, and flips them
 * back on. It ends by typing two search queries and counting the filtered rows.
 */
package com.vk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.common.view.settings.SettingsSwitchView;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.toggle.FeatureManager;
import com.vk.toggle.Features;
import com.vtosters.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TogglesFragmentTest {

    @Test
    public void flippedTogglesStayFlippedOnAReopenedScreenAndSearchFindsThemInEitherScript() {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new TogglesFragment.TogglesNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.dev_togles_recycler);
        layout(list);
        // The adapter holds exactly one row per Features.Type value.
        assertEquals(Features.Type.values().length, list.getAdapter().getItemCount());

        assertTrue(FeatureManager.isEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE));
        // Rows 1 and 2 are flipped; the assertions below tie row 1 to FEATURE_MUSIC_AUDIO_SERVICE.
        row(list, 1).performClick();
        row(list, 2).performClick();
        assertFalse(row(list, 1).isChecked());
        // Read again from what is stored, the two flipped toggles stay off on a reopened screen.
        FeatureManager.prepare();
        assertFalse(FeatureManager.isEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE));
        // The rebuilt activity reads the toggles again, so the switch states below come from what
        // was stored.
        activity.finish();
        activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new TogglesFragment.TogglesNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        list = activity.findViewById(R.id.dev_togles_recycler);
        layout(list);
        assertFalse(row(list, 1).isChecked() || row(list, 2).isChecked());
        // Row 3 was never tapped, so it keeps its checked state.
        assertTrue(row(list, 3).isChecked());
        // A second tap turns them back on (so no later test finds them off).
        row(list, 1).performClick();
        row(list, 2).performClick();
        assertTrue(FeatureManager.isEnabled(Features.Type.FEATURE_QR_DYNAMIC_FRAME));

        EditText query = activity.findViewById(R.id.search_view).findViewById(android.R.id.edit);
        // A Cyrillic query expected to match exactly one row; idling the looper lets the filter
        // result apply before counting.
        query.setText("ьгышс");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        // The second query must match two rows.
        query.setText("сторы");
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static SettingsSwitchView row(RecyclerView list, int position) {
        return (SettingsSwitchView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays out at exactly 480 × 2000 px (1 << 30 is MeasureSpec.EXACTLY) so that rows 1–3 are
     * bound and findable.
     */
    private static void layout(RecyclerView list) {
        list.measure(480 | 1 << 30, 2000 | 1 << 30);
        list.layout(0, 0, 480, 2000);
    }
}
