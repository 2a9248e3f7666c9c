/*
 * Turns picks from the sticker selection panel into bitmap stickers on the editor. Sticker and
 * emoji picks all go through loadImageSticker, which loads the image on an IO thread and delivers
 * it on the main thread to an EditorBitmapConsumer. That consumer is given the loading-dialog
 * task, the shared dialog reference, the emoji flag and the tag, which are the values
 * addStickerBitmap takes. addStickerBitmap cancels the task, dismisses the dialog, hides the
 * selection and adds a sticker sized to the stickers view. A load error shows a toast, and the
 * other selection kinds call DebugUtils.assertNotReached.
 */
package com.vk.attachpicker.screen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vk.api.photos.PhotosAddEditorRecentSticker;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.selection.SelectionStickerCallbacks;
import com.vk.attachpicker.stickers.selection.h.Sticker;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.core.util.DebugUtils;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.GifItem;
import com.vk.dto.stories.model.StickerType;
import com.vk.imageloader.VKImageLoader;
import com.vk.stories.clickable.models.time.TimeStickerInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 *
 * Listener that adds the picked stickers to the editor screen
 */
class StickerListener implements SelectionStickerCallbacks {

    final EditorScreen screen;

    StickerListener(EditorScreen screen) {
        this.screen = screen;
    }

    private void loadImageSticker(String url, final boolean isEmoji, final String tag) {
        // The reference lets the dialog created inside the task be reached later for dismissal; it
        // stays empty if the task never ran or no activity was attached.
        final AtomicReference<Dialog> dialog = new AtomicReference<>();
        final Runnable loadingDialogTask = new Runnable() {
            @Override
            public void run() {
                Activity activity = screen.getActivity();
                // Without an attached activity no dialog is created.
                if (activity != null) {
                    dialog.set(LoadingDialog.create(activity, 2131888801));
                    dialog.get().show();
                }
            }
        };
        VKImageLoader.loadBitmap(Uri.parse(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EditorBitmapConsumer(this, loadingDialogTask, dialog, isEmoji, tag),
                        error -> ToastUtils.showToast(2131888803));
    }

    @Override
    public void onHashtagSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // The request is built from the sticker id, its result and error are both discarded, and
        // the image load below does not wait for it.
        new PhotosAddEditorRecentSticker(sticker.getId()).toObservable().subscribe(r -> { }, e -> { });
        loadImageSticker(sticker.getUrl(), false, sticker.getTag());
    }

    @Override
    public void onEmojiIndexSelected(String url, int index) {
        // The emoji index becomes the sticker's tag as a string.
        loadImageSticker(url, true, String.valueOf(index));
    }

    @Override
    public void onEmojiSelected(String url, String description) {
        loadImageSticker(url, true, description);
    }

    public void addStickerBitmap(Runnable task, AtomicReference<Dialog> dialog, boolean isEmoji, String tag, Bitmap bitmap) throws Exception {
        // Removing the task from the UI handler cancels it if it is still pending there.
        screen.uiHandler.removeCallbacks(task);
        LoadingDialog.dismiss(dialog.get());
        screen.hideStickerSelection();
        // The sticker's maximum radius is the smaller side of the stickers view, halved for emoji;
        // for example, 1080 by 1920 gives 1080, or 540 for an emoji.
        int maxRadius = Math.min(((ViewGroup) screen.stickersView).getMeasuredWidth(), ((ViewGroup) screen.stickersView).getMeasuredHeight());
        if (isEmoji) {
            maxRadius = maxRadius / 2;
        }
        screen.stickersView.addSticker(new BitmapSticker(bitmap, maxRadius, isEmoji ? StickerType.EMOJI : StickerType.STICKER, tag));
        screen.showStickerTooltip();
        // Emoji and regular stickers are reported through different tracking calls, both with
        // false.
        if (isEmoji) {
            screen.trackStickers(false);
        } else {
            screen.trackStickerUse(false);
        }
    }

    @Override
    public void onSearchModeChanged(boolean searchMode) {
        // This and the remaining unsupported selection kinds are marked as unexpected for this
        // editor.
        DebugUtils.assertNotReached();
    }

    @Override
    public void onTimeStickerSelected(@Nullable TimeStickerInfo timeStickerInfo) {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onMentionSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onQuestionSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void close() {
        // Closing hides the selection without adding anything.
        screen.hideStickerSelection();
    }

    @Override
    public void onMusicSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onPlaceSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onPollSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onLinkSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onCountdownSelected() {
        DebugUtils.assertNotReached();
    }

    @Override
    public void onGifSelected(GifItem gifItem) {
        DebugUtils.assertNotReached();
    }
}
