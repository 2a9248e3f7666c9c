/*
 * Presents each ClickableLinkSpan inside a TextView to accessibility services as a separate
 * virtual view that can be focused, read and clicked. An inner ExploreByTouchHelper receives the
 * framework callbacks and passes the virtual-view callbacks back to private methods here, and
 * every public delegate method forwards to that helper. A virtual view id is the character offset
 * where its span starts. Spans are therefore looked up again from the current text on each call,
 * and no list of spans is cached. Touch coordinates are mapped through the text layout to a
 * character offset.
 */
package com.vk.core.view.links;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import java.util.List;

public final class LinkAccessibilityHelper extends AccessibilityDelegateCompat {
    /**
     * Scratch rectangle reused for every node; computeSpanBounds clears it before filling it.
     */
    private final Rect bounds = new Rect();
    private final ExploreByTouchHelper touchHelper;
    private final TextView textView;

    /**
     * Declared non-static so that it can reach this helper's private methods; the TextView is its
     * host view.
     */
    private class TouchHelper extends ExploreByTouchHelper {
        final LinkAccessibilityHelper owner;

        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            this.owner.getVisibleVirtualViews(virtualViewIds);
        }

        TouchHelper(View view) {
            super(view);
            this.owner = LinkAccessibilityHelper.this;
        }

        protected int getVirtualViewAt(float x, float y) {
            return this.owner.getVirtualViewAt(x, y);
        }

        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            return this.owner.onPerformActionForVirtualView(virtualViewId, action, arguments);
        }

        protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
            this.owner.onPopulateNodeForVirtualView(virtualViewId, accessibilityNodeInfoCompat);
        }

        protected void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent accessibilityEvent) {
            this.owner.onPopulateEventForVirtualView(virtualViewId, accessibilityEvent);
        }
    }

    public LinkAccessibilityHelper(TextView textView) {
        this.touchHelper = new TouchHelper(textView);
        this.textView = textView;
    }

    /**
     * Converts a view x into a layout x. It subtracts the left padding, clamps the result between
     * 0 and the width minus the right padding minus 1, then adds the horizontal scroll. For
     * example, with width 200, padding 16 on each side and x 300, the result is min(183, 284) =
     * 183 plus scrollX.
     */
    private static float getHorizontalOffset(TextView textView, float x) {
        return ((float) textView.getScrollX()) + Math.min((float) (textView.getWidth() - textView.getTotalPaddingRight() - 1), Math.max(0.0f, x - ((float) textView.getTotalPaddingLeft())));
    }

    /**
     * Entry point for hover events, which the helper uses to find and focus the virtual view under
     * the pointer.
     */
    public final boolean dispatchHoverEvent(MotionEvent motionEvent) {
        return this.touchHelper.dispatchHoverEvent(motionEvent);
    }

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.touchHelper.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View view) {
        return this.touchHelper.getAccessibilityNodeProvider(view);
    }

    /**
     * Returns the start offset of the single span under the point. It returns Integer.MIN_VALUE,
     * the helper's invalid id, when the text is not spanned, when no span lies at that offset, or
     * when several spans overlap it.
     */
    private int getVirtualViewAt(float x, float y) {
        CharSequence text = this.textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            int offsetAt = getOffsetAt(this.textView, x, y);
            ClickableLinkSpan[] spans = spanned.getSpans(offsetAt, offsetAt, ClickableLinkSpan.class);
            if (spans.length == 1) {
                return spanned.getSpanStart(spans[0]);
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Reports one id for each span across the whole text. Two spans that start at the same offset
     * produce the same id twice.
     */
    private void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        CharSequence text = this.textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (ClickableLinkSpan span : spanned.getSpans(0, spanned.length(), ClickableLinkSpan.class)) {
                virtualViewIds.add(Integer.valueOf(spanned.getSpanStart(span)));
            }
        }
    }

    /**
     * Only action 16, the accessibility click action, is handled. The span is looked up again from
     * its id and onClick receives the view's context; a failed lookup is logged and reported as
     * not handled.
     */
    private boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (action != 16) {
            return false;
        }
        ClickableLinkSpan spanAt = getSpanAt(virtualViewId);
        if (spanAt != null) {
            spanAt.onClick(this.textView.getContext());
            return true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LinkSpan is null for offset: ");
        sb.append(virtualViewId);
        Log.e("LinkAccessibilityHelper", sb.toString());
        return false;
    }

    /**
     * The description is the span's own text, or the whole text when the id no longer matches
     * exactly one span, so both branches give the node a description.
     */
    private void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        ClickableLinkSpan spanAt = getSpanAt(virtualViewId);
        if (spanAt != null) {
            accessibilityNodeInfoCompat.setContentDescription(getSpanText(spanAt));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("LinkSpan is null for offset: ");
            sb.append(virtualViewId);
            Log.e("LinkAccessibilityHelper", sb.toString());
            accessibilityNodeInfoCompat.setContentDescription(this.textView.getText());
        }
        accessibilityNodeInfoCompat.setFocusable(true);
        accessibilityNodeInfoCompat.setClickable(true);
        // If the measured bounds are empty, for example because there is no layout yet or the span
        // starts after the laid-out text, they are replaced with a 1-by-1 box at the origin so
        // that the node still has an area.
        computeSpanBounds(spanAt, this.bounds);
        if (this.bounds.isEmpty()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("LinkSpan bounds is empty for: ");
            sb2.append(virtualViewId);
            Log.e("LinkAccessibilityHelper", sb2.toString());
            this.bounds.set(0, 0, 1, 1);
        }
        accessibilityNodeInfoCompat.setBoundsInParent(this.bounds);
        accessibilityNodeInfoCompat.addAction(16);
    }

    private void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent accessibilityEvent) {
        ClickableLinkSpan spanAt = getSpanAt(virtualViewId);
        if (spanAt != null) {
            accessibilityEvent.setContentDescription(getSpanText(spanAt));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LinkSpan is null for offset: ");
        sb.append(virtualViewId);
        Log.e("LinkAccessibilityHelper", sb.toString());
        accessibilityEvent.setContentDescription(this.textView.getText());
    }

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.touchHelper.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        this.touchHelper.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.touchHelper.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.touchHelper.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        return this.touchHelper.performAccessibilityAction(view, action, arguments);
    }

    public void sendAccessibilityEvent(View view, int eventType) {
        this.touchHelper.sendAccessibilityEvent(view, eventType);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.touchHelper.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }

    /**
     * Shared lookup for the callbacks: a span is returned only when exactly one ClickableLinkSpan
     * covers the offset. Zero or several matching spans, or unspanned text, give null.
     */
    private ClickableLinkSpan getSpanAt(int offset) {
        CharSequence text = this.textView.getText();
        if (text instanceof Spanned) {
            ClickableLinkSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableLinkSpan.class);
            if (spans.length == 1) {
                return spans[0];
            }
        }
        return null;
    }

    /**
     * Unspanned text has no span ranges, so the whole text is returned; otherwise the result is
     * the slice from the span's start to its end.
     */
    private CharSequence getSpanText(ClickableLinkSpan clickableLinkSpan) {
        CharSequence text = this.textView.getText();
        if (!(text instanceof Spanned)) {
            return text;
        }
        Spanned spanned = (Spanned) text;
        return spanned.subSequence(spanned.getSpanStart(clickableLinkSpan), spanned.getSpanEnd(clickableLinkSpan));
    }

    /**
     * Leaves the rect empty when the text is not spanned, when there is no layout, or when the
     * span starts after the last laid-out offset.
     */
    private void computeSpanBounds(ClickableLinkSpan clickableLinkSpan, Rect rect) {
        CharSequence text = this.textView.getText();
        rect.setEmpty();
        if (text instanceof Spanned) {
            Layout layout = this.textView.getLayout();
            if (layout != null) {
                Spanned spanned = (Spanned) text;
                int spanStart = spanned.getSpanStart(clickableLinkSpan);
                int spanEnd = spanned.getSpanEnd(clickableLinkSpan);
                int lineEnd = layout.getLineEnd(layout.getLineCount() - 1);
                if (spanStart <= lineEnd) {
                    // Caps the end at the layout's last offset, so only the laid-out part of the
                    // span is measured.
                    if (spanEnd > lineEnd) {
                        spanEnd = lineEnd;
                    }
                    float startX = layout.getPrimaryHorizontal(spanStart);
                    float endX = layout.getPrimaryHorizontal(spanEnd);
                    int startLine = layout.getLineForOffset(spanStart);
                    int endLine = layout.getLineForOffset(spanEnd);
                    layout.getLineBounds(startLine, rect);
                    // For a span on one line, taking the min and max of the two x positions covers
                    // both directions; for example, start 80 and end 20 in right-to-left text give
                    // left 20 and right 80. A span across lines gets only its first line's box,
                    // which ends at the start x when the paragraph direction is -1 (right to left)
                    // and otherwise begins there.
                    if (endLine == startLine) {
                        rect.left = (int) Math.min(startX, endX);
                        rect.right = (int) Math.max(startX, endX);
                    } else if (layout.getParagraphDirection(startLine) == -1) {
                        rect.right = (int) startX;
                    } else {
                        rect.left = (int) startX;
                    }
                    // Layout coordinates leave out the padding, so the box is shifted into the
                    // view's own coordinates.
                    rect.offset(this.textView.getTotalPaddingLeft(), this.textView.getTotalPaddingTop());
                }
            }
        }
    }

    /**
     * Returns -1 when the TextView has no layout yet. Otherwise it picks the line under y, then
     * the offset nearest x on that line.
     */
    private static int getOffsetAt(TextView textView, float x, float y) {
        return textView.getLayout() == null ? -1 : getCharOffset(textView, getLineAt(textView, y), x);
    }

    private static int getCharOffset(TextView textView, int line, float x) {
        return textView.getLayout().getOffsetForHorizontal(line, getHorizontalOffset(textView, x));
    }

    private static int getLineAt(TextView textView, float y) {
        // Applies the same clamping as the horizontal case, using the top and bottom padding and
        // the vertical scroll, before asking the layout for the line.
        return textView.getLayout().getLineForVertical((int) (Math.min((float) (textView.getHeight() - textView.getTotalPaddingBottom() - 1), Math.max(0.0f, y - ((float) textView.getTotalPaddingTop()))) + ((float) textView.getScrollY())));
    }
}
