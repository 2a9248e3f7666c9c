package com.vk.catalog2.core.holders.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.catalog2.core.DimenResources;
import com.vk.catalog2.core.LayoutIds;
import com.vk.catalog2.groups.CommunitiesCatalogFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.catalog2.core.ViewIds;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.UIBlockGroup;
import com.vk.dto.group.Group;
import com.vtosters.lite.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The communities catalog's screen shows the invitations and the communities; an invitation
 * accepted is saved, and a community is joined with its button and left with it again.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupVhTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    private View screen;

    @Test
    public void theCommunitiesCatalogShowsInvitationsAcceptsOneAndJoinsThenLeavesACommunity() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new CommunitiesCatalogFragment.Builder().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();
        // Stored so that waitFor can measure and lay out this decor view at a fixed 1080 by 1920
        // size on every poll.
        screen = root;
        // The two seeded invitations over the communities, under the toolbar (which once took the whole screen).
        waitFor(() -> shown(root, "Chess Evenings") != null);
        assertNotNull(shown(root, "Book Swap"));
        assertNotNull(shown(root, "Night Run"));

        click(shown(root, "Accept"));
        waitFor(() -> standIn.state().find("invite_groups", 20).get("is_member").getAsInt() == 1);
        // Two invitations are seeded, so accepting one leaves one in community_invites.
        assertEquals(1, standIn.state().list("community_invites").size());

        // The one community not joined shows its button: it joins, and (while it shows the done mark) leaves again.
        click(subscribeButton(root));
        waitFor(() -> standIn.state().find("groups", 11).get("is_member").getAsInt() == 1);
        // Joining raises members_count by one, from 45 to 46, and leaving drops it back to 45.
        assertEquals(46, standIn.state().find("groups", 11).get("members_count").getAsInt());
        // The button is found again by id and visibility, so the second click hits the same
        // community's button.
        click(subscribeButton(root));
        waitFor(() -> standIn.state().find("groups", 11).get("is_member").getAsInt() == 0);
        assertEquals(45, standIn.state().find("groups", 11).get("members_count").getAsInt());
    }

    @Test
    public void aClosedCommunitiesCatalogNoLongerHearsSubscriptionChanges() {
        List<Object> heard = com.vk.catalog2.video.VideoCatalogSheetsTest.commandsAfterClosing(new CommunitiesCatalogFragment.Builder());
        com.vk.core.events.ProfileEventsBusKt.getProfileBus().send(new com.vk.core.events.ProfileSubscriptionChange(-11, true));
        // Idling runs anything posted to the main looper, so a late delivery would reach heard
        // before the assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(heard.toString(), heard.isEmpty());
    }

    @Test
    public void anAnsweredInvitationAsksTheCommunitiesCatalogToLowerItsInvitesBadge() {
        com.vk.catalog2.core.events.CatalogCommandsBus bus = new com.vk.catalog2.core.events.CatalogCommandsBus();
        List<Object> heard = new java.util.ArrayList<>();
        bus.observe().subscribe(heard::add);
        com.vk.catalog2.core.events.common.CommunitiesExternalEventHandlerDelegate events = new com.vk.catalog2.core.events.common.CommunitiesExternalEventHandlerDelegate(bus);
        // Subscribing comes before the send, or the event would be missed. Unsubscribing comes
        // only after the idle, so the delivered command is counted first.
        events.subscribe();
        com.vk.core.events.ProfileEventsBusKt.getProfileBus().send(new com.vk.core.events.GroupInvitationAnswered());
        ShadowLooper.idleMainLooper();
        events.unsubscribe();
        assertTrue(heard.toString(), heard.size() == 1 && heard.get(0) instanceof com.vk.catalog2.core.events.commands.LocalBlockUpdateEventCmd);
    }

    /**
     * Depth-first and in pre-order, a parent before its children. It returns the first shown view
     * whose id is subscribe_action, or null if there is none.
     */
    private static View subscribeButton(View view) {
        if (view.getId() == ViewIds.subscribe_action && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = subscribeButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shown(View view, String text) {
        // contentEquals needs the whole text to match, not a part of it. Hidden views are skipped
        // even when their text matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View button) throws ReflectiveOperationException {
        // Without this, a click soon after an earlier one, even one from another test, could be
        // dropped by the guard.
        pastDoubleClickGuard();
        // Runs the looper's work due within the next second, so pending posts settle before the
        // press.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // There are at most 100 polls, each sleeping 50 ms and then advancing the main looper 50
        // ms. That is about 5 s of waiting before the final assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (screen != null) {
                screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                screen.layout(0, 0, 1080, 1920);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The guard keeps the last click's uptime across tests, while each test's clock starts again. */
    public static void pastDoubleClickGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.vk.extensions.ViewExtKt.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the instance argument is null. Zero makes the next click count
        // as far from any earlier one.
        last.setLong(null, 0L);
    }
}
