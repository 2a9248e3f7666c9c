/*
 * Reports a download's outcome: the file with timing, byte count and header, or the failure.
 */
package com.vk.audiomsg.player.fileloader.impl;

import android.net.Uri;

import java.io.File;

public interface LoadEventListener {
    void onLoaded(Uri uri, File file, long startTime, long endTime, int transferredBytes, String frontendHeader);

    void onLoadFailed(Uri uri, Throwable ex);
}
