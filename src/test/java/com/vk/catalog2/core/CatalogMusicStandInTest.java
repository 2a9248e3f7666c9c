package com.vk.catalog2.core;

import com.vtosters.lite.Start;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.catalog2.core.y.e.MusicStorySelectorCatalogVh;
import com.vk.catalog2.core.api.music.CatalogGetAudioSearchRequestFactory;
import com.vk.catalog2.core.holders.containers.ProgressCatalogVhState;
import com.vk.catalog2.core.holders.containers.SearchCatalogVhState;
import com.vk.catalog2.core.holders.music.MusicCatalogVh;
import com.vk.core.fragments.FragmentImpl;
import com.vk.music.suggestions.MusicSuggestionModel;
import com.vk.music.catalog.MusicCatalogConfiguration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vk.catalog2.core.api.CatalogGetAudio;
import com.vk.catalog2.core.api.dto.CatalogCatalog;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockHeader;
import com.vk.catalog2.core.blocks.UIBlockList;
import com.vk.catalog2.core.blocks.UIBlockMusicPlaylist;
import com.vk.catalog2.core.blocks.UIBlockMusicTrack;
import com.vk.music.common.MusicPlaybackLaunchContext;
import com.vk.audioipc.core.ApplicationPlayerHelper;
import com.vk.music.common.MusicPlayerModel;
import com.vtosters.lite.StandInServerRule;

import com.google.gson.JsonPrimitive;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The music catalog against the stand-in: its requests read into blocks, and its jobs run from the start. */
@RunWith(RobolectricTestRunner.class)
public class CatalogMusicStandInTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    private final CatalogParser parser = new CatalogParser();
    private final NestedListTransformer transformer = new NestedListTransformer();

    @Test
    public void musicCatalogListsSectionsTracksAndPlaylists() {
        CatalogResponse<CatalogCatalog> response = new CatalogGetAudio(parser, 0, null).execute();
        assertEquals(2, response.getCatalog().getSections().size());
        UIBlockList main = transformer.transformSection(response.getCatalog().getSections().get(0), response.getExtendedData());
        assertTrue(main.getBlocks().get(0) instanceof UIBlockHeader);
        assertEquals("my_audios_1", ((UIBlockHeader) main.getBlocks().get(0)).getShowAllAction().getSectionId());
        assertEquals(List.of("Aurora", "Low Tide", "Polar Night"), titles(main.getBlocks()));
        // The playlists come in a slider, kept together as one list block.
        UIBlockList slider = (UIBlockList) main.getBlocks().get(main.getBlocks().size() - 1);
        assertEquals(2, slider.getBlocks().size());
        assertTrue(slider.getBlocks().get(0) instanceof UIBlockMusicPlaylist);
    }

    @Test
    public void playingABlockLoadsItsTracksIntoThePlayer() throws Exception {
        Start.bindServices();
        MusicPlayerModel player = new MusicPlayerModel();
        player.playBlock("artist_audios_a2", false, MusicPlaybackLaunchContext.NONE);
        // The client hears "playing" and the current track on separate events: wait for both.
        for (int i = 0; i < 50 && (ApplicationPlayerHelper.getPlayer() == null || !ApplicationPlayerHelper.getPlayer().isPlaying()
                || ApplicationPlayerHelper.getPlayer().getCurrentTrack() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(player.isPlaying() && ApplicationPlayerHelper.getPlayer().isPlaying());
        assertEquals("Low Tide", player.getCurrentTrack().title);
        assertEquals("Low Tide", ApplicationPlayerHelper.getPlayer().getCurrentTrack().title);
        assertEquals(3, player.getQueue().size());
    }

    /**
     * From the start: "Play all" plays the user's tracks; a search lists the artist's link and the tracks, a tapped
     * track plays, a search that finds nothing says so, and back leaves the search for the main page.
     */
    @Test
    public void searchFromTheStartFindsTheArtistAndTracksAndPlaysATappedTrack() throws Exception {
        String out = standIn.start("tap Music catalog", "wait 1500", "tap Play all", "wait 1500", "tap #edit", "type harbor", "wait 2000",
                "tap Lighthouse", "wait 1500", "type #edit zzqx", "wait 2000", "back", "wait 1500");
        assertTrue(out, out.substring(out.indexOf("== tap Play all"), out.indexOf("== tap #edit")).contains("▶ Northern Lights — Aurora"));
        String found = out.substring(out.indexOf("== wait 2000"), out.indexOf("== tap Lighthouse"));
        assertTrue(found, found.contains("Artists\n  Quiet Harbor\n  Artist\n  Tracks\n  Quiet Harbor — Low Tide"));
        assertTrue(out, out.contains("▶ Quiet Harbor — Lighthouse"));
        assertEquals("Lighthouse", ApplicationPlayerHelper.getPlayer().getCurrentTrack().title);
        assertTrue(out, out.substring(out.lastIndexOf("== wait 2000"), out.indexOf("== back")).contains("The list is empty"));
        String left = out.substring(out.lastIndexOf("== wait 1500"));
        assertTrue(left, left.contains("[Search music]") && left.contains("My tracks") && !left.contains("The list is empty"));
    }

    /**
     * From the start: the artist's link opens their page; its button follows them on the server, its Share opens the
     * share sheet, its play button plays their tracks; back returns to the search, and back again to the main page.
     */
    @Test
    public void theArtistsPageFollowsAndSharesFromTheStart() throws Exception {
        String out = standIn.start("tap Music catalog", "wait 1500", "tap #edit", "type harbor", "wait 2000", "tap Artist",
                "wait 2000", "tap #subscription_state", "wait 1500", "tap More options", "tap Share", "tap #artist_listen_all", "wait 1500",
                "back", "back", "wait 1500");
        String page = out.substring(out.indexOf("== wait 2000", out.indexOf("== tap Artist")), out.indexOf("== tap #subscription_state"));
        assertTrue(page, page.contains("Quiet Harbor\n  Tracks\n  Quiet Harbor — Low Tide"));
        assertTrue(standIn.state().list("audio_artists").get(1).getAsJsonObject().getAsJsonArray("followers").contains(new JsonPrimitive(1)));
        assertTrue(out, out.contains("(cannot open Intent { act=android.intent.action.CHOOSER"));
        assertTrue(out, out.substring(out.indexOf("== tap #artist_listen_all"), out.indexOf("== back")).contains("▶ Quiet Harbor — Low Tide"));
        String main = out.substring(out.lastIndexOf("== wait 1500"));
        assertTrue(main, main.contains("[Search music]") && main.contains("My tracks"));
    }

    /**
     * From the start: "Show all" lists the tracks; a row dragged by its handle in edit mode keeps its place on the
     * server, and the main page's first tracks follow it; the sort filter.
     */
    @Test
    public void showAllReordersAndFiltersFromTheStart() throws Exception {
        String out = standIn.start("tap Music catalog", "wait 1500", "tap Show all", "wait 1500", "tap #edit",
                "drag #iv_move to Polar Night", "back", "wait 1500", "tap #edit",
                "drag #iv_move to Polar Night", "tap #edit", "wait 1500", "back", "tap Show all", "wait 1500", "tap #toolbar", "tap By title", "wait 1500");
        // The main page shows no row of the Playlists tab, the pager's other page.
        String main = out.substring(out.indexOf("== wait 1500"), out.indexOf("== tap Show all"));
        assertFalse(main, main.contains("Road trip"));
        String all = out.substring(out.indexOf("== wait 1500", out.indexOf("== tap Show all")), out.indexOf("== tap #edit"));
        assertTrue(all, all.contains("Northern Lights — Aurora\n  3:07\n  Quiet Harbor — Low Tide\n  3:14\n  Northern Lights — Polar Night"));
        String reordered = "Quiet Harbor — Low Tide\n  3:14\n  Northern Lights — Polar Night\n  3:21\n  Northern Lights — Aurora";
        // Back in edit mode discards the drag: the saved order shows at once.
        String discarded = out.substring(out.indexOf("== back"), out.indexOf("== wait 1500", out.indexOf("== back")));
        assertTrue(discarded, discarded.contains("Northern Lights — Aurora\n  3:07\n  Quiet Harbor — Low Tide\n  3:14\n  Northern Lights — Polar Night"));
        String back = out.substring(out.lastIndexOf("== back"), out.lastIndexOf("== tap Show all"));
        assertTrue(back, back.contains("My tracks\n  Show all\n  Play all\n  Shuffle\n  " + reordered));
        String again = out.substring(out.lastIndexOf("== tap Show all"), out.indexOf("== tap #toolbar"));
        assertTrue(again, again.contains(reordered));
        assertEquals("Low Tide", standIn.state().list("audios").get(0).getAsJsonObject().get("title").getAsString());
        String byTitle = out.substring(out.lastIndexOf("== wait 1500"));
        assertTrue(byTitle, byTitle.contains("Northern Lights — Aurora\n  3:07\n  Paper Planes — Crosswind\n  3:42\n  Paper Planes — Fold and Fly"));
    }

    /**
     * The story's music selector, made as a host of it would make it (no screen of this slice does): its search
     * asks for a story's tracks and lists them in picker rows, and a row's tap hands the track to the host.
     */
    @Test
    public void theStoryMusicSelectorsSearchHandsAPickedTrackToItsHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<UIBlock> picked = new ArrayList<>();
        CatalogEntryPointParams params = new CatalogEntryPointParams("story", activity, new VkCatalogRouter("story"),
                new MusicPlayerModel(), (id, block) -> picked.add(block), 30);
        MusicStorySelectorCatalogVh selector = new MusicStorySelectorCatalogVh(new MusicCatalogConfiguration(0, null), params, false);
        View root = selector.createView(LayoutInflater.from(activity), null, null);
        activity.setContentView(root);
        // The host shows the search panel (the third of the holder's panels) as its field is typed in.
        ((ViewGroup) root.findViewById(ViewIds.content)).getChildAt(2).setVisibility(View.VISIBLE);
        selector.onQueryChanged("harbor");
        View row = null;
        for (int i = 0; i < 50 && row == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            row = rowShowing(root, "Quiet Harbor — Lighthouse");
        }
        row.performClick();
        assertEquals("Lighthouse", ((UIBlockMusicTrack) picked.get(0)).getTrack().title);
    }

    /** A music catalog opened with a query opens in its search, not in the catalog's loading. */
    @Test
    public void aMusicCatalogOpenedWithAQueryShowsItsSearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicCatalogConfiguration config = new MusicCatalogConfiguration(0, null);
        CatalogEntryPointParams params = new CatalogEntryPointParams("music", activity, new VkCatalogRouter("music"),
                new MusicPlayerModel(), (id, block) -> { }, 30);
        MusicCatalogVh vh = new MusicCatalogVh(new FragmentImpl(), config, params,
                new CatalogGetAudioSearchRequestFactory(config.getParser()), new MusicSuggestionModel(), "harbor");
        vh.createView(LayoutInflater.from(activity), null, null);
        assertEquals(SearchCatalogVhState.INSTANCE, vh.getState());
    }

    /** A music catalog released before its catalog loads is not handed the catalog afterwards. */
    @Test
    public void aReleasedMusicCatalogIsNotHandedTheCatalogLoadedAfterIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicCatalogConfiguration config = new MusicCatalogConfiguration(0, null);
        CatalogEntryPointParams params = new CatalogEntryPointParams("music", activity, new VkCatalogRouter("music"),
                new MusicPlayerModel(), (id, block) -> { }, 30);
        MusicCatalogVh vh = new MusicCatalogVh(new FragmentImpl(), config, params,
                new CatalogGetAudioSearchRequestFactory(config.getParser()), new MusicSuggestionModel(), null);
        activity.setContentView(vh.createView(LayoutInflater.from(activity), null, null));
        ShadowLooper.idleMainLooper();
        vh.release();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(ProgressCatalogVhState.INSTANCE, vh.getState());
    }

    /** A "show all" screen whose catalog is gone makes its own params; recreated, it gets them anew for its new activity. */
    @Test
    public void aRecreatedShowAllScreenWithoutItsCatalogGetsParamsOfItsNewActivity() {
        org.robolectric.android.controller.ActivityController<com.vk.navigation.NavigationDelegateActivity> screen =
                Robolectric.buildActivity(com.vk.navigation.NavigationDelegateActivity.class, new com.vk.catalog2.core.x.CatalogShowAllFragment.ShowAllNavigator(
                        new MusicCatalogConfiguration(0, null), "my_audios_1", "My tracks", "gone").createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup();
        screen.recreate();
        assertEquals(screen.get(), CatalogRegistry.obtainParams("gone", screen.get()).getContext());
    }

    /** The row showing TEXT: the clickable view around it. */
    private static View rowShowing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = rowShowing(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static List<String> titles(List<UIBlock> blocks) {
        List<String> titles = new ArrayList<>();
        for (UIBlock block : blocks) {
            if (block instanceof UIBlockMusicTrack) {
                titles.add(((UIBlockMusicTrack) block).getTrack().title);
            }
        }
        return titles;
    }
}
