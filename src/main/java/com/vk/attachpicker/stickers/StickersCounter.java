package com.vk.attachpicker.stickers;

import java.util.Set;

public class StickersCounter {
    private final int limitCount;
    private final int maxCount;
    private final int photoCount;
    private final Set<Integer> stickerIds;
    private final int textCount;
    private final int videoCount;
    private final int mentionsCount;
    private final int hashtagsCount;

    /**
     * i3 and i5 count the mentions and hashtags; i8 is accepted but not stored.
     */
    StickersCounter(Set<Integer> set, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        this.stickerIds = set;
        this.videoCount = i;
        this.photoCount = i2;
        this.mentionsCount = i3;
        this.textCount = i4;
        this.hashtagsCount = i5;
        this.limitCount = i6;
        this.maxCount = i7;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public int getTextCount() {
        return this.textCount;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    /**
     * Counts distinct ids in the set, so a repeated sticker id counts once.
     */
    public int getIdCount() {
        return this.stickerIds.size();
    }

    public int getPhotoCount() {
        return this.photoCount;
    }

    public int getMentionsCount() {
        return this.mentionsCount;
    }

    public int getHashtagsCount() {
        return this.hashtagsCount;
    }

    public int getLimitCount() {
        return this.limitCount;
    }
}
