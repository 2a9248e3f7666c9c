/*
 * Keeps a StickersState and routes touch as one gesture at a time. ACTION_DOWN picks the topmost
 * visible, non-static sticker under the finger; if there is none, every event of the gesture goes
 * to the intercept listener instead. A drag past the touch slop, or a second finger, starts moving
 * and notifies the move listener, and release ends the move, removing the sticker if it was
 * dropped inside removeRect. dispatchDraw paints the children, then the remove circle while
 * moving, then the stickers, then the guides. Stickers added here get an invalidator that redraws
 * this view, and removeSticker clears it.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.vk.attachpicker.stickers.text.MakerOfClickableStickers;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.core.util.Screen;

import java.util.HashSet;
import java.util.Set;

/**
 * The editor's sticker layer: draws the stickers of its state over the photo and lets a finger move
 * one (two fingers scale and turn it). A sticker dropped on the remove area at the bottom is
 * removed; a tap on a text sticker asks to edit it. Touches that grab no sticker, and all touches
 * while touch is off, go to the intercept listener (the filter pager or the drawing view).
 */
public class StickersDrawingViewGroup extends FrameLayout {

    /** Told of a tap on a text sticker. */
    public interface OnTextStickerClickListener {
        void onTextStickerClick(TextSticker sticker);
    }

    /** Told as a sticker is dragged, transformed, and taken over or off the remove area. */
    public interface OnStickerMoveListener {
        void onMoveStart();

        void onMoveEnd(@Nullable ISticker sticker);

        void onEnterRemoveArea();

        void onLeaveRemoveArea();

        void onTransformStart();
    }

    private final StickersState state = new StickersState();
    /**
     * A 64 dp square anchored at the bottom centre; onSizeChanged lays it out into removeRect,
     * using the 16 dp bottom offset set in the constructor.
     */
    private final RemoveArea removeArea = new RemoveArea(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Screen.dp(64), Screen.dp(64));
    /**
     * Filled only in onSizeChanged, so it stays empty until the first layout, and Rect.contains
     * never matches an empty rect.
     */
    private final Rect removeRect = new Rect();
    private final Paint removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels a single finger must travel from the down point before a drag starts; a
     * release before that counts as a tap.
     */
    private final int touchSlop;
    @Nullable private StickersGuidesDrawer guidesDrawer;
    private boolean removeAreaEnabled = true;
    private boolean touchEnabled = true;
    @Nullable private OnTextStickerClickListener textStickerClickListener;
    @Nullable private OnStickerMoveListener moveListener;
    @Nullable private View.OnTouchListener interceptTouchListener;

    /**
     * Sticker grabbed on ACTION_DOWN; it is null when nothing was hit or touch is off, and it is
     * cleared on up or cancel.
     */
    @Nullable private ISticker touched;
    /**
     * When true, the whole gesture up to the next ACTION_DOWN goes to interceptTouchListener.
     */
    private boolean forwarding;
    /**
     * True from the first drag or second finger until release; it decides whether the remove
     * circle and the guides are drawn.
     */
    private boolean moving;
    /**
     * Whether the finger is over removeRect while dragging a removable sticker; a change in it
     * sets the sticker's alpha and tells the listener.
     */
    private boolean inRemoveArea;
    /**
     * lastX and lastY follow the previous pointer position for relative moves, while downX and
     * downY keep the gesture start for the slop check.
     */
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    /**
     * Previous finger distance and angle in degrees; each move scales by the ratio of spans and
     * rotates by the difference of angles.
     */
    private float lastSpan;
    private float lastAngle;

    public StickersDrawingViewGroup(Context context) {
        this(context, null);
    }

    public StickersDrawingViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Clears FrameLayout's will-not-draw flag so the view is treated as having content of its
        // own to draw.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        removeArea.setOffsetBottom(Screen.dp(16));
        removePaint.setColor(Color.RED);
        // Alpha 160 of 255 makes the red circle partly see-through.
        removePaint.setAlpha(160);
    }

    /** Whether a dragged sticker can be dropped on the remove area, and whether guides show. */
    public void setup(boolean removeAreaEnabled, boolean guidesEnabled) {
        this.removeAreaEnabled = removeAreaEnabled;
        // Guides exist only when enabled; otherwise the drawer is null and every guide call below
        // is skipped. A second call replaces any earlier drawer.
        if (guidesEnabled) {
            guidesDrawer = new StickersGuidesDrawer(this);
            guidesDrawer.setGuidesEnabled(true);
        } else {
            guidesDrawer = null;
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOnTextStickerClickListener(@Nullable OnTextStickerClickListener listener) {
        this.textStickerClickListener = listener;
    }

    public void setOnStickerMoveListener(@Nullable OnStickerMoveListener listener) {
        this.moveListener = listener;
    }

    public void setInterceptTouchListener(@Nullable View.OnTouchListener listener) {
        this.interceptTouchListener = listener;
    }

    /** Places the sticker in the middle of the layer, over the others. */
    public void addSticker(ISticker sticker) {
        // The canvas size is set before refresh and before the centre is read. Before layout, the
        // width and height are 0, so the sticker ends up centred at (0, 0).
        sticker.getCommons().setCanvasWidth(getWidth());
        sticker.getCommons().setCanvasHeight(getHeight());
        sticker.refresh();
        // Shifts the sticker's centre onto the view's centre; for example, a 1080x1920 view and a
        // centre at (100, 100) give a move of (440, 860).
        sticker.translateBy(getWidth() / 2f - sticker.getCenterX(), getHeight() / 2f - sticker.getCenterY());
        // Lets the sticker ask this view to redraw; the lambda returns Unit because it stands in
        // for a Kotlin function type.
        sticker.setInvalidator(() -> {
            invalidate();
            return kotlin.Unit.INSTANCE;
        });
        state.addSticker(sticker);
        invalidate();
    }

    public void removeSticker(ISticker sticker) {
        // Cleared so that a removed sticker can no longer redraw this view.
        sticker.setInvalidator(null);
        state.removeSticker(sticker);
        invalidate();
    }

    public void clearStickers() {
        state.clear();
        invalidate();
    }

    public boolean isEmpty() {
        return state.size() == 0;
    }

    /** Moves the stickers from the picture placed by one matrix to the picture placed by another. */
    public void applyMatrix(Matrix from, Matrix to) {
        // Does nothing when either matrix is null.
        if (from != null && to != null) {
            state.mapMatrices(from, to);
            invalidate();
        }
    }

    /** The size of the canvas the stickers stand on (the cropped picture's, on screen). */
    public void setSize(int width, int height) {
        // Only the stored canvas size changes; the stickers are not refreshed or moved, and the
        // view is not redrawn.
        for (ISticker sticker : state.getStickers()) {
            sticker.getCommons().setCanvasWidth(width);
            sticker.getCommons().setCanvasHeight(height);
        }
    }

    /** A copy of the stickers, each placed as it is now, on a canvas of this view's size. */
    public StickersState getStickersStateCopy() {
        return state.copy();
    }

    /** How many stickers of each kind the layer holds. */
    public StickersCounter getClickableCounter() {
        // Holds the identity hashes of clickable stickers; the size of this set is the clickable
        // count passed to StickersCounter.
        Set<Integer> clickable = new HashSet<>();
        int video = 0;
        int photo = 0;
        int text = 0;
        for (ISticker sticker : state.getStickers()) {
            if (sticker instanceof MakerOfClickableStickers) {
                clickable.add(System.identityHashCode(sticker));
            }
            // The kinds are tested in this order and only the first match counts, so a sticker
            // that passed more than one test would count once, under the earliest.
            if (sticker instanceof VideoViewSticker) {
                video++;
            } else if (sticker instanceof StoryPhotoSticker) {
                photo++;
            } else if (sticker instanceof TextSticker) {
                text++;
            }
        }
        // Only the clickable set, the video, photo and text counts, the clickable total and the
        // total count are filled; the other slots are 0.
        return new StickersCounter(clickable, video, photo, 0, text, 0, clickable.size(), state.size(), 0);
    }

    /** The stickers as they stand now (a copy, read anew on each call). */
    public StickersState getCurrentStickersState() {
        // Gives the same result as getStickersStateCopy; every call builds a new copy.
        return getStickersStateCopy();
    }

    /** The count of the stickers of each kind that the layer holds now. */
    public StickersCounter getCurrentStickersCounter() {
        return getClickableCounter();
    }

    /** Mutes or unmutes a video sticker. */
    static void setVideoMuted(boolean muted, VideoViewSticker sticker) {
        sticker.setMuted(muted);
    }

    /** Takes a video sticker off the canvas: its player is released, and it is no longer drawn or touched. */
    static void removeVideoSticker(VideoViewSticker sticker) {
        sticker.release();
        sticker.setStickerVisible(false);
        // The invalidator is null once removeSticker has run, and the redraw request is skipped in
        // that case.
        if (sticker.getInvalidator() != null) {
            sticker.getInvalidator().invoke();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (ISticker sticker : state.getStickers()) {
            // Each sticker is passed the new size; any repositioning is done by its translate.
            sticker.translate(w, h);
        }
        // removeRect is recomputed for the new bounds, so the drop test in onTouchEvent uses them.
        removeArea.layoutInArea(new Rect(0, 0, w, h), removeRect);
        if (guidesDrawer != null) {
            guidesDrawer.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The order sets the layers: children first, then the remove circle, the stickers above
        // it, and the guides on top.
        super.dispatchDraw(canvas);
        if (moving && removeAreaEnabled) {
            // The radius is the width over 2 normally and the width over 1.6 while the sticker is
            // over the area, so a 64 dp area grows from a 32 dp to a 40 dp radius.
            canvas.drawCircle(removeRect.exactCenterX(), removeRect.exactCenterY(), removeRect.width() / (inRemoveArea ? 1.6f : 2f), removePaint);
        }
        // The hardware-acceleration flag of this canvas is passed on to the state's drawing.
        state.draw(canvas, canvas.isHardwareAccelerated());
        if (guidesDrawer != null && moving) {
            guidesDrawer.draw(canvas);
        }
    }

    @Nullable
    private ISticker findSticker(float x, float y) {
        // Searches from the last sticker back, so where stickers overlap the one drawn on top
        // wins.
        for (int i = state.size() - 1; i >= 0; i--) {
            ISticker sticker = state.getSticker(i);
            if (sticker.isStickerVisible() && !sticker.isStatic() && sticker.containsPoint(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // With touch off no sticker is picked, so the whole gesture is forwarded.
            touched = touchEnabled ? findSticker(event.getX(), event.getY()) : null;
            forwarding = touched == null;
            moving = false;
            inRemoveArea = false;
            // The start point and the previous point both begin at the down point.
            downX = lastX = event.getX();
            downY = lastY = event.getY();
        }
        if (forwarding) {
            // Returns false when there is no intercept listener, so the view gets no further
            // events of this gesture.
            return interceptTouchListener != null && interceptTouchListener.onTouch(this, event);
        }
        ISticker sticker = touched;
        if (sticker == null) {
            // Reached by events that arrive after up or cancel has cleared touched and before the
            // next down.
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a transform; a third or later finger leaves the
                // baseline unchanged.
                if (event.getPointerCount() == 2) {
                    startMoving();
                    if (moveListener != null) {
                        moveListener.onTransformStart();
                    }
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Tracking resumes from a finger that stays down, so the next one-finger move does
                // not jump: index 1 if index 0 lifted, else index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // With two or more fingers, only the first two are used, around their midpoint;
                // this path skips the remove-area test and leaves lastX and lastY as they are.
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    float cx = (event.getX(0) + event.getX(1)) / 2f;
                    float cy = (event.getY(0) + event.getY(1)) / 2f;
                    // A zero span on either side skips scaling, which avoids division by zero;
                    // fingers going from 200 to 300 px apart scale the sticker by 1.5.
                    if (lastSpan > 0f && span > 0f) {
                        sticker.scaleAround(span / lastSpan, cx, cy);
                    }
                    // The rotation is applied directly to the sticker's matrix, and refresh is
                    // called afterwards.
                    if (sticker.getCanRotate()) {
                        sticker.getStickerMatrix().postRotate(angle - lastAngle, cx, cy);
                        sticker.refresh();
                    }
                    lastSpan = span;
                    lastAngle = angle;
                    invalidate();
                    break;
                }
                float x = event.getX();
                float y = event.getY();
                // With a slop of 24 px, a finger 10 px right and 20 px down is 22.4 px away and
                // still counts as a tap; at 30 px away it starts moving.
                if (!moving && Math.hypot(x - downX, y - downY) > touchSlop) {
                    startMoving();
                }
                if (moving) {
                    // Moves by the change since the previous event.
                    sticker.translateBy(x - lastX, y - lastY);
                    // The finger position, not the sticker's bounds, decides the hit, and stickers
                    // that are not removable never enter the area.
                    boolean inArea = removeAreaEnabled && sticker.isRemovable() && removeRect.contains((int) x, (int) y);
                    if (inArea != inRemoveArea) {
                        inRemoveArea = inArea;
                        // Half alpha while over the area, full alpha otherwise.
                        sticker.setStickerAlpha(inArea ? 128 : 255);
                        if (moveListener != null) {
                            if (inArea) {
                                moveListener.onEnterRemoveArea();
                            } else {
                                moveListener.onLeaveRemoveArea();
                            }
                        }
                    }
                    if (guidesDrawer != null) {
                        guidesDrawer.onMove(sticker, event);
                    }
                    invalidate();
                }
                // Updated even before the slop is passed, so the distance covered within the slop
                // is never applied to the sticker.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first, so any further events until the next down stop at the null check
                // above.
                touched = null;
                if (moving) {
                    moving = false;
                    ISticker kept = sticker;
                    // Removal happens only on ACTION_UP; a cancel over the area keeps the sticker.
                    if (inRemoveArea && action == MotionEvent.ACTION_UP) {
                        removeSticker(sticker);
                        kept = null;
                        if (moveListener != null) {
                            // The listener hears a leave after the removal, and onMoveEnd then
                            // receives null.
                            moveListener.onLeaveRemoveArea();
                        }
                    }
                    if (guidesDrawer != null) {
                        guidesDrawer.reset();
                    }
                    if (moveListener != null) {
                        moveListener.onMoveEnd(kept);
                    }
                } else if (action == MotionEvent.ACTION_UP && sticker instanceof TextSticker && textStickerClickListener != null) {
                    textStickerClickListener.onTextStickerClick((TextSticker) sticker);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void startMoving() {
        // Ensures onMoveStart is sent once per gesture even when both the slop and a second finger
        // trigger it.
        if (!moving) {
            moving = true;
            if (moveListener != null) {
                moveListener.onMoveStart();
            }
        }
    }

    private static float span(MotionEvent event) {
        // Distance in pixels between pointers 0 and 1.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle of the line from pointer 0 to pointer 1, in degrees between -180 and 180; its
        // change between moves is the rotation applied.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
