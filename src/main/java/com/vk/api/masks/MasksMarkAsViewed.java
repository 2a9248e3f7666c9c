/*
 * Sends masks.markAsViewed for the given mask id string through the boolean request base.
 */
package com.vk.api.masks;

import com.vk.api.base.BooleanApiRequest;

public final class MasksMarkAsViewed extends BooleanApiRequest {
    public MasksMarkAsViewed(String maskIds) {
        super("masks.markAsViewed");
        addParam("mask_ids", maskIds);
    }
}
