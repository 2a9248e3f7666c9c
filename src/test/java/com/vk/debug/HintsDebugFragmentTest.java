package com.vk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.dto.hints.Hints;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;
import com.vtosters.lite.auth.VKAccountManager;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HintsDebugFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void tappedHintIsShownByTheServerAndStoredOnTheAccount() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new HintsDebugFragment.HintsNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(480 | 1 << 30, 4000 | 1 << 30);
        list.layout(0, 0, 480, 4000);
        // Taps closer than 400 ms after the clock's start count as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list is sorted: "audio:like_in_player" comes first, "discover:add_friends" second.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Hints hints = null;
        for (int i = 0; i < 100 && hints == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            hints = VKAccountManager.getCurrent().getHints();
        }
        assertNotNull(hints);
        assertNotNull(hints.findById("discover:add_friends"));
        assertEquals("Add friends", hints.findById("discover:add_friends").getTitle());
    }
}
