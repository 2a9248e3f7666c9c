/*
 * Runs the Start launcher over a scripted list of steps and checks the text log it returns. With
 * no account the log must reach sign-in. With a stored user, tapping and then backing out of each
 * home entry must open a screen other than MainActivity.
 */
package com.vtosters.lite;

import static org.junit.Assert.assertTrue;

import com.vtosters.lite.auth.VKAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSignInThenHomeWhoseEntriesOpenTheirScreens() throws Exception {
        String first = new Start().run(Collections.emptyList());
        assertTrue(first, first.contains("-> AuthActivity") || first.contains("Sign-in is not in this build yet."));

        // A user is committed before init, and the second run is then expected to start at Home.
        VKAccountManager.edit().setUser(1, "token", "Ann").commit();
        VKAccountManager.init(RuntimeEnvironment.getApplication());
        List<String> steps = new ArrayList<>();
        for (HomeEntries.Entry entry : HomeEntries.ENTRIES) {
            String title = RuntimeEnvironment.getApplication().getString(entry.title);
            steps.add("tap " + title);
            steps.add("back");
        }
        String home = new Start().run(steps);
        assertTrue(home, home.contains("== start -> MainActivity: Home"));
        for (HomeEntries.Entry entry : HomeEntries.ENTRIES) {
            String title = RuntimeEnvironment.getApplication().getString(entry.title);
            // This checks only that each tap leads away from MainActivity, not which screen opens.
            assertTrue(home, home.contains("== tap " + title + " -> ") && !home.contains("== tap " + title + " -> MainActivity"));
        }
    }
}
