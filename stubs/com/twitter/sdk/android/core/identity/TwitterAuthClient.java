// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Twitter;

/** The kit's sign-in client, made once the kit is initialized. */
public class TwitterAuthClient {
    public TwitterAuthClient() {
        Twitter.getConfig();
    }
}
