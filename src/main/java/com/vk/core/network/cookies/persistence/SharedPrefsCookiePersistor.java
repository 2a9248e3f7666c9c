/*
 * Stores persistent cookies in the "CookiePersistence" preferences as hex strings from
 * SerializableCookie, one entry per key built by toKey. A later cookie with the same key
 * overwrites the earlier one. loadCookies deserializes every stored value, and removeAll deletes
 * entries by the same key.
 */
package com.vk.core.network.cookies.persistence;

import android.content.SharedPreferences;

import com.vk.core.preference.Preference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Персистор куков на базе {@link SharedPreferences}.
 */
public class SharedPrefsCookiePersistor implements CookiePersistor {

    private static String toKey(Cookie cookie) {
        StringBuilder sb = new StringBuilder();

        sb.append(cookie.secure() ? "https" : "http");
        sb.append("://");
        sb.append(cookie.domain());
        sb.append(cookie.path());
        sb.append("|");
        sb.append(cookie.name());

        return sb.toString();
    }

    @Override
    public List<Cookie> loadCookies() {
        // getAll is called once here for the capacity and again below to iterate.
        List<Cookie> cookies = new ArrayList<>(Preference.getPreferences("CookiePersistence").getAll().size());

        for (Map.Entry<String, ?> entry : Preference.getPreferences("CookiePersistence").getAll().entrySet()) {
            String serializedCookie = (String) entry.getValue();
            // A value that deserialize cannot read adds null to the list.
            cookies.add(new SerializableCookie().deserialize(serializedCookie));
        }

        return cookies;
    }

    @Override
    public void saveCookies(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = Preference.getPreferences("CookiePersistence").edit();

        for (Cookie cookie : cookies) {
            // Session cookies are skipped, so loadCookies never returns them.
            if (cookie.persistent()) {
                String key = toKey(cookie);
                String value = new SerializableCookie().serialize(cookie);

                editor.putString(key, value);
            }
        }

        editor.apply();
    }

    @Override
    public void clear() {
        Preference.clear("CookiePersistence");
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = Preference.getPreferences("CookiePersistence").edit();

        for (Cookie cookie : cookies) {
            String key = toKey(cookie);
            // Matches only if the scheme flag, domain, path and name equal those of the stored
            // cookie.
            editor.remove(key);
        }

        editor.apply();
    }
}
