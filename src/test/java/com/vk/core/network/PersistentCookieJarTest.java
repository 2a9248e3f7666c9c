/*
 * Saves cookies through one PersistentCookieJar and reads them through a second jar built over
 * fresh SharedPrefsCookiePersistor and SetCookieCache objects. It checks that stored cookies
 * survive a new jar, that a same-named cookie replaces the earlier one, that expired cookies drop
 * out and that other hosts get nothing.
 */
package com.vk.core.network;

import static org.junit.Assert.assertEquals;

import com.vk.core.network.a.PersistentCookieJar;
import com.vk.core.network.a.b.SetCookieCache;
import com.vk.core.network.cookies.persistence.SharedPrefsCookiePersistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieJarTest {

    @Test
    public void cookiesOutliveTheJarReplaceTheirNamesakeAndExpire() {
        HttpUrl url = HttpUrl.get("https://vk.com/feed");
        long later = System.currentTimeMillis() + 60_000;
        PersistentCookieJar first = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor());
        // The two remixsid cookies share domain and path, so "new" replaces "old". The tmp cookie
        // expires 300 ms from now.
        first.saveFromResponse(url, Arrays.asList(
                cookie("remixsid", "old", later), cookie("remixsid", "new", later), cookie("tmp", "1", System.currentTimeMillis() + 300)));

        PersistentCookieJar second = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor());
        List<Cookie> sent = second.loadForRequest(url);
        // Two cookies here: remixsid "new" and tmp, which has not yet expired.
        assertEquals(2, sent.size());
        // 400 ms is longer than tmp's 300 ms lifetime, so the next load drops it.
        sleep(400);
        sent = second.loadForRequest(url);
        assertEquals(1, sent.size());
        assertEquals("new", sent.get(0).value());
        // A cookie for the vk.com domain does not match example.org.
        assertEquals(0, second.loadForRequest(HttpUrl.get("https://example.org/")).size());
    }

    private static Cookie cookie(String name, String value, long expiresAt) {
        return new Cookie.Builder().domain("vk.com").path("/").name(name).value(value).expiresAt(expiresAt).build();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
