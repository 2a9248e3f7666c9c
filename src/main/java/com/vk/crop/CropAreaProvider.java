package com.vk.crop;

import android.graphics.RectF;

/**
 * The crop frame as the geometry sees it: its rectangle in view coordinates, its corner, size and
 * centre.
 */
public interface CropAreaProvider {
    RectF getCropRect();

    float getX0();

    float getY0();

    float getCropWidth();

    float getCropHeight();

    float getCenterX();

    float getCenterY();
}
