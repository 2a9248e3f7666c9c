/*
 * Trim-screen close listener that, on a later Picker post, tells the media viewer trimming ended
 * and then reselects the stored media entry in its controller.
 */
package com.vk.attachpicker.screen;

import com.vk.attachpicker.Picker;
import com.vk.mediastore.system.MediaStoreEntry;

class ViewerScreen implements TrimScreen.TrimCloseListener
{
    final MediaStoreEntry entry;
    final MediaViewerScreen screen;

    ViewerScreen(MediaViewerScreen screen1, MediaStoreEntry entry1)
    {
        screen = screen1;
        entry = entry1;
    }

    @Override
    public void onClosed()
    {
        Picker.post(new Runnable()
        {
            public void run()
            {
                showEntry(entry);
            }
        });
    }

    /**
     * The viewer is told the trim closed before the entry is selected.
     */
    public void showEntry(MediaStoreEntry entry)
    {
        screen.onTrimClosed();
        screen.controller.select(entry);
    }
}
