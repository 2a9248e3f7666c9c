/*
 * Resource lookups through the process-wide AppContextHolder.appContext, so callers pass only a
 * resource id. The application context must be set before any call. Colors and drawables go
 * through ContextCompat and everything else through Resources, so results follow the application
 * context's configuration rather than any activity's theme.
 */
package com.vk.core.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public final class ResUtils {
    @ColorInt
    public static int getColor(@ColorRes int $this$color) {
        return ContextCompat.getColor(AppContextHolder.appContext, $this$color);
    }

    public static float getDimension(@DimenRes int $this$dimension) {
        return AppContextHolder.appContext.getResources().getDimension($this$dimension);
    }

    /**
     * Unlike getDimension, which returns the raw float, this returns the size rounded to whole
     * pixels.
     */
    public static int getDimensionPixelSize(@DimenRes int $this$dimensionPixelSize) {
        return AppContextHolder.appContext.getResources().getDimensionPixelSize($this$dimensionPixelSize);
    }

    @NonNull
    public static Drawable getDrawable(@DrawableRes int $this$getDrawable) {
        return ContextCompat.getDrawable(AppContextHolder.appContext, $this$getDrawable);
    }

    @NonNull
    public static String getString(@StringRes int $this$getString) {
        return AppContextHolder.appContext.getResources().getString($this$getString);
    }

    @NonNull
    public static String getString(@StringRes int $this$getString, @NonNull Object... formatArgs) {
        return AppContextHolder.appContext.getResources().getString($this$getString, formatArgs);
    }

    @NonNull
    public static String[] getStringArray(@ArrayRes int $this$stringArray) {
        return AppContextHolder.appContext.getResources().getStringArray($this$stringArray);
    }
}
