package com.vk.catalog2.core;

import com.vtosters.lite.Start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.catalog2.core.api.CatalogGetAudio;
import com.vk.catalog2.core.api.CatalogGetAudioArtist;
import com.vk.catalog2.core.api.CatalogGetSection;
import com.vk.catalog2.core.api.CatalogReorderBlockItems;
import com.vk.catalog2.core.api.dto.CatalogCatalog;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.catalog2.core.api.requests.CatalogGetAudioSearch;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.UIBlockHeader;
import com.vk.catalog2.core.blocks.UIBlockLink;
import com.vk.catalog2.core.blocks.UIBlockList;
import com.vk.catalog2.core.blocks.UIBlockMusicPlaylist;
import com.vk.catalog2.core.blocks.UIBlockMusicTrack;
import com.vk.catalog2.core.events.commands.EditorModeChangedCmd;
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder;
import com.vk.catalog2.core.holders.music.MusicTrackVh;
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter;
import com.vk.catalog2.core.presenters.CatalogSectionPresenter;
import com.vk.catalog2.core.util.EditorMode;
import com.vk.catalog2.core.util.ReorderBlockIdInfo;
import com.vk.music.common.MusicPlaybackLaunchContext;
import com.vk.common.links.LinkProcessor;
import com.vk.music.catalog.MusicArtistCatalogFragment;
import com.vk.audioipc.core.AudioPlayer;
import com.vk.audioipc.core.ApplicationPlayerHelper;
import com.vk.music.common.MusicPlayerModel;
import com.vk.navigation.NavigatorKeys;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The music catalog's requests against the stand-in, read into blocks as the catalog screens get them. */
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
    public void searchFindsSeededTracksAndReorderIsKept() {
        CatalogResponse<CatalogSection> found = new CatalogGetAudioSearch(parser, "tide", null, null).execute();
        assertEquals(List.of("Low Tide"), titles(transformer.transformSection(found.getCatalog(), found.getExtendedData()).getBlocks()));

        // Polar Night (1_3) dragged above Aurora (1_1).
        assertTrue(new CatalogReorderBlockItems("audios_all_1",
                Collections.singletonList(new ReorderBlockIdInfo("1_3", "1_1", -1))).execute());
        CatalogResponse<CatalogSection> mine = new CatalogGetSection(parser, "my_audios_1", null).execute();
        UIBlockList list = transformer.transformSection(mine.getCatalog(), mine.getExtendedData());
        assertEquals(List.of("Polar Night", "Aurora", "Low Tide"), titles(list.getBlocks()).subList(0, 3));
        assertTrue(list.getEnterEditModeAction() != null && list.getShowFiltersAction() != null);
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

    @Test
    public void tappingATrackRowPlaysItFromItsBlock() throws Exception {
        Start.bindServices();
        CatalogResponse<CatalogCatalog> response = new CatalogGetAudio(parser, 0, null).execute();
        UIBlockList main = transformer.transformSection(response.getCatalog().getSections().get(0), response.getExtendedData());
        UIBlockMusicTrack lowTide = null;
        for (UIBlock block : main.getBlocks()) {
            if (block instanceof UIBlockMusicTrack && "Low Tide".equals(((UIBlockMusicTrack) block).getTrack().title)) {
                lowTide = (UIBlockMusicTrack) block;
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPlayerModel player = new MusicPlayerModel();
        MusicTrackVh holder = new MusicTrackVh(player, LayoutIds.music_audio_item_playlist, 1);
        View row = holder.createView(LayoutInflater.from(activity), new FrameLayout(activity), null);
        holder.bind(lowTide);
        assertTrue(((TextView) row.findViewById(ViewIds.audio_title)).getText().toString().endsWith("Low Tide"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row.performClick();
        assertSame(lowTide.getTrack(), player.getCurrentTrack());
        assertTrue(player.getQueue().contains(lowTide.getTrack()));
        // It plays in the player service (a test that ended before the client had bound the service left
        // its bind to land in the next test, on a service that was not yet registered there).
        AudioPlayer app = ApplicationPlayerHelper.getPlayer();
        for (int i = 0; i < 50 && (!app.isPlaying() || app.getCurrentTrack() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Low Tide", app.getCurrentTrack().title);
        assertTrue(app.isPlaying());
    }

    @Test
    public void applyingAnEditSendsTheHolderOrderToTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CatalogEntryPointParams params = CatalogRegistry.obtainParams("edit-test", activity);
        CatalogSectionPresenter presenter = new CatalogSectionPresenter((ref, from, count) -> null, transformer, params,
                new CatalogReorderingPresenter(params.getCommandsBus()), false, null);
        // The list holder of the section, as after Polar Night (1_3) was dragged above Aurora (1_1).
        presenter.attach((CatalogPaginatedListViewHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalogPaginatedListViewHolder.class}, (proxy, method, args) ->
                        method.getName().equals("getReorderInfos") ? List.of(new ReorderBlockIdInfo("1_3", "1_1", -1)) : null));
        params.getCommandsBus().post(new EditorModeChangedCmd(EditorMode.APPLY_DIFF, "audios_all_1"));

        List<String> order = null;
        for (int i = 0; i < 50 && !List.of("Polar Night", "Aurora", "Low Tide").equals(order); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            CatalogResponse<CatalogSection> mine = new CatalogGetSection(parser, "my_audios_1", null).execute();
            order = titles(transformer.transformSection(mine.getCatalog(), mine.getExtendedData()).getBlocks()).subList(0, 3);
        }
        assertEquals(List.of("Polar Night", "Aurora", "Low Tide"), order);
    }

    @Test
    public void theArtistLinkOfASearchOpensTheArtistsPage() {
        CatalogResponse<CatalogSection> found = new CatalogGetAudioSearch(parser, "harbor", null, null).execute();
        UIBlockLink link = null;
        for (UIBlock block : transformer.transformSection(found.getCatalog(), found.getExtendedData()).getBlocks()) {
            if (block instanceof UIBlockLink) {
                link = (UIBlockLink) block;
            }
        }
        assertEquals("Quiet Harbor", link.getLink().getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkProcessor.openLink(activity, link.getLink().getUrl());
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicArtistCatalogFragment.class.getName(), page.getStringExtra("navigator_fragment"));

        CatalogResponse<CatalogCatalog> artist = new CatalogGetAudioArtist(parser,
                page.getBundleExtra("navigator_args").getString(NavigatorKeys.ID), null).execute();
        UIBlockList section = transformer.transformSection(artist.getCatalog().getSections().get(0), artist.getExtendedData());
        assertEquals("Quiet Harbor", artist.getCatalog().getSections().get(0).getName());
        assertEquals(List.of("Low Tide"), titles(section.getBlocks()).subList(0, 1));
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
