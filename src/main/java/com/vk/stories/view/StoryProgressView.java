/*
 * Draws a pill-shaped track over the whole view and, on top of it, a white fill from the left edge
 * to width times progress; setProgress clamps the value and redraws.
 */
package com.vk.stories.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin bar at the top of a story: how much of it has played, from 0 to 1.
 */
public class StoryProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public StoryProgressView(Context context) {
        this(context, null);
    }

    public StoryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        done.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.3 draws a full bar and -0.2 an empty one.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives round ends; at progress 0 the fill has
        // zero width.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        canvas.drawRoundRect(0, 0, getWidth() * progress, getHeight(), radius, radius, done);
    }
}
