package com.vk.common.links;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        LinkProcessor.openLink(activity, "vk.com/id1");
        assertEquals("https://vk.com/id1", webViewUrl(next()));

        LinkProcessor.openLink(activity, "https://vk.com/away.php?to=https%3A%2F%2Fexample.org%2Fa");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());

        LinkProcessor.openLink(activity, "vk://vk.com/club10");
        assertEquals("https://vk.com/club10", webViewUrl(next()));

        LinkProcessor.openLink(activity, "https://vk.cc/trip");
        Intent resolved = null;
        for (int i = 0; i < 100 && resolved == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            resolved = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("https://vk.com/club10", webViewUrl(resolved));
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String webViewUrl(Intent intent) {
        assertEquals(NavigationDelegateActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("navigator_args").getString("url");
    }
}
