/*
 * FileLoader whose loadFile throws UnsupportedOperationException for every Uri, so it never
 * returns a file.
 */
package com.vk.audiomsg.player.i.b;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.vk.audiomsg.player.i.FileLoader;

import java.io.File;

@AnyThread
public final class NoOpFileLoader implements FileLoader {

    @Override
    @WorkerThread
    public File loadFile(Uri uri) {
        // The throw reaches the worker-thread caller.
        throw new UnsupportedOperationException("Not implemented");
    }

}
