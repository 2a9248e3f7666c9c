package com.vtosters.lite.auth;

import android.content.SharedPreferences;

import com.vk.dto.hints.Hints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account as stored on the device: who it is, its token, and the settings and hints
 * that the server gave it. A missing store reads as an account that is not signed in.
 */
public final class VKAccount {
    /**
     * These are the keys in the "vk_account" preferences file. Renaming one loses the value
     * already stored on devices.
     */
    private static final String UID = "uid";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String NAME = "name";
    private static final String HINTS = "hints";

    private final SharedPreferences prefs;
    private int uid;
    private String accessToken;
    private String name;
    private Hints hints;

    /**
     * With no store, uid stays 0 and the token stays null, so the account reads as signed out and
     * save does nothing.
     */
    VKAccount(SharedPreferences prefs) {
        this.prefs = prefs;
        if (prefs != null) {
            uid = prefs.getInt(UID, 0);
            accessToken = prefs.getString(ACCESS_TOKEN, null);
            name = prefs.getString(NAME, null);
            hints = parseHints(prefs.getString(HINTS, null));
        }
    }

    /**
     * Unreadable hints JSON becomes null instead of throwing.
     */
    private static Hints parseHints(String json) {
        try {
            return json == null ? null : new Hints(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public int getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Needs both a non-zero uid and a non-empty token.
     */
    public boolean isAuthorized() {
        return uid != 0 && accessToken != null && !accessToken.isEmpty();
    }

    public String fullName() {
        // Never null: a missing name reads as "".
        return name == null ? "" : name;
    }

    /**
     * The name the device's account list shows.
     */
    public String getAccountName() {
        return fullName();
    }

    public Hints getHints() {
        return hints;
    }

    /**
     * Changes the hints in memory only; VKAccountEditor also stores them.
     */
    public void setHints(Hints hints) {
        this.hints = hints;
    }

    /**
     * Sets who is signed in, in memory; save stores it.
     */
    public void setUser(int uid, String accessToken, String name) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.name = name;
    }

    /**
     * apply writes to disk in the background. A null token, name or hints removes that key.
     */
    public void save() {
        if (prefs != null) {
            prefs.edit()
                    .putInt(UID, uid)
                    .putString(ACCESS_TOKEN, accessToken)
                    .putString(NAME, name)
                    .putString(HINTS, hints == null ? null : hints.toJson().toString())
                    .apply();
        }
    }

    /**
     * A missing key or a missing store reads as "".
     */
    private String setting(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    /**
     * A missing key or a missing store reads as 0.
     */
    private long longSetting(String key) {
        return prefs == null ? 0 : prefs.getLong(key, 0);
    }

    public String getTwitterConsumerKey() {
        return setting("twitter_consumer_key");
    }

    public String getTwitterConsumerSecret() {
        return setting("twitter_consumer_secret");
    }

    /**
     * The server's seamless-cache settings; this build is given none, so the callers read the
     * discover settings below.
     */
    public CacheConfig getCacheConfig() {
        return null;
    }

    /**
     * Discover categories loaded before this time are stale.
     */
    public long getDiscoverCategoriesCacheTime() {
        return longSetting("discover_categories_cache_time");
    }

    public long getDiscoverItemsCacheTime() {
        return longSetting("discover_items_cache_time");
    }

    public boolean isDiscoverCacheEnabled() {
        // Enabled only when the hard timeout is positive.
        return getDiscoverHardCacheTimeout() > 0;
    }

    /**
     * Milliseconds that cached discover data is kept; 0 keeps none.
     */
    public int getDiscoverHardCacheTimeout() {
        return (int) longSetting("discover_hard_cache_timeout");
    }

    public int getDiscoverSoftCacheTimeout() {
        return (int) longSetting("discover_soft_cache_timeout");
    }

    /**
     * Each value may be null.
     */
    public static final class CacheConfig {
        private final Long categoriesCacheTime;
        private final Long itemsCacheTime;
        private final Long hardCacheTimeout;
        private final Long softCacheTimeout;

        public CacheConfig(Long categoriesCacheTime, Long itemsCacheTime, Long hardCacheTimeout, Long softCacheTimeout) {
            this.categoriesCacheTime = categoriesCacheTime;
            this.itemsCacheTime = itemsCacheTime;
            this.hardCacheTimeout = hardCacheTimeout;
            this.softCacheTimeout = softCacheTimeout;
        }

        public Long getCategoriesCacheTime() {
            return categoriesCacheTime;
        }

        public Long getItemsCacheTime() {
            return itemsCacheTime;
        }

        public Long getHardCacheTimeout() {
            return hardCacheTimeout;
        }

        public Long getSoftCacheTimeout() {
            return softCacheTimeout;
        }
    }
}
