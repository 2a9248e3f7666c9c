/*
 * A checkbox whose text can carry clickable links, with the link handling passed to a
 * ClickableLinksDelegate that reaches this view through the ViewProvider interface. Each
 * constructor creates the delegate and turns off the drawing cache. After layout the delegate
 * receives the left and right padding offsets. It draws after the checkbox itself and sees each
 * touch event first.
 */
package com.vk.core.view.links;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.widget.AppCompatCheckBox;

public class LinkedCheckBox extends AppCompatCheckBox implements ClickableLinksDelegate.ViewProvider {
    private ClickableLinksDelegate linksDelegate;

    public LinkedCheckBox(Context context) {
        super(context);
        this.linksDelegate = new ClickableLinksDelegate(this);
        setDrawingCacheEnabled(false);
    }

    public LinkedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.linksDelegate = new ClickableLinksDelegate(this);
        setDrawingCacheEnabled(false);
    }

    public LinkedCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.linksDelegate = new ClickableLinksDelegate(this);
        setDrawingCacheEnabled(false);
    }

    public View getView() {
        return this;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.linksDelegate.updatePaddingOffsets(getLeftPaddingOffset(), getRightPaddingOffset());
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.linksDelegate.draw(canvas);
    }

    public void setOnLinkClickListener(OnClickListener onClickListener) {
        this.linksDelegate.setOnLinkClickListener(onClickListener);
    }

    public void setCanShowMessageOptions(boolean canShow) {
        this.linksDelegate.setCanShowMessageOptions(canShow);
    }

    /**
     * When the delegate consumes an event, the checkbox's own touch handling is skipped, so that
     * touch does not toggle the box. Otherwise the normal checkbox handling runs.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.linksDelegate.onTouchEvent(motionEvent) || super.onTouchEvent(motionEvent);
    }
}
