// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core;

/** A signed-in user of the kit: the user's id (read back from JSON by the app). */
public class TwitterSession {
    private final long userId;

    public TwitterSession(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
