package lib.core.base.util

import java.io.Closeable

object FileUtils {
    /** Closes the stream, ignoring a failure to close. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // Null is allowed, and runtime exceptions from close are swallowed too.
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
