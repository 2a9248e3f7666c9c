package com.vtosters.lite.ui.refreshlayout;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/**
 * The refresh spinner's round button: its image on a filled circle of the given colour, at least
 * twice the radius (in dp) across.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, int color, float radius) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
        // From dp to pixels: radius 20 at density 2 gives 80 px; the cast drops any fraction.
        int diameter = (int) (radius * 2 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(diameter);
        setMinimumHeight(diameter);
    }
}
