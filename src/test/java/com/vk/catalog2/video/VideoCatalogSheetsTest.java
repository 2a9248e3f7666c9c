/*
 * Exercises the video catalog's bottom sheets, search filters, album menu and row holders under
 * Robolectric. It does this in two ways: through scripted runs of standIn, whose output is cut
 * into per-step sections between "==" markers, and by driving dialogs and holders directly. The
 * link tests go through addByLink, which taps a sheet row by its label with click and findText and
 * fills the input found by find. Asynchronous results are polled with waitFor, which idles the
 * main looper between sleeps. commandsAfterClosing opens a catalog screen, subscribes to its
 * commands bus and closes it, so the closing tests can check that later events reach nothing.
 */
package com.vk.catalog2.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.vk.catalog2.core.CatalogParser;
import com.vk.catalog2.core.NestedListTransformer;
import com.vk.catalog2.core.ViewIds;
import com.vk.catalog2.core.api.dto.CatalogCatalog;
import com.vk.catalog2.core.api.dto.CatalogExtendedData;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.UIBlockVideo;
import com.vk.catalog2.core.holders.group.GroupVhTest;
import com.vk.catalog2.core.holders.video.VideoItemAutoPlayVh;
import com.vk.catalog2.core.holders.video.VideoItemListLargeVh;
import com.vk.catalog2.core.util.CatalogImageUtils;
import com.vk.dto.common.Image;
import com.vk.dto.common.MusicVideoFile;
import com.vk.dto.common.VideoFile;
import com.vk.libvideo.autoplay.AutoPlayInstanceHolder;
import com.vk.catalog2.core.x.CatalogFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.dto.video.VideoAlbum;
import com.vtosters.lite.StandInActivityTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The video catalog's search with filters, adding a video (from the device or by its link) and an album's menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoCatalogSheetsTest extends StandInActivityTestBase {
    /**
     * An empty link must first end in the failure toast. The second link must then bring the
     * videos list to three entries, and the entry looked up by 3 must carry owner 1 (as passed to
     * the sheet by addByLink) and the typed link as its player.
     */
    @Test
    public void aVideoIsAddedByItsLinkButNotWithoutOne() throws Exception {
        addByLink("");
        waitFor(() -> "The video could not be added".equals(ShadowToast.getTextOfLatestToast()));

        addByLink("https://example.org/clip.mp4");
        waitFor(() -> standIn.state().list("videos").size() == 3);
        JsonObject video = standIn.state().find("videos", 3);
        assertEquals(1, video.get("owner_id").getAsInt());
        assertEquals("https://example.org/clip.mp4", video.get("player").getAsString());
    }

    /**
     * From the start: a search keeps to the filters chosen in its panel; a video chosen on the device
     * and a new album are added to the lists; an album's edit opens with its title; one deleted from its menu leaves the list.
     */
    @Test
    public void theVideoCatalogSearchesWithFiltersAddsAVideoAndDeletesAnAlbumFromTheStart() throws Exception {
        // A small temporary .mp4 is written so the script's media step has a real file, and the
        // list after choosing an existing video must later show this file's name.
        java.nio.file.Path clip = java.nio.file.Files.write(java.nio.file.Files.createTempFile("clip", ".mp4"), new byte[] {0, 0, 0, 24});
        String out = standIn.start("media " + clip, "tap Video catalog", "wait 1500", "type i", "wait 1000",
                "tap Filters", "tap Any duration", "tap Short", "tap OK", "wait 1500", "back", "wait 500",
                "tap Add video", "tap Choose existing video", "wait 1500", "tap Albums", "tap Create album", "type Pets", "tap OK", "wait 1500",
                "tap Album actions", "tap Edit album", "tap OK", "wait 1500", "tap Album actions", "tap Delete album", "tap Delete", "wait 1500");
        // Each section runs from one step's "==" marker to the next one's, so the text between
        // "wait 1000" and "tap Filters" is the unfiltered result of typing the query.
        String all = out.substring(out.indexOf("== wait 1000"), out.indexOf("== tap Filters"));
        assertTrue(all, all.contains("Mountain trail") && all.contains("Club meeting"));
        // Since "tap OK" occurs three times, indexOf finds the first one, the filter panel's OK,
        // and the first "wait 1500" after it holds the filtered results up to "back". With the
        // short-duration filter one video must stay and the other must go.
        String filtered = out.substring(out.indexOf("== wait 1500", out.indexOf("== tap OK")), out.indexOf("== back"));
        assertTrue(filtered, filtered.contains("Mountain trail") && !filtered.contains("Club meeting"));
        // Searching from "tap Choose existing video" picks the wait that follows the device pick,
        // not the earlier search waits.
        String added = out.substring(out.indexOf("== wait 1500", out.indexOf("== tap Choose existing video")), out.indexOf("== tap Create album"));
        assertTrue(added, added.contains(clip.getFileName().toString()));
        // The edit dialog's dump runs from "tap Edit album" to the next "tap OK". Its lines are
        // indented by two spaces and must show the album's current title between the dialog title
        // and the buttons.
        String edit = out.substring(out.indexOf("== tap Edit album"), out.indexOf("== tap OK", out.indexOf("== tap Edit album")));
        assertTrue(edit, edit.contains("Edit album\n  Trips\n  Cancel\n  OK"));
        // lastIndexOf takes the final wait, after the delete was confirmed, so this section is the
        // album list in its end state: the created album is present and the album that was edited
        // and deleted is gone.
        String albums = out.substring(out.lastIndexOf("== wait 1500"));
        assertTrue(albums, albums.contains("Family\n  updated") && albums.contains("Pets\n  updated") && !albums.contains("Trips"));
    }

    /**
     * Waiting for any toast and only then checking its text means a success toast fails on the
     * assertion rather than on a timeout.
     */
    @Test
    public void aVideoTheUploadServerRefusesIsNotReportedAsAdded() throws Exception {
        java.io.File empty = java.nio.file.Files.createTempFile("empty", ".mp4").toFile();
        new com.vtosters.lite.bridges.AppVideoBridge().uploadVideo(activity, android.net.Uri.fromFile(empty), 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The video could not be added", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A duration of 75 seconds must read as "1:15", one minute and fifteen seconds. A click on the
     * row itself starts inline playback and hides the play icon. A later click on the action link
     * view must start an activity whose link is built from owner 1 and video 5, and must stop the
     * playback.
     */
    @Test
    public void aLargeVideoRowPlaysInlineThenOpensInThePlayer() throws Exception {
        VideoFile video = new VideoFile();
        video.ownerId = 1;
        video.videoId = 5;
        video.title = "Sunset";
        video.duration = 75;
        VideoItemAutoPlayVh holder = new VideoItemAutoPlayVh(new VideoItemListLargeVh(new CatalogImageUtils()));
        View row = holder.createView(LayoutInflater.from(activity), new FrameLayout(activity), null);
        holder.bind(new UIBlockVideo("videos", CatalogViewType.LIST, CatalogDataType.DATA_TYPE_VIDEO_VIDEOS, "catalog", 1,
                Collections.emptyList(), false, video));
        assertEquals("1:15", ((TextView) row.findViewById(ViewIds.duration)).getText().toString());

        GroupVhTest.pastDoubleClickGuard();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.performClick();
        assertTrue(AutoPlayInstanceHolder.getInstance().getAutoPlay(video).isPlaying());
        assertEquals(View.GONE, row.findViewById(ViewIds.play).getVisibility());

        GroupVhTest.pastDoubleClickGuard();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewById(ViewIds.video_action_link_view).performClick();
        assertEquals("https://vk.com/video1_5", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!AutoPlayInstanceHolder.getInstance().getAutoPlay(video).isPlaying());
    }
    /**
     * The same holder is bound twice to check that a rebind replaces the subtitle. The plain video
     * sets it from ownerName, and the music video must then show its main artist's name instead of
     * that earlier value.
     */
    @Test
    public void aLargeVideoRowReboundToAMusicVideoShowsItsArtistsNotTheLastAuthor() throws Exception {
        VideoItemListLargeVh holder = new VideoItemListLargeVh(new CatalogImageUtils());
        View row = holder.createView(LayoutInflater.from(activity), new FrameLayout(activity), null);
        VideoFile video = new VideoFile();
        video.ownerName = "Anna";
        holder.bind(new UIBlockVideo("videos", CatalogViewType.LIST, CatalogDataType.DATA_TYPE_VIDEO_VIDEOS, "catalog", 1,
                Collections.emptyList(), false, video));
        MusicVideoFile clip = new MusicVideoFile(new org.json.JSONObject("{\"main_artists\": [{\"name\": \"Quiet Harbor\"}]}"));
        holder.bind(new UIBlockVideo("videos", CatalogViewType.LIST, CatalogDataType.DATA_TYPE_VIDEO_VIDEOS, "catalog", 1,
                Collections.emptyList(), false, clip));
        assertEquals("Quiet Harbor", ((TextView) row.findViewById(ViewIds.subtitle_author)).getText().toString());
    }

    /**
     * The screen is closed before the event is posted, so any entry in heard means the closed
     * catalog still took in a video change.
     */
    @Test
    public void aClosedVideoCatalogNoLongerHearsVideoChanges() {
        List<Object> heard = commandsAfterClosing(new VideoCatalogFragment.Builder());
        com.vk.libvideo.events.VideoEventBus.post(new com.vk.libvideo.events.VideoListUpdatedEvent(new VideoFile()));
        assertTrue(heard.toString(), heard.isEmpty());
    }

    /**
     * The bundle names a video by type, id 5 and owner 1 and is sent through the notification
     * center only after the screen has closed, so the list must stay empty.
     */
    @Test
    public void aClosedCatalogNoLongerHearsThatAVideoWasOpened() {
        List<Object> heard = commandsAfterClosing(new VideoCatalogFragment.Builder());
        android.os.Bundle video = new android.os.Bundle();
        video.putString(com.vk.navigation.NavigatorKeys.TYPE, "video");
        video.putInt(com.vk.navigation.NavigatorKeys.VIDEO_ID, 5);
        video.putInt(com.vk.navigation.NavigatorKeys.OWNER_ID, 1);
        com.vk.core.notifications.NotificationCenter.getInstance().sendNotification(9, 0, video);
        assertTrue(heard.toString(), heard.isEmpty());
    }

    /** The commands that reach the bus of the catalog screen that NAVIGATOR opens, once that screen is closed. */
    public static List<Object> commandsAfterClosing(com.vk.navigation.Navigator navigator) {
        // setup() takes the activity through create, start and resume, so its catalog fragment
        // exists before its bus is subscribed to below.
        ActivityController<NavigationDelegateActivity> screen = Robolectric.buildActivity(NavigationDelegateActivity.class,
                navigator.createIntent(RuntimeEnvironment.getApplication())).setup();
        List<Object> heard = new ArrayList<>();
        // Each CatalogFragment found among the activity's fragments adds its commands to the same
        // list.
        for (androidx.fragment.app.Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CatalogFragment) {
                ((CatalogFragment) fragment).getParams().getCommandsBus().observe().subscribe(heard::add);
            }
        }
        // Closing comes after the subscription, so the returned list holds whatever the bus emits
        // during teardown and after the screen is gone.
        screen.pause().stop().destroy();
        return heard;
    }

    /**
     * Opens the upload sheet for owner 1, picks "Add by link" and confirms the input dialog with
     * LINK, which may be empty. The result shows up later as a toast or a new server entry, so
     * callers poll for it with waitFor.
     */
    private void addByLink(String link) {
        VideoCatalogUploadBottomSheet.INSTANCE.show(activity, 1);
        click(ShadowDialog.getLatestDialog(), "Add by link");
        // The link input is the newest dialog, the one opened by the row click above.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText(link);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The first idle runs the queued main-looper tasks so the dialog's labels exist. The click
     * goes to the label's parent, the row holding it, and a label that is not found makes
     * getParent throw a NullPointerException. The second idle runs what the click posted, such as
     * the next dialog.
     */
    private static void click(Dialog dialog, String text) {
        ShadowLooper.idleMainLooper();
        View row = findText(dialog.getWindow().getDecorView(), text);
        ((View) row.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * TEXT, or null if there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first like findText, the root included, and returns the first view of TYPE,
     * or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds in all), idling the main looper each
     * round so posted results land. The final assertion fails the test if DONE never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
