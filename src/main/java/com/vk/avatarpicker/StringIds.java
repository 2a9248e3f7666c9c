/*
 * Gives this package's code the app's string resource ids as named constants of one class. The
 * private constructor keeps it from being instantiated.
 */
package com.vk.avatarpicker;

import com.vtosters.lite.R;

// String resource ids of the avatar picker.
public final class StringIds {
    public static final int img_picker_dialog_item_camera = R.string.img_picker_dialog_item_camera;
    public static final int img_picker_dialog_item_gallery = R.string.img_picker_dialog_item_gallery;
    public static final int permissions_intent_photo = R.string.permissions_intent_photo;
    public static final int permissions_intent_photo_settings = R.string.permissions_intent_photo_settings;
    public static final int permissions_storage = R.string.permissions_storage;

    private StringIds() {
    }
}
