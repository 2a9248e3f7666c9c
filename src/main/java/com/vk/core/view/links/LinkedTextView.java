/*
 * Hands link highlighting and taps to a ClickableLinksDelegate, which reads this view back through
 * getView. After each layout the view passes its padding offsets to the delegate, before the text
 * is drawn it has the delegate paint the pressed link's highlight, and touches go to the delegate
 * first.
 */
package com.vk.core.view.links;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose links (ClickableLinkSpan or ClickableSpan) react to taps, through
 * ClickableLinksDelegate.
 */
public class LinkedTextView extends AppCompatTextView implements ClickableLinksDelegate.ViewProvider {
    private final ClickableLinksDelegate linksDelegate = new ClickableLinksDelegate(this);

    public LinkedTextView(Context context) {
        super(context);
    }

    public LinkedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getView() {
        return this;
    }

    public void setOnLinkClickListener(OnClickListener listener) {
        linksDelegate.setOnLinkClickListener(listener);
    }

    public void setCanShowMessageOptions(boolean canShow) {
        linksDelegate.setCanShowMessageOptions(canShow);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshed after each layout so that the delegate's hit test and highlight use the
        // current offset.
        linksDelegate.updatePaddingOffsets(getLeftPaddingOffset(), getRightPaddingOffset());
    }

    protected void onDraw(Canvas canvas) {
        linksDelegate.draw(canvas);
        // Drawn first, so the highlight sits under the text.
        super.onDraw(canvas);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // When the delegate takes the touch, the TextView's own touch handling does not run.
        return linksDelegate.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
