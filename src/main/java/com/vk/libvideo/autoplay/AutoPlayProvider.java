package com.vk.libvideo.autoplay;

/**
 * An adapter that tells which of its items play by themselves.
 */
public interface AutoPlayProvider {

    /**
     * The autoplay media of the item at the position, or null.
     */
    AutoPlay getAutoPlay(int position);

    /**
     * Key of the block that holds the item, for lists grouped in blocks.
     */
    default String getBlockKeyAt(int index) {
        // Null means the list has no blocks.
        return null;
    }

    /**
     * The rows the list shows before its items, which positions are counted past.
     */
    default int getHeaderCount() {
        // 0 means positions start at the first item.
        return 0;
    }

    /**
     * The title of the item at the position, named in the autoplay statistics; null if none.
     */
    default String getItemTitle(int position) {
        // Null means no title is reported.
        return null;
    }
}
