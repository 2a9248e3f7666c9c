package com.vk.attachpicker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.vk.attachpicker.filters.FilterProducer;
import com.vk.attachpicker.render.filters.AllInOneFilter;

/**
 * The editor's picture with its colour pass. This build has no OpenGL renderer: the pass runs on
 * the bitmap's pixels (AllInOneFilter.render) when a render is requested, and the result is drawn
 * to fill the view.
 */
public class SnapsterImageEditorView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap image;
    private Bitmap rendered;
    private FilterProducer producer;
    private boolean paused;

    public SnapsterImageEditorView(Context context) {
        super(context);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public AllInOneFilter getFilter() {
        return producer == null ? null : producer.getFilter();
    }

    public void setFilter(FilterProducer producer) {
        this.producer = producer;
        requestRender();
    }

    public void requestRender() {
        // Nothing renders without an image or while paused; the last result stays drawn.
        if (image == null || paused) {
            return;
        }
        AllInOneFilter filter = getFilter();
        // The whole pixel pass runs on the calling thread. With no filter, the image itself is
        // drawn.
        rendered = filter == null ? image : filter.render(image);
        invalidate();
    }

    public void onPause() {
        // Only later requestRender calls are skipped; the current result stays on screen.
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rendered != null) {
            // Stretched to the view's full size; the aspect ratio is not kept.
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(rendered, null, bounds, paint);
        }
    }
}
