package com.vk.core.service;

import android.content.Intent;

import com.vk.core.util.AppContextHolder;

/**
 * Starts the app's own services with the application context.
 */
public final class BoundServiceManager {
    private BoundServiceManager() {
    }

    public static void startService(Intent intent) {
        AppContextHolder.appContext.startService(intent);
    }
}
