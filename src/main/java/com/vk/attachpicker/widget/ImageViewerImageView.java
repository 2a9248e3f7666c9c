package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * The viewer's picture: fitted whole in the view and centred, its corners rounded by the given
 * radius (0 for square corners).
 */
public class ImageViewerImageView extends ImageView {
    public ImageViewerImageView(Context context, final int cornerRadius) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        // At 0 or less there is no outline clipping and the corners stay square.
        if (cornerRadius > 0) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Built from the current size each time the outline is asked for, so it
                    // follows resizes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        }
    }
}
