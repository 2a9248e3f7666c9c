package com.vk.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * Something that starts an activity for a result and gets that result back: an activity or a
 * fragment.
 */
public interface ActivityLauncher {
    Context getContext();

    /**
     * requestCode comes back with the result to tell requests apart.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
