/*
 * Lists four colour-matrix filters, in the order mono, sepia, warm and cold, each wrapped as kind
 * 1. Building the list has a side effect: for each filter it writes LUT_SIZE to preferences under
 * that filter's table key, not per user.
 */
package com.vk.attachpicker.render.api;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.render.LutManager;
import com.vtosters.lite.R;

import java.util.ArrayList;

/**
 * The colour filters that the editor offers after the plain one. Each is a colour matrix whose
 * lookup table LutManager builds; its table size is stored once it is listed.
 */
public final class FiltersController {
    private FiltersController() {}

    private static ApiFilterWrapper filter(String id, int name, float[] matrix) {
        // The key is "lut_" plus the id, for example lut_sepia. LutManager caches tables by the
        // wrapper's id, not by this key.
        ApiFilter filter = new ApiFilter("lut_" + id, matrix);
        ApiColorPreference.putInt(filter.lutKey, LutManager.LUT_SIZE, false);
        return new ApiFilterWrapper(id, Picker.getContext().getString(name), filter, 1);
    }

    public static ArrayList<ApiFilterWrapper> getFilters() {
        ArrayList<ApiFilterWrapper> filters = new ArrayList<>();
        // Rows give red, green, blue and alpha. Mono gives every channel the same weighted sum, so
        // pure red 255 becomes about 76 in each channel.
        filters.add(filter("mono", R.string.attach_editor_filter_mono, new float[] {
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(filter("sepia", R.string.attach_editor_filter_sepia, new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        // The last column adds a constant. Warm's red is 1.1 x + 10, so 240 reaches 274, which
        // LutManager clamps to 255.
        filters.add(filter("warm", R.string.attach_editor_filter_warm, new float[] {
                1.1f, 0, 0, 0, 10,
                0, 1f, 0, 0, 0,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(filter("cold", R.string.attach_editor_filter_cold, new float[] {
                0.85f, 0, 0, 0, 0,
                0, 1f, 0, 0, 0,
                0, 0, 1.15f, 0, 10,
                0, 0, 0, 1, 0}));
        // Every call builds new wrappers and writes the preferences again.
        return filters;
    }
}
