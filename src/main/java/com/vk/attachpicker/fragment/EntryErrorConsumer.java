/*
 * Reports a failed QR code read to the gallery fragment, pairing the error with the media store
 * entry and index captured when this consumer was built.
 */
package com.vk.attachpicker.fragment;

import com.vk.mediastore.system.MediaStoreEntry;

import io.reactivex.functions.Consumer;

public final class EntryErrorConsumer implements Consumer<Object> {
    private final GalleryFragment fragment;
    private final MediaStoreEntry entry;
    private final int index;

    public EntryErrorConsumer(GalleryFragment galleryFragment, MediaStoreEntry mediaStoreEntry, int index) {
        this.fragment = galleryFragment;
        this.entry = mediaStoreEntry;
        this.index = index;
    }

    @Override
    public final void accept(Object error) {
        // The error arrives typed as Object and is cast to Throwable, so any other value would
        // throw ClassCastException here.
        this.fragment.onQrCodeReadError(this.entry, this.index, (Throwable) error);
    }
}
