package com.vk.navigation;

import android.content.Intent;

/**
 * Receives the activity results of the host it is registered with.
 */
public interface ActivityResulter {
    /**
     * requestCode names the request; data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
