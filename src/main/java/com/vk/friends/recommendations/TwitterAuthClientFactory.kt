/*
 * Configures the Twitter SDK with the app context, debug-level logging and the current account's
 * Twitter consumer key and secret, then returns a new TwitterAuthClient. Twitter.initialize runs
 * on every invoke and always before the client is constructed.
 */
package com.vk.friends.recommendations

import android.util.Log
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.vk.core.util.AppContextHolder
import com.vtosters.lite.auth.VKAccountManager

object TwitterAuthClientFactory : () -> TwitterAuthClient {
    override fun invoke(): TwitterAuthClient {
        val builder = TwitterConfig.Builder(AppContextHolder.context)
        builder.logger(DefaultLogger(Log.DEBUG))
        builder.twitterAuthConfig(TwitterAuthConfig(VKAccountManager.getCurrent().getTwitterConsumerKey(), VKAccountManager.getCurrent().getTwitterConsumerSecret()))
        Twitter.initialize(builder.build())
        return TwitterAuthClient()
    }
}
