package common.android.util.media

import android.net.Uri
import androidx.core.content.FileProvider
import com.vk.core.util.AppContextHolder
import java.io.File

/** Files as the media code hands them on. */
object FileUtils {
    /** The app's files provider ("<package>.files") serves the camera's files; other files go by path. */
    @JvmStatic
    fun uriFromFile(file: File): Uri {
        val context = AppContextHolder.context
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".files", file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }
}
