// Stand-in for the Twitter kit, which no registry serves: only the members that the app calls, written
// from those calls. Sign-in through Twitter is not rebuilt: no session is ever made here.
package com.twitter.sdk.android.core;

import android.util.Log;

/** Logs the kit's messages at or above its level. */
public class DefaultLogger {
    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    public void log(int priority, String tag, String message) {
        if (priority >= level) {
            Log.println(priority, tag, message);
        }
    }
}
