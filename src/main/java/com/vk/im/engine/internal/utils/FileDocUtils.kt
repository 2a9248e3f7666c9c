package com.vk.im.engine.internal.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

/** What kind of file a uri holds, by its MIME type (the resolver's, else the extension's). */
object FileDocUtils {

    class Info(val mimeType: String) {
        val isImage: Boolean get() = mimeType.startsWith("image/")
        val isVideo: Boolean get() = mimeType.startsWith("video/")
    }

    @JvmStatic
    fun analyze(context: Context, uri: Uri): Info {
        // The resolver's type wins. The extension is lowercased so that "JPG" maps like "jpg".
        val type = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase())
        // With neither type known, mimeType is empty and the file is neither image nor video.
        return Info(type ?: "")
    }
}
