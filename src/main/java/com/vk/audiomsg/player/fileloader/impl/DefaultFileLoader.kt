package com.vk.audiomsg.player.fileloader.impl

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.vk.audio.AudioMsgLoader
import com.vk.audiomsg.player.i.FileLoader
import common.media.cache.file.FileCacheManager
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService

/**
 * Gives the cached file of a uri, downloading it first when the cache lacks it. Downloads run one
 * at a time on the load executor; their outcome goes to the listener on the main thread.
 */
class DefaultFileLoader(
    private val cacheManager: FileCacheManager,
    private val loadExecutor: ExecutorService,
    private val listener: LoadEventListener
) : FileLoader {

    private val handler = Handler(Looper.getMainLooper())

    @WorkerThread
    override fun loadFile(uri: Uri): File {
        val file = cacheManager.getFile(uri)
        // A cached file returns at once without touching the executor.
        if (file.isFile) return file
        try {
            // Blocks the calling thread until the download ends, so this must not run on the main
            // thread.
            return loadExecutor.submit(Callable { download(uri, file) }).get()
        } catch (e: ExecutionException) {
            // Rethrows the download's own failure, such as an IOException, instead of the
            // executor's wrapper.
            throw e.cause ?: e
        }
    }

    private fun download(uri: Uri, file: File): File {
        // An earlier request for the same uri may have fetched it meanwhile.
        if (file.isFile) return file
        val start = SystemClock.elapsedRealtime()
        // Downloads into a .part file and renames it only when complete, so the cache never holds
        // a partial file under the real name.
        val part = File(file.path + ".part")
        try {
            val result = AudioMsgLoader.download(uri.toString(), part)
            // Any code from 400 up fails the load; lower codes are accepted.
            if (result.httpCode >= 400) throw IOException("HTTP ${result.httpCode} for $uri")
            if (!part.renameTo(file)) throw IOException("Cannot move $part to $file")
            val end = SystemClock.elapsedRealtime()
            val size = file.length().toInt()
            handler.post { listener.onLoaded(uri, file, start, end, size, result.frontendHeader ?: "") }
            return file
        } catch (e: Throwable) {
            // Removes the partial file so a later attempt starts from scratch; the error still
            // reaches the caller.
            part.delete()
            handler.post { listener.onLoadFailed(uri, e) }
            throw e
        }
    }
}
