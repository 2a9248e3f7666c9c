/*
 * Binds GroupInviteVh to a community taken from the catalog's groups answer, then presses its
 * buttons and checks both the server state and the holder's status text. Accepting calls the
 * server at once. Declining needs the confirmation dialog's positive button, so the server is
 * unchanged until it is pressed. The invitations list on the server shrinks by one for each
 * answered invitation. waitFor bridges the asynchronous answers.
 */
package com.vk.catalog2.core.holders.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vk.catalog2.core.CatalogParser;
import com.vk.catalog2.core.LayoutIds;
import com.vk.catalog2.core.ViewIds;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.api.h.CatalogGetGroups;
import com.vk.catalog2.core.blocks.UIBlockGroup;
import com.vk.dto.group.Group;
import com.vtosters.lite.StandInActivityTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** An invitation to a community (with who invited) is accepted (groups.join) or, after a confirmation, declined (groups.leave). */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteVhTest extends StandInActivityTestBase {
    @Test
    public void anInvitationIsAcceptedAndAClosedOneDeclinedAfterConfirming() throws Exception {
        View open = bind(20);
        open.findViewById(ViewIds.positive_button).performClick();
        // Accepting leaves one invitation on the server, and the community's is_member becomes 1.
        waitFor(() -> standIn.state().list("community_invites").size() == 1);
        assertEquals(1, standIn.state().find("invite_groups", 20).get("is_member").getAsInt());
        assertTrue(((TextView) open.findViewById(ViewIds.post_status)).getText().toString().endsWith("Invitation accepted"));

        View closed = bind(21);
        closed.findViewById(ViewIds.negative_button).performClick();
        // Immediately after the negative button nothing has changed: the decline waits on the
        // dialog.
        assertEquals(1, standIn.state().list("community_invites").size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the last invitation is gone, and is_member stays 0.
        waitFor(() -> standIn.state().list("community_invites").size() == 0);
        assertEquals(0, standIn.state().find("invite_groups", 21).get("is_member").getAsInt());
        assertEquals("Invitation declined", ((TextView) closed.findViewById(ViewIds.post_status)).getText().toString());
    }

    /**
     * The catalog is asked again on each call, so a group is read as the server holds it at that
     * moment. The block wraps that one group as an invitations-type item. Both checks must pass
     * before the view is returned.
     */
    private View bind(int groupId) throws Exception {
        // The community as the catalog's answer gives it, with who invited (among the answer's profiles).
        Group group = new CatalogGetGroups(new CatalogParser(), 0, null).execute().getExtendedData().getGroups().get(String.valueOf(groupId));
        GroupInviteVh holder = new GroupInviteVh(LayoutIds.catalog_groups_invite);
        View view = holder.createView(LayoutInflater.from(activity), null, null);
        holder.bind(new UIBlockGroup("invites", CatalogViewType.LIST, CatalogDataType.DATA_TYPE_GROUPS_INVITES, "",
                0, Collections.emptyList(), false, group, false));
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.button_layout).getVisibility());
        assertTrue(((TextView) view.findViewById(ViewIds.info)).getText().toString().endsWith("invited by Boris Kern"));
        return view;
    }

    /**
     * Up to 100 rounds of 50 ms. A final idle after the loop lets UI updates posted after the
     * state change reach the views before the tests read them.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
