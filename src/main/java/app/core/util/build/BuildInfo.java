package app.core.util.build;

import android.content.pm.ApplicationInfo;

import com.vk.core.util.AppContextHolder;

/**
 * What kind of build runs: a debug build (the manifest's debuggable flag) checks more and fails
 * early where a release build carries on.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static boolean isDebug() {
        // Tests only the FLAG_DEBUGGABLE bit; the other application flags do not matter.
        return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
