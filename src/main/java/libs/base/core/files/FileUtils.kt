package libs.base.core.files

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {
    /**
     * The file a uri names: a file uri's own path, or, for a content uri, a copy of its content in
     * the app's cache.
     */
    @JvmStatic
    fun getFileFromUri(context: Context, uri: Uri): File {
        // A uri without a scheme is read as a plain path; one with no path throws.
        if (uri.scheme == null || uri.scheme == "file") return File(uri.path!!)
        // The hash keeps one name per uri, so copying the same uri again overwrites its earlier
        // copy.
        val file = File(context.cacheDir, "uri_" + uri.toString().hashCode() + "_" + (uri.lastPathSegment ?: "file").substringAfterLast('/'))
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
