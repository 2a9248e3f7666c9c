package com.vk.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.Toolbar;

import com.vk.articles.preload.QueryParameters;
import com.vk.audioipc.core.ApplicationPlayerHelper;
import com.vk.audioipc.core.AudioPlayer;
import com.vk.dto.articles.Article;
import com.vk.music.common.MusicPlaybackLaunchContext;
import com.vk.music.common.MusicPlayerModel;
import com.vk.music.player.PauseReason;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInServerRule;
import com.vtosters.lite.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** An article opens its page in the article web view, and its author's follow state comes from articles.getByLink. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    /**
     * Opened with ref "discover": the toolbar must show the author and an Unfollow button, and the
     * web view's URL must carry the page path, web_view=1, the ref and a dark parameter.
     */
    @Test
    public void articlePageLoadsAndShowsItsAuthor() throws Exception {
        String page = standIn.url("/@hiking-autumn");
        Article known = new Article(1, -10, "Autumn on the ridge", null, page, null, 0, null);
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleFragment.Builder(known, new QueryParameters().withRef("discover"), "tc1")
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.findViewById(android.R.id.content);
        Toolbar toolbar = find(root, Toolbar.class);
        // The sleep gives the network reply real time to arrive, and idling runs the UI updates
        // posted from it. The loop stops once the title matches or after 100 rounds; on a timeout
        // the assertion below reports the mismatch.
        for (int i = 0; i < 100 && !"Hiking Club".contentEquals(String.valueOf(toolbar.getTitle())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Hiking Club", toolbar.getTitle().toString());
        // find compares the whole text exactly, so a button labeled Follow would not match here.
        assertEquals("Unfollow", find(toolbar, TextView.class, "Unfollow").getText().toString());

        // The web view's shadow keeps the last URL passed to it for loading. Parsing it lets the
        // path and each query parameter be checked separately, whatever order they were appended
        // in.
        Uri loaded = Uri.parse(shadowOf(find(root, ArticleWebView.class)).getLastLoadedUrl());
        assertEquals("/@hiking-autumn", loaded.getPath());
        assertEquals("1", loaded.getQueryParameter("web_view"));
        assertEquals("discover", loaded.getQueryParameter("ref"));
        // Only the presence of dark is checked, not its value, so the check holds under either
        // theme.
        assertTrue(loaded.getQueryParameterNames().contains("dark"));
    }

    /** The follow button unsubscribes from the author's community through its menu, then joins it again. */
    @Test
    public void followButtonLeavesAndJoinsTheAuthorsCommunity() throws Exception {
        String page = standIn.url("/@hiking-autumn");
        Article known = new Article(1, -10, "Autumn on the ridge", null, page, null, 0, null);
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleFragment.Builder(known, null, null).createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // The same TextView is kept and clicked twice below, so the button must stay the same view
        // while its label changes.
        TextView button = awaitText(root, "Unfollow");
        button.performClick();
        // While following, the click opens a popup menu rather than a dialog; the shadow returns
        // the most recently shown popup window in the application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), TextView.class, "Unsubscribe").performClick();
        awaitText(root, "Follow");
        // Reading is_member from the server's group record shows that the leave request reached
        // the server, not only that the label changed.
        assertEquals(0, standIn.state().find("groups", 10).get("is_member").getAsInt());

        // After unfollowing, the same button shows a confirmation AlertDialog, and its positive
        // button joins the community.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(root, "Unfollow");
        assertEquals(1, standIn.state().find("groups", 10).get("is_member").getAsInt());
    }

    /** While the article shows, the player's play state goes to the page's script (ArticlePlayerListener). */
    @Test
    public void pageHearsThePlayersState() throws Exception {
        // bindServices runs before playback is requested. waitFor then holds until a player
        // exists, is playing and has a current track, so the player read next is ready.
        Start.bindServices();
        new MusicPlayerModel().playBlock("artist_audios_a2", false, MusicPlaybackLaunchContext.NONE);
        waitFor(() -> ApplicationPlayerHelper.getPlayer() != null && ApplicationPlayerHelper.getPlayer().isPlaying()
                && ApplicationPlayerHelper.getPlayer().getCurrentTrack() != null);
        AudioPlayer player = ApplicationPlayerHelper.getPlayer();
        Article known = new Article(1, -10, "Autumn on the ridge", null, standIn.url("/@hiking-autumn"), null, 0, null);
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleFragment.Builder(known, null, null).createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ArticleWebView web = find(activity.findViewById(android.R.id.content), ArticleWebView.class);
        // The pause and resume come after the article view exists, so the resume's play event is
        // the one sent to the page.
        player.pause(PauseReason.USER, null);
        waitFor(() -> !player.isPlaying());
        player.resume();
        // The track id is read after the resume. The expected script passes it and 'play' as
        // quoted string literals, and it is compared exactly with the last evaluated JavaScript.
        String track = player.getCurrentTrack().trackId();
        waitFor(() -> ("Article.onAudioStateChanged('" + track + "','play')").equals(shadowOf(web).getLastEvaluatedJavascript()));
    }

    /** An article that the server no longer has: its page is the stand-in's 404, and articles.getByLink's error is told. */
    @Test
    public void goneArticleShowsTheError() throws Exception {
        Article gone = new Article(9, -10, "Jazz evening recap", null, standIn.url("/@jazz-recap"), null, 0, null);
        Robolectric.buildActivity(NavigationDelegateActivity.class,
                new ArticleFragment.Builder(gone, null, null).createIntent(RuntimeEnvironment.getApplication())).setup();
        // Any toast ends the wait; its text must then be exactly Not found.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The condition is evaluated once more after the loop, so a condition that became true on the
     * last round passes, and one still false fails as a plain assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The assertion message is the searched text, so a failure names the label that never
     * appeared. The view returned is the one found by the final search.
     */
    private static TextView awaitText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && find(root, TextView.class, text) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        TextView view = find(root, TextView.class, text);
        assertTrue(text, view != null);
        return view;
    }

    /**
     * A null text lets any view of the type match, so the first one in depth-first order is
     * returned.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, null);
    }

    /**
     * Pre-order, depth-first search: the view itself is tested before its children, which are
     * visited in index order, and the first match is returned, or null if none matches. When text
     * is given, the cast assumes the type is TextView or a subclass of it.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        // The instanceof check is in the loop condition, so for a view that is not a ViewGroup the
        // loop simply runs zero times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
