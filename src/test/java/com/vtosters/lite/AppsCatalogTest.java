package com.vtosters.lite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vtosters.lite.auth.VKAccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The mini apps catalog from the home screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppsCatalogTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // Runs once, before any test of the class, so the server is up before the app is created.
        Start.startStandIn();
    }

    /**
     * An app opened from the catalog is then among the recent ones, until they are cleared; a search finds apps by title.
     * A carousel shows each of its apps side by side (the games: Chess and Puzzle).
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void catalogListsOpensSearchesAndClearsRecentApps() throws Exception {
        // Stores the uid-1 account with its token, so the run starts signed in.
        VKAccountManager.edit().setUser(1, "token-anna", null).commit();
        // Tapping Taxi fires a VIEW intent that nothing handles under Robolectric, which the
        // transcript reports as "cannot open".
        String out = new Start().run(Arrays.asList("tap Apps", "wait 1000", "tap Taxi", "wait 1000"));
        assertTrue(out, out.contains("Order food") && out.contains("Services") && out.contains("Weather") && !out.contains("Could not load"));
        assertTrue(out, out.contains("Chess") && out.contains("Puzzle"));
        assertTrue(out, out.contains("(cannot open Intent { act=android.intent.action.VIEW"));

        // A second Start run; the recent list it shows is the one left behind by the first run.
        out = new Start().run(Arrays.asList("tap Apps", "wait 1000", "print", "tap #arrow_view", "wait 1000", "type ches", "wait 1000"));
        // The text between the "print" header and the arrow tap's header is the catalog before
        // clearing.
        String catalog = out.substring(out.indexOf("== print"), out.indexOf("== tap #arrow_view"));
        assertTrue(catalog, catalog.contains("Recent") && catalog.contains("Taxi"));
        // indexOf from the arrow tap's position skips the earlier "wait 1000" header, so this
        // slice is the screen after clearing and before typing.
        String cleared = out.substring(out.indexOf("== wait 1000", out.indexOf("== tap #arrow_view")), out.indexOf("== type ches"));
        assertFalse(cleared, cleared.contains("Recent"));
        // Everything after the wait that follows the typed query is the search result.
        String found = out.substring(out.indexOf("== wait 1000", out.indexOf("== type ches")));
        // The lower-case, partial "ches" finds Chess, while Taxi, still a recent app up to the
        // clear, must not appear.
        assertTrue(found, found.contains("Chess") && !found.contains("Taxi"));
    }
}
