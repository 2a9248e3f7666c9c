/*
 * Holds the stickers of one story canvas in a list kept sorted by layer type, together with one
 * timestamp that is pushed into each sticker just before it is drawn. Stickers added through
 * addSticker or addStickers land after those of equal or lower layer type, so list order is also
 * drawing order. The draw methods split the work: draw paints every sticker not being edited,
 * while drawBelowLayer and drawAboveLayer leave out the last sticker when there are several and
 * drawLastSticker paints only that one. Type queries go through findSticker, which returns the
 * first sticker a predicate accepts, and removeSticker and clear release RLottieSticker resources.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.attachpicker.stickers.post.BaseStoryPostSticker;
import com.vk.attachpicker.stickers.reply.ReplySticker;
import com.vk.attachpicker.stickers.text.MakerOfClickableStickers;
import com.vk.dto.stories.model.clickable.ClickableStickers;
import com.vk.stories.clickable.stickers.StoryMusicSticker;
import com.vk.stories.clickable.stickers.StoryPollSticker;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class StickersState {
    public static final StickersState EMPTY = new StickersState();
    private final ArrayList<ISticker> stickers;
    /**
     * -1 until setTimestampMs is called; a state made by copy also starts at -1.
     */
    private int timestampMs;

    public StickersState() {
        this.stickers = new ArrayList<>();
        this.timestampMs = -1;
    }

    public StickersState(@NonNull ISticker iSticker) {
        this();
        this.stickers.add(iSticker);
    }

    public StickersState(@NonNull List<ISticker> list) {
        this();
        this.stickers.addAll(list);
    }

    public void setTimestampMs(int timestampMs) {
        this.timestampMs = timestampMs;
    }

    public StickersState copy() {
        // Each sticker is replaced by what its own copy() returns, in the same order; the
        // timestamp is not carried over.
        StickersState stickersState = new StickersState();
        for (int i = 0; i < this.stickers.size(); i++) {
            stickersState.stickers.add(this.stickers.get(i).copy());
        }
        return stickersState;
    }

    @Nullable
    public ISticker getStickerInEditMode() {
        // First sticker in list order whose getInEditMode is true, or null when none is being
        // edited.
        return findSticker(ISticker::getInEditMode);
    }

    @Nullable
    public IScalableSticker getIScalableSticker() {
        return (IScalableSticker) findSticker(ScalableStickerMatcher.INSTANCE);
    }

    @Nullable
    public StoryMusicSticker getMusicSticker() {
        return (StoryMusicSticker) findSticker(MusicStickerMatcher.INSTANCE);
    }

    public int size() {
        return this.stickers.size();
    }

    public ISticker getSticker(int index) {
        return this.stickers.get(index);
    }

    public ArrayList<ISticker> getStickers() {
        // Returns the backing list itself; adding to it directly bypasses the layer ordering that
        // addSticker keeps.
        return this.stickers;
    }

    @Nullable
    public IVideoSticker getIVideoSticker() {
        return (IVideoSticker) findSticker(IVideoStickerMatcher.INSTANCE);
    }

    // Inserts the sticker keeping the list ordered by layer type
    public void addSticker(ISticker iSticker) {
        // Example with layer types [1, 2, 2, 5]: adding 3 passes both bounds and the loop inserts
        // it before the 5; adding another 2 lands after both 2s; adding 0 goes to index 0 and
        // adding 5 or more to the end. An empty list takes the sticker at index 0.
        int index = 0;
        if (!this.stickers.isEmpty() && iSticker.getStickerLayerType() >= this.stickers.get(0).getStickerLayerType()) {
            if (iSticker.getStickerLayerType() < this.stickers.get(this.stickers.size() - 1).getStickerLayerType()) {
                // Only reached when the new type lies between the first and last types, so the
                // last sticker always has a higher type and the loop returns before running out.
                for (int i = 0; i != this.stickers.size(); i++) {
                    ISticker placed = this.stickers.get(i);
                    if (iSticker.getStickerLayerType() < placed.getStickerLayerType()) {
                        this.stickers.add(i, iSticker);
                        return;
                    }
                }
            }
            // Reached when the type is at least the last sticker's type; equal types go after the
            // existing ones and so are drawn after them.
            index = this.stickers.size();
        }
        this.stickers.add(index, iSticker);
    }

    public void addStickers(List<ISticker> list) {
        for (ISticker sticker : list) {
            addSticker(sticker);
        }
    }

    public void removeSticker(ISticker iSticker) {
        // An RLottieSticker is released even when it was not in the list.
        this.stickers.remove(iSticker);
        if (iSticker instanceof RLottieSticker) {
            ((RLottieSticker) iSticker).release();
        }
    }

    @Nullable
    private StoryPollSticker getPollSticker() {
        return (StoryPollSticker) findSticker(PollStickerMatcher.INSTANCE);
    }

    @Nullable
    private BaseStoryPostSticker getPostSticker() {
        return (BaseStoryPostSticker) findSticker(PostStickerMatcher.INSTANCE);
    }

    @Nullable
    public ClickableStickers getClickableStickers(int originalWidth, int originalHeight) {
        // Lists from stickers that make clickable stickers are gathered in layer order; a null
        // list is skipped.
        List arrayList = new ArrayList<>();
        for (ISticker iSticker : this.stickers) {
            if (iSticker instanceof MakerOfClickableStickers) {
                List clickableStickers = ((MakerOfClickableStickers) iSticker).getClickableStickers();
                if (clickableStickers != null) {
                    arrayList.addAll(clickableStickers);
                }
            }
        }
        // No clickable entries gives null rather than an object with an empty list.
        if (!arrayList.isEmpty()) {
            return new ClickableStickers(originalWidth, originalHeight, arrayList);
        }
        return null;
    }

    public void draw(Canvas canvas, boolean isLayerTypeHardware) {
        for (int i = 0; i != this.stickers.size(); i++) {
            // Only edit-mode stickers are skipped here; unlike the layer-split methods, visibility
            // is not checked.
            if (!this.stickers.get(i).getInEditMode()) {
                this.stickers.get(i).setTimestampMsValue(this.timestampMs);
                this.stickers.get(i).drawWithLayer(canvas, isLayerTypeHardware);
            }
        }
    }

    public void drawLastSticker(@NonNull Canvas canvas, boolean isLayerTypeHardware) {
        // With exactly one sticker nothing is drawn here, since the layer-split methods then
        // include it; with two or more, the last sticker is drawn whatever its layer type, edit
        // mode or visibility.
        if (this.stickers.size() > 1) {
            ISticker iSticker = this.stickers.get(this.stickers.size() - 1);
            iSticker.setTimestampMsValue(this.timestampMs);
            iSticker.drawWithLayer(canvas, isLayerTypeHardware);
        }
    }

    // The last sticker is left out when there is more than one
    public void drawBelowLayer(@NonNull Canvas canvas, boolean isLayerTypeHardware, int layerType) {
        // Example: with three stickers the loop covers indices 0 and 1; with one sticker it covers
        // index 0; with none the bound is 0 and nothing runs.
        for (int i = 0; i != this.stickers.size() - (this.stickers.size() > 1 ? 1 : 0); i++) {
            ISticker iSticker = this.stickers.get(i);
            // Layer types equal to layerType are drawn by neither this method nor drawAboveLayer.
            if (iSticker.getStickerLayerType() < layerType && !iSticker.getInEditMode() && iSticker.isStickerVisible()) {
                iSticker.setTimestampMsValue(this.timestampMs);
                iSticker.drawWithLayer(canvas, isLayerTypeHardware);
            }
        }
    }

    // The last sticker is left out when there is more than one
    public void drawAboveLayer(@NonNull Canvas canvas, boolean isLayerTypeHardware, int layerType) {
        // Same bounds as drawBelowLayer; only layer types strictly above layerType are drawn.
        for (int i = 0; i != this.stickers.size() - (this.stickers.size() > 1 ? 1 : 0); i++) {
            ISticker iSticker = this.stickers.get(i);
            if (iSticker.getStickerLayerType() > layerType && !iSticker.getInEditMode() && iSticker.isStickerVisible()) {
                iSticker.setTimestampMsValue(this.timestampMs);
                iSticker.drawWithLayer(canvas, isLayerTypeHardware);
            }
        }
    }

    public void translate(int x, int y) {
        for (ISticker sticker : this.stickers) {
            sticker.translate(x, y);
        }
    }

    public void mapMatrices(Matrix src, Matrix dst) {
        for (ISticker sticker : this.stickers) {
            sticker.mapMatrices(src, dst);
        }
    }

    public void reinsertSticker(int index) {
        // Out-of-range indices are ignored.
        if (index >= 0 && this.stickers.size() > index) {
            ISticker sticker = getSticker(index);
            this.stickers.remove(index);
            // Re-adding through addSticker puts the sticker back in layer order after any others
            // of its type, so [1, 2a, 2b] with index 1 becomes [1, 2b, 2a].
            addSticker(sticker);
        }
    }

    public void startAnimations() {
        for (int i = 0; i != this.stickers.size(); i++) {
            // A sticker that reports isInteractive must also be an AnimateSticker, or the cast
            // throws.
            if (this.stickers.get(i).isInteractive()) {
                ((AnimateSticker) this.stickers.get(i)).start();
            }
        }
    }

    public void stopAnimations() {
        for (int i = 0; i != this.stickers.size(); i++) {
            if (this.stickers.get(i).isInteractive()) {
                ((AnimateSticker) this.stickers.get(i)).stop();
            }
        }
    }

    public void clear() {
        for (int i = 0; i != this.stickers.size(); i++) {
            // Lottie stickers are released before the list is emptied, as removeSticker does for
            // one.
            if (getSticker(i) instanceof RLottieSticker) {
                ((RLottieSticker) getSticker(i)).release();
            }
        }
        this.stickers.clear();
    }

    public boolean hasStickerInEditMode() {
        return getStickerInEditMode() != null;
    }

    @Nullable
    public ReplySticker getReplySticker() {
        return (ReplySticker) findSticker(ReplyStickerMatcher.INSTANCE);
    }

    public boolean hasIScalableSticker() {
        return getIScalableSticker() != null;
    }

    public boolean hasCameraVideoSticker() {
        return findSticker(CameraVideoStickerMatcher.INSTANCE) != null;
    }

    public boolean hasMusicSticker() {
        return getMusicSticker() != null;
    }

    public boolean hasVideoSticker() {
        return findSticker(NonCameraVideoStickerMatcher.INSTANCE) != null;
    }

    public boolean hasPostSticker() {
        return getPostSticker() != null;
    }

    public boolean hasReplySticker() {
        return getReplySticker() != null;
    }

    public boolean hasReplyPostOrPollSticker() {
        // Checks stop at the first kind found: reply, then post, then poll.
        return hasReplySticker() || hasPostSticker() || getPollSticker() != null;
    }

    public boolean hasIVideoSticker() {
        return getIVideoSticker() != null;
    }

    @Nullable
    public ISticker findSticker(@NonNull Function1<ISticker, Boolean> function1) {
        for (int i = 0; i != this.stickers.size(); i++) {
            // First match in list order, so the lowest layer type wins when several match.
            if (function1.invoke(this.stickers.get(i)).booleanValue()) {
                return this.stickers.get(i);
            }
        }
        return null;
    }

    // The kinds that the matchers (ScalableStickerMatcher .. NonCameraVideoStickerMatcher) look for,
    // under the names that they call.
    static Boolean isScalable(ISticker sticker) {
        return sticker instanceof IScalableSticker;
    }

    static Boolean isMusic(ISticker sticker) {
        return sticker instanceof StoryMusicSticker;
    }

    static Boolean isIVideo(ISticker sticker) {
        return sticker instanceof IVideoSticker;
    }

    static Boolean isPoll(ISticker sticker) {
        return sticker instanceof StoryPollSticker;
    }

    static Boolean isPost(ISticker sticker) {
        return sticker instanceof BaseStoryPostSticker;
    }

    static Boolean isReply(ISticker sticker) {
        return sticker instanceof ReplySticker;
    }

    static Boolean isCameraVideo(ISticker sticker) {
        return sticker instanceof CameraVideoViewSticker;
    }

    static Boolean isNonCameraVideo(ISticker sticker) {
        // VideoViewSticker instances whose isFromCamera is true are excluded here.
        return sticker instanceof VideoViewSticker && !((VideoViewSticker) sticker).isFromCamera();
    }
}
