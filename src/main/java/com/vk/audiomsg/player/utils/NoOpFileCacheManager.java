package com.vk.audiomsg.player.utils;

import android.net.Uri;

import common.media.cache.file.FileCacheManager;

import java.io.File;

/**
 * Placeholder cache used before the player is initialized; it holds no files.
 */
public final class NoOpFileCacheManager implements FileCacheManager {
    @Override
    public File getFile(Uri uri) {
        // Every lookup throws instead of returning null, so a missing file cannot pass unnoticed.
        throw new UnsupportedOperationException("Not implemented");
    }
}
