package com.vk.attachpicker.render.api;

/**
 * A colour filter: the key of its lookup table and the colour matrix (4 x 5, as Android's
 * ColorMatrix) that the table is built from. The plain filter has neither and changes nothing.
 */
public class ApiFilter {
    public final String lutKey;
    /**
     * Null for the plain filter; LutManager and AllInOneFilter then leave colours unchanged.
     */
    public final float[] colorMatrix;

    public ApiFilter() {
        this(null, null);
    }

    public ApiFilter(String lutKey, float[] colorMatrix) {
        this.lutKey = lutKey;
        this.colorMatrix = colorMatrix;
    }
}
