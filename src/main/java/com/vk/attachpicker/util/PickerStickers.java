package com.vk.attachpicker.util;

import androidx.annotation.Nullable;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stickers.StickerItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The photo editor's stickers (photos.getEditorStickers), the user's recent ones first. The last
 * answer is kept, so that the sticker panel opens at once; preload asks for it ahead.
 */
public class PickerStickers extends ApiRequest<List<StickerItem>> {
    @Nullable private static volatile List<StickerItem> cached;

    public PickerStickers() {
        super("photos.getEditorStickers");
    }

    @Override
    public List<StickerItem> parseResponse(JSONObject response) throws Exception {
        JSONArray items = response.getJSONObject("response").getJSONArray("items");
        List<StickerItem> stickers = new ArrayList<>(items.length());
        for (int i = 0; i < items.length(); i++) {
            stickers.add(StickerItem.parse(items.getJSONObject(i)));
        }
        // Every parsed answer replaces the cache. The list is read-only, so one holder cannot
        // change what the others see.
        cached = Collections.unmodifiableList(stickers);
        return cached;
    }

    /**
     * Null until an answer has been parsed.
     */
    @Nullable
    public static List<StickerItem> getCachedStickers() {
        return cached;
    }

    /** Asks for the stickers in the background; a failure leaves the cache as it was. */
    public static void preload() {
        // Both handlers are empty. Only the cache that parseResponse fills matters, and an error
        // is dropped.
        new PickerStickers().toObservable().subscribe(stickers -> { }, error -> { });
    }
}
