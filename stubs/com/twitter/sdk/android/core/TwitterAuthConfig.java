// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /**
     * Ignores both; the kit rejects a null key or secret.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
