// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
