/*
 * Wraps an AppCompatTextView so that a tinted icon is prepended to its text and an optional
 * overlay drawable is painted over it. Attributes read in the constructor set the overlay, its
 * padding mode, the tint colors and the icon. setSrc tints the icon, wraps it in a span and
 * re-sets the text, so setText routes it through decorateText. onDraw paints the overlay after the
 * text, and touch and drawable-state changes are forwarded to the overlay so it tracks the view.
 */
package com.vk.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import core.ui.resources.R;

import com.vk.core.drawable.CenteredImageSpan;
import com.vk.core.util.DrawableUtils;

/**
 * Вью-оболочка для TextView, позволяет настраивать наложение и вставку в текст.
 */

public class OverlayTextView extends AppCompatTextView {

    private SpannableStringBuilder textBuilder;
    private ImageSpan centeredSpan;
    private Drawable overlay;
    private Matrix canvasMatrix = new Matrix();
    /**
     * Receives the 3x3 canvas matrix in each onDraw; allocated once in the constructor to avoid
     * per-frame garbage.
     */
    private float[] matrixValues;
    private boolean padOverlay = false;
    private Rect paddingRect = new Rect();
    private boolean padAsBackground = false;
    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;
    private Drawable src;
    private ColorStateList colorStates;

    public OverlayTextView(Context context) {
        this(context, null);
    }

    public OverlayTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrixValues = new float[9];
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Returns text unchanged while no span exists, which also covers setText calls made before
     * readAttributes runs.
     */
    private CharSequence decorateText(CharSequence text) {
        if (centeredSpan == null) {
            return text;
        }
        if (textBuilder == null) {
            textBuilder = new SpannableStringBuilder();
        } else {
            textBuilder.clear();
        }
        String textStr;
        if (text == null) {
            textStr = "";
        } else {
            textStr = text.toString().trim();
        }
        // Blank or null text becomes two spaces with the icon on the second; otherwise "Hi"
        // becomes icon, two spaces, "Hi", with surrounding whitespace trimmed.
        if (TextUtils.isEmpty(textStr)) {
            textBuilder.append("  ");
            textBuilder.setSpan(centeredSpan, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            textBuilder.append("   ");
            textBuilder.setSpan(centeredSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textBuilder.append(textStr);
        }
        return textBuilder;
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OverlayView, defStyle, 0);
            int overlayResId = a.getResourceId(R.styleable.OverlayView_overlay, 0);
            if (overlayResId != 0) {
                setOverlay(overlayResId);
            }
            padOverlay = a.getBoolean(R.styleable.OverlayView_padOverlay, false);
            padAsBackground = a.getBoolean(R.styleable.OverlayView_padAsBackground, false);
            colorStates = a.getColorStateList(R.styleable.OverlayView_colors);

            Drawable srcDrawable = a.getDrawable(R.styleable.OverlayView_src);
            // The drawable is read before recycle, but setSrc runs after, so it sees colorStates
            // already assigned.
            a.recycle();
            setSrc(srcDrawable);
        }
        // Иначе onDraw не вызывается.
        setWillNotDraw(false);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (overlay != null) {
            // Moves the overlay's hotspot, such as a ripple origin, to the touch point before
            // normal dispatch.
            overlay.setHotspot(event.getX(), event.getY());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        if (overlay != null && overlay.isStateful()) {
            overlay.setState(state);
            postInvalidate();
        }
        if (src != null) {
            src.setState(state);
            // Each state change also resets the icon bounds to its intrinsic size.
            src.setBounds(0, 0, src.getIntrinsicWidth(), src.getIntrinsicHeight());
            postInvalidate();
        }
    }

    @NonNull
    @Override
    public Drawable[] getCompoundDrawables() {
        Drawable[] compoundDrawables = super.getCompoundDrawables();
        // Slot 0 is the left drawable, so the inline icon is reported as the left compound
        // drawable.
        compoundDrawables[0] = src;
        return compoundDrawables;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.getMatrix(canvasMatrix);

        // Есть вероятность, что текст в скроллах.
        canvasMatrix.getValues(matrixValues);
        // Indices 2 and 5 are the x and y translation, so a scroll translation of (0, -40) is
        // undone by translate(0, 40), keeping the overlay fixed to the view.
        canvas.translate(-matrixValues[2], -matrixValues[5]);

        if (overlay != null) {
            if (padOverlay) {
                overlay.setBounds(
                    getPaddingLeft(),
                    getPaddingTop(),
                    canvas.getWidth() - getPaddingRight(),
                    canvas.getHeight() - getPaddingBottom()
                );
            } else if (padAsBackground) {
                // When getPadding returns false the rect is zeroed; with no background it keeps
                // its previous values, which start at zero.
                if (getBackground() != null && !getBackground().getPadding(paddingRect)) {
                    paddingRect.set(0, 0, 0, 0);
                }

                overlay.setBounds(
                    paddingRect.left,
                    paddingRect.top,
                    canvas.getWidth() - paddingRect.right,
                    canvas.getHeight() - paddingRect.bottom
                );
            } else {
                // Without either padding flag, the inset fields, zero by default, shrink the
                // bounds from each edge.
                overlay.setBounds(
                    insetLeft,
                    insetTop,
                    canvas.getWidth() - insetRight,
                    canvas.getHeight() - insetBottom
                );
            }

            // Drawn after super.onDraw, so it sits above the text.
            overlay.draw(canvas);
        }
    }

    /**
     * @param resId идентифкатор drawable для наложения.
     */
    public void setOverlay(int resId) {
        setOverlay(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * @param overlay drawable для наложения.
     */
    public void setOverlay(Drawable overlay) {
        if (this.overlay != null) {
            // Detaches the old drawable so its invalidations no longer reach this view.
            this.overlay.setCallback(null);
        }

        this.overlay = overlay;
        // Together with verifyDrawable, this lets the overlay's own invalidations redraw the view.
        this.overlay.setCallback(this);
        invalidate();
    }

    /**
     * @param padOverlay флаг, говорит о том,
     *                   применять ли внутренние отступы view к overlay View.
     */
    public void setPadOverlay(boolean padOverlay) {
        this.padOverlay = padOverlay;
        invalidate();
    }

    public void setSrc(Drawable src) {
        if (src != null) {
            // Explicit colors from attributes take precedence over the text colors; without any,
            // the drawable is only mutated so its state is not shared.
            ColorStateList colorsToApply = colorStates != null
                ? colorStates
                : getTextColors();
            if (colorsToApply == null) {
                this.src = src.mutate();
            } else {
                this.src = DrawableUtils.tint(src, colorsToApply);
            }
            centeredSpan = new CenteredImageSpan(this.src);
            // Re-setting the current text makes decorateText insert the new span; a null argument
            // leaves everything as it was.
            setText(getText());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(decorateText(text), type);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Re-tints the icon so it follows the new text color when no explicit colors were given.
        setSrc(src);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        setSrc(src);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the overlay lets its invalidateSelf calls schedule redraws of this view.
        return super.verifyDrawable(who) || who == overlay;
    }

}
