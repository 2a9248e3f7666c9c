/*
 * Gives OkHttp cookies from an in-memory cache backed by a persistor. The constructor copies
 * stored cookies into the cache once; responses then write to both, while requests read only the
 * cache and drop expired cookies from both as they scan. The three public methods lock the jar
 * itself, so their cache and persistor changes do not interleave.
 */
package com.vk.core.network.a;

import shared.common.core.build.BuildInfo;

import com.vk.core.network.a.b.CookieCache;
import com.vk.core.network.cookies.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final CookieCache cache;
    private final CookiePersistor persistor;
    private final boolean addDebugCookie;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;

        // Read only here; the jar never reloads from the persistor afterwards.
        List<Cookie> cookies = persistor.loadCookies();
        this.cache.addAll(cookies);

        this.addDebugCookie = !BuildInfo.isRelease();
    }

    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> allCookies;
        // Collects the expired cookies found by the scan, for removal from the persistor.
        List<Cookie> loadCookies = new ArrayList<>();

        synchronized (this) {
            allCookies = new ArrayList<>();
            Iterator<Cookie> iterator = cache.iterator();
            while (iterator.hasNext()) {
                Cookie currentCookie = iterator.next();
                // Expiry is checked before matching, so every request purges stale cookies for all
                // hosts.
                if (isExpired(currentCookie)) {
                    loadCookies.add(currentCookie);
                    iterator.remove();
                } else if (currentCookie.matches(url)) {
                    allCookies.add(currentCookie);
                }
            }

            persistor.removeAll(loadCookies);

            if (addDebugCookie) {
                // Built fresh for each request's host; never cached or persisted.
                Cookie.Builder builder = new Cookie.Builder();
                builder.domain(url.host());
                builder.name("XDEBUG_SESSION");
                builder.value("PHPSTORM");

                allCookies.add(builder.build());
            }

        }

        return allCookies;
    }

    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (this) {
            cache.addAll(cookies);
            persistor.saveCookies(cookies);
        }
    }

    public void clear() {
        synchronized (this) {
            cache.clear();
            persistor.clear();
        }
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
