package common.android.util.media

import com.vk.core.util.AppContextHolder
import java.io.File

/**
 * Requests to the camera app to take a photo or a video into a file of the app's own: each
 * request gets its own request code, by which its result is recognised and its file found again.
 */
object CameraUtils {
    private const val FIRST_REQUEST_CODE = 0x3a00
    private val requests = LinkedHashMap<Int, File>()

    /** A new request: its code and the file the camera app is to write. */
    @JvmStatic
    fun createCaptureRequest(video: Boolean): Pair<Int?, File> {
        // Creates the folder on first use and keeps an existing one.
        val dir = File(AppContextHolder.context.cacheDir, "camera").apply { mkdirs() }
        // Codes count up by the number of requests so far: the third request gets
        // FIRST_REQUEST_CODE + 2. Entries are never removed.
        val code = FIRST_REQUEST_CODE + requests.size
        val file = File(dir, "capture_$code" + if (video) ".mp4" else ".jpg")
        requests[code] = file
        return code to file
    }

    /**
     * The map lives in memory, so only codes made in this process are recognised.
     */
    @JvmStatic
    fun isCameraRequest(requestCode: Int): Boolean = requests.containsKey(requestCode)

    /** The file of the request, when the camera app wrote it. */
    @JvmStatic
    fun getCapturedFile(requestCode: Int): File? = requests[requestCode]?.takeIf { it.exists() && it.length() > 0 }
}
