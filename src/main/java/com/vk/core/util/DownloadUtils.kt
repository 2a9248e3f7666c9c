package com.vk.core.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

/** Downloads through the system's download manager into the public Downloads folder. */
object DownloadUtils {

    /** Starts the download of [url] as [fileName] (the url's last segment when null); returns its id. */
    @JvmStatic
    fun download(context: Context, fileName: String?, url: String): Long {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
            .setTitle(fileName ?: uri.lastPathSegment)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName ?: uri.lastPathSegment ?: "download")
        return (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /** Downloads like [download], then opens the file in the app that views its type. */
    @JvmStatic
    fun downloadAndOpen(context: Context, fileName: String?, url: String) {
        // The application context outlives the caller, so the receiver can wait for the download
        // to finish.
        val app = context.applicationContext
        val id = download(app, fileName, url)
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // The broadcast covers every download; completions of other ids are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return
                // The receiver unregisters on its own completion, so it acts once per call.
                app.unregisterReceiver(this)
                val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // Null when the download did not complete successfully; then nothing is opened.
                val file = manager.getUriForDownloadedFile(id) ?: return
                // NEW_TASK is required to start from the application context; the read grant lets
                // the viewer open the file.
                val view = Intent(Intent.ACTION_VIEW).setDataAndType(file, manager.getMimeTypeForDownloadedFile(id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    app.startActivity(view)
                } catch (e: android.content.ActivityNotFoundException) {
                }
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
    }
}
