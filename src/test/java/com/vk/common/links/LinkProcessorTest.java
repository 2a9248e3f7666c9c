/*
 * Checks where a link passed to LinkProcessor.openLink ends up by reading each started activity's
 * intent from Robolectric's queue. Links handled at once are read with next(), which takes the
 * next intent immediately. Links the server must resolve are read with answered(), which lets the
 * main looper run until an intent appears. webViewUrl() checks that the in-app web screen was
 * started and returns the URL it was given. Each assertion takes one intent off the queue, so the
 * cases must stay in this order.
 */
package com.vk.common.links;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vk.articles.ArticleFragment;
import com.vk.dto.articles.Article;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInActivityTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LinkProcessorTest extends StandInActivityTestBase {
    @Test
    public void linksGoToTheWebViewTheBrowserOrTheirShortTarget() throws Exception {
        // A bare host without a scheme gets https before it opens in the web screen.
        LinkProcessor.openLink(activity, "vk.com/id1");
        assertEquals("https://vk.com/id1", webViewUrl(next()));

        // The redirect's percent-encoded to parameter is decoded and sent to the browser rather
        // than the web screen.
        LinkProcessor.openLink(activity, "https://vk.com/away.php?to=https%3A%2F%2Fexample.org%2Fa");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());

        LinkProcessor.openLink(activity, "mailto:anna@example.org");
        assertEquals("mailto:anna@example.org", next().getDataString());

        // The app's own scheme is rewritten to https and opened like a normal web link.
        LinkProcessor.openLink(activity, "vk://vk.com/club10");
        assertEquals("https://vk.com/club10", webViewUrl(next()));

        // The short link needs a server answer, so its screen appears only later; the expected URL
        // is the one the server resolves it to.
        LinkProcessor.openLink(activity, "https://vk.cc/trip");
        assertEquals("https://vk.com/club10", webViewUrl(answered()));

        // An article's link opens the article screen with the article that the server finds by it.
        LinkProcessor.openLink(activity, "https://vk.com/@hiking-autumn");
        Intent article = answered();
        assertEquals(ArticleFragment.class.getName(), article.getStringExtra("navigator_fragment"));
        assertEquals("Autumn on the ridge", ((Article) article.getBundleExtra("navigator_args").getParcelable("article")).getTitle());
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that a link opens once the server has answered. */
    private Intent answered() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
        // a result posted to it is handled; if nothing was started it returns null, and the
        // caller's assertion then fails.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = next();
        }
        return started;
    }

    private static String webViewUrl(Intent intent) {
        assertEquals(NavigationDelegateActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("navigator_args").getString("url");
    }
}
