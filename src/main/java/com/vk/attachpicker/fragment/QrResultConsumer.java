/*
 * The success counterpart of EntryErrorConsumer: it takes a QR code reading result and passes it
 * to the gallery fragment's onQrCodeRead, together with the entry and index fixed at construction.
 */
package com.vk.attachpicker.fragment;

import com.vk.media.camera.qrcode.QRCodeVisionReader.Result;
import com.vk.mediastore.system.MediaStoreEntry;

import io.reactivex.functions.Consumer;

public final class QrResultConsumer implements Consumer<Object> {
    private final GalleryFragment fragment;
    private final MediaStoreEntry entry;
    private final int index;

    public QrResultConsumer(GalleryFragment galleryFragment, MediaStoreEntry mediaStoreEntry, int index) {
        this.fragment = galleryFragment;
        this.entry = mediaStoreEntry;
        this.index = index;
    }

    @Override
    public final void accept(Object result) {
        // The value is cast to QRCodeVisionReader.Result, so any other emitted type throws
        // ClassCastException.
        this.fragment.onQrCodeRead(this.entry, this.index, (Result) result);
    }
}
