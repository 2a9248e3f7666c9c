/*
 * Lays a StickersDrawingViewGroup out at 400×800, wires its text-click, intercept and move
 * listeners to two logs, and drives it with synthetic touches. First comes a tap on a centred text
 * sticker, then a tap away from every sticker, then a drag of a newer bitmap sticker down into the
 * remove area. The move listener writes each callback into events, so the order of the callbacks
 * is asserted as one list.
 */
package com.vk.attachpicker.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerInfo;
import com.vk.dto.stories.model.StickerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * On the editor's canvas a tap on a text sticker asks to edit it, a tap beside the stickers goes
 * on to the layer below, and a sticker dragged onto the remove area is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersDrawingViewGroupTest {
    /**
     * Ordered log shared by the intercept listener and the move listener; it is cleared before the
     * drag so only the drag's callbacks are compared.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void tapEditsTextAndDropOnRemoveAreaRemoves() {
        StickersDrawingViewGroup group = new StickersDrawingViewGroup(RuntimeEnvironment.getApplication());
        group.setup(true, false);
        // Exact measure and layout give the group its 400×800 size, and the sticker added below is
        // expected at x 200, the middle of that width.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 800);
        List<TextSticker> edited = new ArrayList<>();
        group.setOnTextStickerClickListener(edited::add);
        group.setInterceptTouchListener((v, e) -> events.add("below") );
        group.setOnStickerMoveListener(new StickersDrawingViewGroup.OnStickerMoveListener() {
            public void onMoveStart() { events.add("start"); }
            public void onMoveEnd(@Nullable ISticker sticker) { events.add(sticker == null ? "removed" : "kept"); }
            public void onEnterRemoveArea() { events.add("enter"); }
            public void onLeaveRemoveArea() { events.add("leave"); }
            public void onTransformStart() { events.add("transform"); }
        });
        TextSticker text = new TextSticker(400, "Hi", new TextStickerInfo());
        group.addSticker(text);
        assertEquals(200f, text.getCenterX(), 1f);

        // DOWN and UP at the same point with no MOVE, at the group's centre, send the text sticker
        // under it to the click listener. This tap logs no "start", since the first logged event
        // is "below".
        touch(group, MotionEvent.ACTION_DOWN, 200, 400);
        touch(group, MotionEvent.ACTION_UP, 200, 400);
        assertSame(text, edited.get(0));
        // A DOWN at 10,10 hits no sticker and is handed to the intercept listener.
        touch(group, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("below", events.get(0));

        // The bitmap sticker is added after the text, and the touch at the same centre picks it
        // rather than the text, since the text is what remains afterwards.
        group.addSticker(new BitmapSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 200, StickerType.STICKER, "1"));
        events.clear();
        touch(group, MotionEvent.ACTION_DOWN, 200, 400);
        // From y 400 the drag goes to 600, then to 750 near the 800 bottom, where "enter" is
        // logged. The UP there logs "leave", then onMoveEnd with null, which the listener records
        // as "removed".
        touch(group, MotionEvent.ACTION_MOVE, 200, 600);
        touch(group, MotionEvent.ACTION_MOVE, 200, 750);
        touch(group, MotionEvent.ACTION_UP, 200, 750);
        assertEquals(List.of("start", "enter", "leave", "removed"), events);
        // Only the text sticker is left, the group still counts as non-empty, and no sticker
        // remains in edit mode.
        assertEquals(1, group.getStickersStateCopy().size());
        assertTrue(group.getStickersStateCopy().getSticker(0) instanceof TextSticker);
        assertFalse(group.isEmpty());
        assertNull(group.getStickersStateCopy().getStickerInEditMode());
    }

    /**
     * Builds a one-pointer event whose down and event times are both now, with no meta state.
     * recycle returns it to the pool after dispatchTouchEvent, so it must not be used after that.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
