// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Context context;
    final DefaultLogger logger;
    final TwitterAuthConfig authConfig;

    TwitterConfig(Builder builder) {
        context = builder.context;
        logger = builder.logger;
        authConfig = builder.authConfig;
    }

    public static class Builder {
        private final Context context;
        private DefaultLogger logger;
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
