/*
 * Reports whether the default locale lays out left to right; the other two methods forward to
 * isLtr.
 */
package com.vk.core.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction of the current locale.
 */
public final class RtlHelper {
    private RtlHelper() {}

    public static boolean isLtr() {
        // The locale is read on each call, so a changed default is seen.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    }

    public static boolean isLeftToRight() {
        return isLtr();
    }

    public static boolean isLayoutLeftToRight() {
        return isLtr();
    }
}
