package com.vtosters.lite.ui.refreshlayout;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The refresh spinner's drawable: the library's circular progress arc, drawn in the circle of the
 * view that shows it over the parent list.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        // DEFAULT is the library's standard size.
        setStyle(DEFAULT);
    }

    /**
     * Sets the arc's start and end, as fractions of a turn (0, 0 before a spin begins).
     */
    public void setProgressRotation(float start, float end) {
        // Fractions of a full circle: start 0 and end 0.75 draw three quarters of it.
        setStartEndTrim(start, end);
    }
}
