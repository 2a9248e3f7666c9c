package com.vk.attachpicker;

import android.os.Bundle;

import com.vk.attachpicker.fragment.GalleryFragment;

/**
 * Picks photos and videos from the gallery for an attachment; the picked files come back under
 * "result_attachments".
 */
public class PhotoVideoAttachActivity extends AttachActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras go into the intent before super.onCreate, so the base activity finds the gallery
        // screen there.
        getIntent().putExtras(new GalleryFragment.Builder().createIntent(this));
        super.onCreate(savedInstanceState);
    }
}
