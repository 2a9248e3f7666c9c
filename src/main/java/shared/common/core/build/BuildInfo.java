package shared.common.core.build;

import android.content.pm.ApplicationInfo;

import com.vk.core.util.AppContextHolder;

/**
 * What kind of build runs: a release build is one whose app is not debuggable.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static boolean isRelease() {
        // Reads the running app's flags on each call; the debuggable bit set means not a release.
        return (AppContextHolder.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
