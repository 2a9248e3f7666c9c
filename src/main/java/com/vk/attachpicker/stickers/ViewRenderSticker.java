/*
 * A bitmap sticker whose clickable regions come from a pluggable function.
 * setClickableStickersProvider stores that function, and getClickableStickers calls it with the
 * sticker's current fill points. Until a provider is set, getClickableStickers returns null rather
 * than an empty list.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.vk.attachpicker.stickers.text.MakerOfClickableStickers;
import com.vk.dto.stories.model.StickerType;
import com.vk.dto.stories.model.clickable.ClickableSticker;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ViewRenderSticker extends BitmapSticker implements MakerOfClickableStickers {

    private boolean ready;
    private Function1<? super PointF[], ? extends List<? extends ClickableSticker>> clickableStickersProvider;

    public ViewRenderSticker(Bitmap bitmap, int id, StickerType type, String tag) {
        super(bitmap, id, type, tag);
    }

    public final void setClickableStickersProvider(Function1<? super PointF[], ? extends List<? extends ClickableSticker>> provider) {
        this.clickableStickersProvider = provider;
    }

    @Override
    public List<ClickableSticker> getClickableStickers() {
        Function1 provider = this.clickableStickersProvider;
        // The provider is read into a local once, so the null check and the call both use the same
        // reference.
        return provider != null ? (List) provider.invoke(getFillPoints()) : null;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }
}
