// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core;

/** Holds the configuration the app starts the kit with. */
public final class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The configuration given to initialize; the kit must be initialized first. */
    public static synchronized TwitterConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getConfig()");
        }
        return config;
    }
}
