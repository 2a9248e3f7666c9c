package com.vk.attachpicker;

import android.content.Intent;

/**
 * The activity that hosts a picker screen: the screen hands it the result, which it returns to
 * whoever opened the picker.
 */
public interface AttachResulter {
    /**
     * This intent becomes the activity's result for the picker's opener.
     */
    void deliverResult(Intent result);
}
