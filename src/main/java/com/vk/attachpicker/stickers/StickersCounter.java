/*
 * Immutable snapshot of how many stickers of each kind a story holds, with a limit and a maximum
 * alongside; it only stores the constructor values and reads them back.
 */
package com.vk.attachpicker.stickers;

import java.util.Set;

public class StickersCounter {
    private final int limitCount;
    private final int maxCount;
    private final int photoCount;
    /**
     * Kept as passed to the constructor, not copied, so later changes to that set show up in
     * getIdCount.
     */
    private final Set<Integer> stickerIds;
    private final int textCount;
    private final int videoCount;
    private final int mentionsCount;
    private final int hashtagsCount;

    /**
     * mentionsCount and hashtagsCount count the mentions and hashtags; i8 is accepted but not stored.
     */
    StickersCounter(Set<Integer> stickerIds, int videoCount, int photoCount, int mentionsCount, int textCount, int hashtagsCount, int limitCount, int maxCount, int i8) {
        this.stickerIds = stickerIds;
        this.videoCount = videoCount;
        this.photoCount = photoCount;
        this.mentionsCount = mentionsCount;
        this.textCount = textCount;
        this.hashtagsCount = hashtagsCount;
        this.limitCount = limitCount;
        this.maxCount = maxCount;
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
     * Distinct ids only: adding ids 5, 5 and 7 to the set gives a size of 2.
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
