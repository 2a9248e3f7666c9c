package com.vk.attachpicker.analytics;

import com.vtosters.lite.data.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * What was done in one photo editor session: each tool is noted as used while editing ("edit") or
 * present in the saved photo ("save"); send() reports the session as one event and starts anew.
 */
public final class EditorAnalytics {
    /**
     * One instance serves every editor session; send() is what separates one session from the
     * next.
     */
    private static final EditorAnalytics INSTANCE = new EditorAnalytics();
    private Analytics.Event event = Analytics.event("photo_editor");

    private EditorAnalytics() {}

    public static EditorAnalytics getInstance() {
        return INSTANCE;
    }

    private void note(String tool, boolean saved) {
        // The key is the tool plus a suffix, e.g. "crop_save". Noting a tool again rewrites the
        // same 1, so the event records that a tool was used, not how often.
        event.put(tool + (saved ? "_save" : "_edit"), 1);
    }

    public void onCustomSticker(boolean saved) {
        note("custom_sticker", saved);
    }

    public void onStickers(List<?> tags, boolean saved) {
        // The tags are stored as their string at call time, e.g. "[a, b]", so later changes to the
        // list do not reach the event.
        event.put("stickers" + (saved ? "_save" : "_edit"), new ArrayList<>(tags).toString());
    }

    public void onText(boolean saved) {
        note("text", saved);
    }

    public void onDrawing(boolean saved) {
        note("drawing", saved);
    }

    public void onCrop(boolean saved) {
        note("crop", saved);
    }

    public void onFilter(boolean saved) {
        note("filter", saved);
    }

    public void onEnhance(boolean saved) {
        note("enhance", saved);
    }

    public void send() {
        event.send();
        // The next session starts from a fresh event with none of this session's keys.
        event = Analytics.event("photo_editor");
    }
}
