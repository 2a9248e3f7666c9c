/*
 * Clips a view to a rounded rectangle with the cadre's small radius. An aligned edge keeps its
 * rounded corners, while an unaligned edge is pushed one radius beyond the view, so its corners
 * fall outside and the edge looks square.
 */
package com.vk.camera.j;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.vk.camera.cadre.CadreSize;

public final class CadreUtils extends ViewOutlineProvider {
    private final boolean topAligned;private final boolean bottomAligned;

    public CadreUtils(boolean topAligned, boolean bottomAligned) {
        this.topAligned = topAligned;
        this.bottomAligned = bottomAligned;
    }

    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, this.topAligned ? 0 : -CadreSize.Companion.getSmallRadius(), view.getWidth(), view.getHeight() + (this.bottomAligned ? 0 : CadreSize.Companion.getSmallRadius()), (float)CadreSize.Companion.getSmallRadius());
    }

}
