/*
 * Handles link taps for the TextView that the ViewProvider supplies. onTouchEvent finds the span
 * under a down event with spanAt and keeps it in pressedSpan; draw paints a translucent highlight
 * over that span's text while it is set; and a release on the same span runs its click, then the
 * link click listener. The hit test and the highlight both shift by leftOffset, which the owning
 * view sets through updatePaddingOffsets after layout.
 */
package com.vk.core.view.links;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the link span under a touch in a TextView's text, highlights it while pressed and clicks it
 * on release. Links are ClickableLinkSpan or plain ClickableSpan.
 */
public class ClickableLinksDelegate {

    public interface ViewProvider {
        View getView();
    }

    private final ViewProvider provider;
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path highlightPath = new Path();
    /**
     * The span under the current press, or null; set on down, cleared on up and cancel.
     */
    private Object pressedSpan;
    private View.OnClickListener linkClickListener;
    private boolean canShowMessageOptions;
    private int leftOffset;

    public ClickableLinksDelegate(ViewProvider provider) {
        this.provider = provider;
        highlightPaint.setColor(Color.argb(0x33, 0x2a, 0x58, 0x85));
    }

    public void updatePaddingOffsets(int left, int right) {
        this.leftOffset = left;
    }

    public void setOnLinkClickListener(View.OnClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setCanShowMessageOptions(boolean canShow) {
        this.canShowMessageOptions = canShow;
    }

    public void draw(Canvas canvas) {
        TextView view = textView();
        if (pressedSpan == null || view == null || view.getLayout() == null) {
            return;
        }
        Spanned text = (Spanned) view.getText();
        // getSelectionPath gives the span's outline in layout coordinates, hence the shift by the
        // padding and leftOffset below, the same shift that spanAt takes off.
        view.getLayout().getSelectionPath(text.getSpanStart(pressedSpan), text.getSpanEnd(pressedSpan), highlightPath);
        canvas.save();
        canvas.translate(view.getTotalPaddingLeft() + leftOffset, view.getTotalPaddingTop());
        canvas.drawPath(highlightPath, highlightPaint);
        canvas.restore();
    }

    /** True when the touch went to a link; a link's click also reaches the link click listener. */
    public boolean onTouchEvent(MotionEvent event) {
        TextView view = textView();
        if (view == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = spanAt(view, event.getX(), event.getY());
                view.invalidate();
                // Claiming the down only on a link keeps the rest of the gesture here; elsewhere
                // the view's own handling goes on.
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                Object span = pressedSpan;
                pressedSpan = null;
                view.invalidate();
                // Spans are compared by identity. A release off the pressed span clicks nothing,
                // yet the gesture is still reported as taken when it began on a link.
                if (span == null || span != spanAt(view, event.getX(), event.getY())) {
                    return span != null;
                }
                if (span instanceof ClickableLinkSpan) {
                    ((ClickableLinkSpan) span).onClick(view.getContext());
                } else {
                    ((ClickableSpan) span).onClick(view);
                }
                if (linkClickListener != null) {
                    linkClickListener.onClick(view);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedSpan = null;
                view.invalidate();
                return false;
            default:
                // Moves report whether a link is still pressed.
                return pressedSpan != null;
        }
    }

    private TextView textView() {
        View view = provider.getView();
        return view instanceof TextView ? (TextView) view : null;
    }

    private Object spanAt(TextView view, float x, float y) {
        Layout layout = view.getLayout();
        if (layout == null || !(view.getText() instanceof Spanned)) {
            return null;
        }
        // Example: a touch at x 50, with 16 of total left padding, leftOffset 0 and no scroll,
        // gives lx 34.
        int lx = (int) x - view.getTotalPaddingLeft() - leftOffset + view.getScrollX();
        int ly = (int) y - view.getTotalPaddingTop() + view.getScrollY();
        int line = layout.getLineForVertical(ly);
        // Taps past either end of a line are refused, since getOffsetForHorizontal would snap them
        // to the nearest character.
        if (lx < layout.getLineLeft(line) || lx > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, lx);
        Spanned text = (Spanned) view.getText();
        // The first span over the offset that counts as a link wins; a ClickableLinkSpan that is
        // not clickable is passed over unless it is also a ClickableSpan.
        for (Object span : text.getSpans(offset, offset, Object.class)) {
            if ((span instanceof ClickableLinkSpan && ((ClickableLinkSpan) span).isClickable()) || span instanceof ClickableSpan) {
                return span;
            }
        }
        return null;
    }
}
