/*
 * Describes a reply sticker with bounds, clickable areas, an avatar bitmap and a loading state,
 * and supplies static helpers for its geometry. ReplyStickerHelper insets the inner rectangle by
 * the delegate's paddings, fixes the aspect ratio at 1.5 and the margin ratio at 0.25, and splits
 * the sticker into an owner strip 60 dp tall with a reply region below it. Corners are built in
 * local coordinates in the shared buffers of ReplyStickerPoints. They are then mapped through the
 * inner matrix and the sticker matrix before becoming clickable points.
 */
package com.vk.attachpicker.stickers.reply;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.vk.attachpicker.stickers.IBoundedSticker;
import com.vk.attachpicker.stickers.StickerUtils;
import com.vk.attachpicker.stickers.text.MakerOfClickableStickers;
import com.vk.core.util.Screen;
import com.vk.dto.stories.model.clickable.ClickableOwner;
import com.vk.dto.stories.model.clickable.ClickableReply;
import com.vk.dto.stories.model.clickable.ClickableSticker;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface ReplySticker extends IBoundedSticker, MakerOfClickableStickers {
    @Deprecated
    public static final ReplyStickerPoints DEFAULT_POINTS = ReplyStickerPoints.INSTANCE;

    public static final class ReplyStickerPoints {
        /**
         * Two reusable buffers of eight floats, four x,y corner pairs each, shared by every
         * buildClickableStickers call and overwritten on each call.
         */
        private static final float[] firstPoints = new float[8];
        private static final float[] secondPoints = new float[8];
        static final ReplyStickerPoints INSTANCE = new ReplyStickerPoints();

        private ReplyStickerPoints() {
        }

        /**
         * The argument is not read; both getters return the same static buffers whichever instance
         * is passed.
         */
        public static final float[] getFirstPoints(ReplyStickerPoints points) {
            return firstPoints;
        }

        public static final float[] getSecondPoints(ReplyStickerPoints points) {
            return secondPoints;
        }
    }

    public static final class ReplyStickerHelper {
        /**
         * Insets left, top and right by the padding and the bottom by the bottom padding; e.g.
         * width 300, height 200, padding 10 and bottom padding 30 give (10, 10, 290, 170).
         */
        public static void fillRectBounds(ReplySticker replySticker, RectF outRect, float width, float height) {
            float left = ReplyStickerDelegate.Companion.getPadding();
            float top = ReplyStickerDelegate.Companion.getPadding();
            float right = width - ReplyStickerDelegate.Companion.getPadding();
            height -= ReplyStickerDelegate.Companion.getBottomPadding();
            outRect.set(left, top, right, height);
        }

        public static float getMarginRatio(ReplySticker replySticker) {
            return 0.25f;
        }

        public static List<ClickableSticker> buildClickableStickers(ReplySticker replySticker) {
            // A non-clickable sticker yields null, not an empty list.
            if (!replySticker.getShouldBeClickable()) {
                return null;
            }
            // Pixel height of the owner strip, converted from 60 dp; it is the bottom edge of the
            // first region and the top edge of the second.
            float replyHeight = Screen.dp(60);
            float leftPadding = ReplyStickerDelegate.Companion.getPadding();
            float bottomPadding = ReplyStickerDelegate.Companion.getBottomPadding();
            float width = replySticker.getOriginalWidth();
            float height = replySticker.getOriginalHeight();

            // Upper part: owner area
            StickerUtils.INSTANCE.fillRectPoints(ReplyStickerPoints.getFirstPoints(DEFAULT_POINTS), leftPadding, leftPadding,
                    width - leftPadding, replyHeight);

            // Reply area over the full inner height
            StickerUtils.INSTANCE.fillRectPoints(ReplyStickerPoints.getSecondPoints(DEFAULT_POINTS),
                    leftPadding, leftPadding, width - leftPadding, height - bottomPadding);
            // Set y of the first two corners to the upper part's height
            ReplyStickerPoints.getSecondPoints(DEFAULT_POINTS)[1] = replyHeight;
            ReplyStickerPoints.getSecondPoints(DEFAULT_POINTS)[3] = replyHeight;

            // Inner matrix first, then sticker matrix: the local corners take the inner transform
            // before the sticker's own transform to the screen.
            replySticker.getInnerMatrix().mapPoints(ReplyStickerPoints.getFirstPoints(DEFAULT_POINTS));
            replySticker.getStickerMatrix().mapPoints(ReplyStickerPoints.getFirstPoints(DEFAULT_POINTS));
            replySticker.getInnerMatrix().mapPoints(ReplyStickerPoints.getSecondPoints(DEFAULT_POINTS));
            replySticker.getStickerMatrix().mapPoints(ReplyStickerPoints.getSecondPoints(DEFAULT_POINTS));
            List firstPoints = StickerUtils.INSTANCE.toClickablePoints(ReplyStickerPoints.getFirstPoints(DEFAULT_POINTS));
            List secondPoints = StickerUtils.INSTANCE.toClickablePoints(ReplyStickerPoints.getSecondPoints(DEFAULT_POINTS));
            // The list always holds exactly two entries, the owner region first and the reply
            // region second.
            return CollectionsKt.listOf(new ClickableSticker[]{new ClickableOwner(0, firstPoints), new ClickableReply(0, 0, secondPoints)});
        }

        public static float getAspectRatio(ReplySticker replySticker) {
            return 1.5f;
        }
    }

    /**
     * In buildClickableStickers this matrix is applied to the local corners before
     * getStickerMatrix.
     */
    Matrix getInnerMatrix();

    /**
     * When false, buildClickableStickers returns null.
     */
    boolean getShouldBeClickable();

    void setAvatarBitmap(Bitmap bitmap);

    void setLoadingVisible(boolean visible);
}
