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

/**
 * Exposes each ClickableLinkSpan in the TextView as an accessibility virtual view, keyed by the
 * span's start offset in the text.
 */
public final class LinkAccessibilityHelper extends AccessibilityDelegateCompat {
    private final Rect bounds = new Rect();
    private final ExploreByTouchHelper touchHelper;
    private final TextView textView;

    /**
     * Inner adapter that forwards ExploreByTouchHelper callbacks to the private methods of the
     * outer helper.
     */
    private class TouchHelper extends ExploreByTouchHelper {
        final LinkAccessibilityHelper owner;

        protected void getVisibleVirtualViews(List<Integer> list) {
            this.owner.getVisibleVirtualViews(list);
        }

        TouchHelper(View view) {
            super(view);
            this.owner = LinkAccessibilityHelper.this;
        }

        protected int getVirtualViewAt(float f, float f2) {
            return this.owner.getVirtualViewAt(f, f2);
        }

        protected boolean onPerformActionForVirtualView(int i, int i2, Bundle bundle) {
            return this.owner.onPerformActionForVirtualView(i, i2, bundle);
        }

        protected void onPopulateNodeForVirtualView(int i, @NonNull AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
            this.owner.onPopulateNodeForVirtualView(i, accessibilityNodeInfoCompat);
        }

        protected void onPopulateEventForVirtualView(int i, @NonNull AccessibilityEvent accessibilityEvent) {
            this.owner.onPopulateEventForVirtualView(i, accessibilityEvent);
        }
    }

    public LinkAccessibilityHelper(TextView textView2) {
        this.touchHelper = new TouchHelper(textView2);
        this.textView = textView2;
    }

    /**
     * Converts a touch x into layout coordinates: strips left padding, clamps into the text area,
     * then adds horizontal scroll.
     */
    private static float getHorizontalOffset(TextView textView2, float f) {
        return ((float) textView2.getScrollX()) + Math.min((float) (textView2.getWidth() - textView2.getTotalPaddingRight() - 1), Math.max(0.0f, f - ((float) textView2.getTotalPaddingLeft())));
    }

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
     * Returns Integer.MIN_VALUE, the ExploreByTouchHelper invalid id, when the text is not Spanned
     * or the point hits zero or several spans.
     */
    private int getVirtualViewAt(float f, float f2) {
        CharSequence text = this.textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            // A missing layout gives offset -1, which normally matches no span.
            int offsetAt = getOffsetAt(this.textView, f, f2);
            ClickableLinkSpan[] clickableLinkSpanArr = (ClickableLinkSpan[]) spanned.getSpans(offsetAt, offsetAt, ClickableLinkSpan.class);
            if (clickableLinkSpanArr.length == 1) {
                return spanned.getSpanStart(clickableLinkSpanArr[0]);
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Ids must match getVirtualViewAt, so both use the span start offset; two spans sharing a
     * start would collide.
     */
    private void getVisibleVirtualViews(List<Integer> list) {
        CharSequence text = this.textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (ClickableLinkSpan spanStart : (ClickableLinkSpan[]) spanned.getSpans(0, spanned.length(), ClickableLinkSpan.class)) {
                list.add(Integer.valueOf(spanned.getSpanStart(spanStart)));
            }
        }
    }

    private boolean onPerformActionForVirtualView(int i, int i2, Bundle bundle) {
        // 16 is the click action; all other actions are rejected.
        if (i2 != 16) {
            return false;
        }
        // getSpanAt resolves the id back to a span; ambiguous offsets yield null and the click is
        // dropped.
        ClickableLinkSpan spanAt = getSpanAt(i);
        if (spanAt != null) {
            spanAt.onClick(this.textView.getContext());
            return true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LinkSpan is null for offset: ");
        sb.append(i);
        Log.e("LinkAccessibilityHelper", sb.toString());
        return false;
    }

    private void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        ClickableLinkSpan spanAt = getSpanAt(i);
        if (spanAt != null) {
            accessibilityNodeInfoCompat.setContentDescription(getSpanText(spanAt));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("LinkSpan is null for offset: ");
            sb.append(i);
            Log.e("LinkAccessibilityHelper", sb.toString());
            accessibilityNodeInfoCompat.setContentDescription(this.textView.getText());
        }
        accessibilityNodeInfoCompat.setFocusable(true);
        accessibilityNodeInfoCompat.setClickable(true);
        // Runs even when spanAt is null; a null span has no start, giving empty bounds that are
        // replaced below.
        computeSpanBounds(spanAt, this.bounds);
        if (this.bounds.isEmpty()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("LinkSpan bounds is empty for: ");
            sb2.append(i);
            Log.e("LinkAccessibilityHelper", sb2.toString());
            // ExploreByTouchHelper requires non-empty bounds for each virtual node, so a 1x1
            // placeholder is used.
            this.bounds.set(0, 0, 1, 1);
        }
        accessibilityNodeInfoCompat.setBoundsInParent(this.bounds);
        accessibilityNodeInfoCompat.addAction(16);
    }

    private void onPopulateEventForVirtualView(int i, AccessibilityEvent accessibilityEvent) {
        ClickableLinkSpan spanAt = getSpanAt(i);
        if (spanAt != null) {
            accessibilityEvent.setContentDescription(getSpanText(spanAt));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("LinkSpan is null for offset: ");
        sb.append(i);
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

    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        return this.touchHelper.performAccessibilityAction(view, i, bundle);
    }

    public void sendAccessibilityEvent(View view, int i) {
        this.touchHelper.sendAccessibilityEvent(view, i);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.touchHelper.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }

    private ClickableLinkSpan getSpanAt(int i) {
        CharSequence text = this.textView.getText();
        if (text instanceof Spanned) {
            ClickableLinkSpan[] clickableLinkSpanArr = (ClickableLinkSpan[]) ((Spanned) text).getSpans(i, i, ClickableLinkSpan.class);
            if (clickableLinkSpanArr.length == 1) {
                return clickableLinkSpanArr[0];
            }
        }
        return null;
    }

    /**
     * Plain text has no spans, so the whole text is returned.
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
     * Leaves rect empty when there is no layout or the span starts past the last laid-out
     * character.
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
                    if (spanEnd > lineEnd) {
                        // Clamps the end so a span cut off by ellipsizing or truncation still
                        // measures within laid-out text.
                        spanEnd = lineEnd;
                    }
                    float primaryHorizontal = layout.getPrimaryHorizontal(spanStart);
                    float primaryHorizontal2 = layout.getPrimaryHorizontal(spanEnd);
                    int lineForOffset = layout.getLineForOffset(spanStart);
                    int lineForOffset2 = layout.getLineForOffset(spanEnd);
                    layout.getLineBounds(lineForOffset, rect);
                    // Same line: exact horizontal extent. Multi-line: only the first line is used,
                    // reaching from the start to the line edge given by paragraph direction.
                    if (lineForOffset2 == lineForOffset) {
                        rect.left = (int) Math.min(primaryHorizontal, primaryHorizontal2);
                        rect.right = (int) Math.max(primaryHorizontal, primaryHorizontal2);
                    } else if (layout.getParagraphDirection(lineForOffset) == -1) {
                        rect.right = (int) primaryHorizontal;
                    } else {
                        rect.left = (int) primaryHorizontal;
                    }
                    // Layout coordinates exclude padding; shift into view coordinates for
                    // setBoundsInParent.
                    rect.offset(this.textView.getTotalPaddingLeft(), this.textView.getTotalPaddingTop());
                }
            }
        }
    }

    private static int getOffsetAt(TextView textView2, float f, float f2) {
        return textView2.getLayout() == null ? -1 : getCharOffset(textView2, getLineAt(textView2, f2), f);
    }

    private static int getCharOffset(TextView textView2, int i, float f) {
        return textView2.getLayout().getOffsetForHorizontal(i, getHorizontalOffset(textView2, f));
    }

    private static int getLineAt(TextView textView2, float f) {
        // Clamps y into the text area minus padding, then adds vertical scroll before asking the
        // layout for the line.
        return textView2.getLayout().getLineForVertical((int) (Math.min((float) (textView2.getHeight() - textView2.getTotalPaddingBottom() - 1), Math.max(0.0f, f - ((float) textView2.getTotalPaddingTop()))) + ((float) textView2.getScrollY())));
    }
}
