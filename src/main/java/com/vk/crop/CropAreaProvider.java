package com.vk.crop;

import android.graphics.RectF;

/**
 * The crop frame: its left top corner, size and centre, in the coordinates of the view or of the
 * normalized crop space.
 */
public interface CropAreaProvider {
    float getX0();

    float getY0();

    float getCropWidth();

    float getCropHeight();

    /**
     * In the frames CropUtils builds, the centre is x0 + width / 2 and y0 + height / 2.
     */
    float getCenterX();

    float getCenterY();

    RectF getCropRect();
}
