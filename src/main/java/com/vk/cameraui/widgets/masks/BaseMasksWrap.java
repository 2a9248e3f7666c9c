package com.vk.cameraui.widgets.masks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.dto.masks.Mask;

/**
 * The masks' panel of the camera.
 */
public final class BaseMasksWrap {

    /**
     * Only a holder of the listener type, never made.
     */
    private BaseMasksWrap() {
    }

    /** Hears of the mask chosen, with the prize it may carry. */
    public interface MasksListener {
        /**
         * prizeId is null when the mask carries no prize.
         */
        void onMaskChanged(@NonNull Mask mask, @Nullable String prizeId);
    }
}
