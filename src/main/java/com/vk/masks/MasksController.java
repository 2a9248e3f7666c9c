package com.vk.masks;

/**
 * The camera's masks.
 */
public final class MasksController {

    private MasksController() {
    }

    /** The catalogs that masks are listed in: the stories camera's, and the video calls'. */
    public enum MasksCatalogType {
        STORY, VOIP
    }
}
