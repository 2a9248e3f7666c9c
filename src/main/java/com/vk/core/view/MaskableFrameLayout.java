package com.vk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * A frame whose children are drawn through a mask: the mask drawable is drawn first, stretched to
 * the frame, and the children are laid over it with the Porter-Duff mode set by its index in
 * {@link PorterDuff.Mode} (5, SRC_IN, keeps the children only where the mask is opaque).
 */
public class MaskableFrameLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mask;

    public MaskableFrameLayout(Context context) {
        super(context);
    }

    public void setPorterMode(int mode) {
        // mode is an index into Mode.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.values()[mode]));
        invalidate();
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // An offscreen layer, so the mode blends the children only with the mask and not with what
        // lies under the frame.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // A second layer drawn with the paint: on restore, the children in it are composited onto
        // the mask with the Porter-Duff mode.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
        super.dispatchDraw(canvas);
        // Restores both layers in one call: children onto mask first, then the result onto the
        // canvas.
        canvas.restoreToCount(count);
    }
}
