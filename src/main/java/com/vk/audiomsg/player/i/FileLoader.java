/*
 * Turns a Uri into a local File, on a worker thread.
 */
package com.vk.audiomsg.player.i;

import android.net.Uri;

import androidx.annotation.WorkerThread;

import java.io.File;

public interface FileLoader {
    @WorkerThread
    File loadFile(Uri uri);
}
