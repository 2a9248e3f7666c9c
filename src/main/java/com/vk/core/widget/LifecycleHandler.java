package com.vk.core.widget;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities for a result from its activity on behalf of the screen's parts; the answer
 * comes back to the activity's onActivityResult under the request code.
 */
public class LifecycleHandler {
    private final Activity activity;

    public LifecycleHandler(Activity activity) {
        this.activity = activity;
    }

    /** The key names the part that asks; the request code tells the answers apart. */
    public void startActivityForResult(String key, Intent intent, int requestCode) {
        // The key goes no further. Answers are told apart by requestCode alone, so two parts must
        // not share one.
        activity.startActivityForResult(intent, requestCode);
    }
}
