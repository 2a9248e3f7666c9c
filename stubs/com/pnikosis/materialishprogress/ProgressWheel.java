// Stand-in: the Materialish progress wheel, which no registry serves: an arc of the bar colour that
// turns while the view shows.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        // Reads no XML attributes, unlike the library's wheel; only setBarColor changes the
        // colour.
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF5181B8);
    }

    public int getBarColor() {
        return paint.getColor();
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
