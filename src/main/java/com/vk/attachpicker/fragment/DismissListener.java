/*
 * Forwards a dialog's dismissal to the gallery fragment's onDialogDismissed, passing along the
 * dialog that was dismissed.
 */
package com.vk.attachpicker.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

public final class DismissListener implements OnDismissListener {
    /**
     * Held as a strong reference, so the fragment stays reachable while a dialog keeps this
     * listener.
     */
    private final GalleryFragment fragment;

    public DismissListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.onDialogDismissed(dialogInterface);
    }
}
