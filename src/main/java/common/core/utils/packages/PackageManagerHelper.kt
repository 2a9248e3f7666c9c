package common.core.utils.packages

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.vk.core.util.AppContextHolder

/** Package lookups through the app's package manager; a package that is not installed gives null. */
object PackageManagerHelper {
    @JvmStatic
    fun getPackageInfo(packageName: String, flags: Int): PackageInfo? = try {
        // Only a missing package gives null; any other failure of the lookup reaches the caller.
        AppContextHolder.context.packageManager.getPackageInfo(packageName, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
