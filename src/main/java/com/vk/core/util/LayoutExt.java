/*
 * Returns the widest line width of a StaticLayout by scanning its lines and keeping the maximum.
 */
package com.vk.core.util;

import android.text.StaticLayout;

public final class LayoutExt {
    public static final float getMaxLineWidth(StaticLayout $this$maxLineWidth) {

        float res = $this$maxLineWidth.getLineWidth(0);
        int lc = $this$maxLineWidth.getLineCount();
        for (int lineNumber = 1; lineNumber < lc; lineNumber++) {
            float w = $this$maxLineWidth.getLineWidth(lineNumber);
            if (w > res) res = w;
        }
        return res;
    }
}
