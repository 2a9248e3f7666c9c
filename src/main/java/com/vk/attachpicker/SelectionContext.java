package com.vk.attachpicker;

import android.content.Intent;
import android.net.Uri;

import com.vk.core.notifications.NotificationCenter;
import com.vk.mediastore.system.MediaStoreEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * The media entries picked in the gallery, in picking order, and the result intents that hand a
 * picked or edited file back to the screen that opened the picker.
 */
public class SelectionContext {
    public static final String RESULT_FILES = "result_files";
    /** NotificationCenter's event of a pick or unpick, with the number of picked entries. */
    public static final int SELECTION_CHANGED = 1001;

    private final ArrayList<MediaStoreEntry> selected = new ArrayList<>();
    private final int maxCount;

    public SelectionContext(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Picks or unpicks the entry; false when the limit is reached. */
    public boolean toggle(MediaStoreEntry entry) {
        // Removal goes by equals and tells whether the entry was picked; toggling a picked entry
        // unpicks it.
        if (!selected.remove(entry)) {
            // The limit applies only to adding. With a maxCount of 0 or less nothing can be
            // picked.
            if (selected.size() >= maxCount) {
                return false;
            }
            selected.add(entry);
        }
        // Sent after a pick or unpick; a refused pick sends nothing.
        NotificationCenter.getInstance().sendNotification(SELECTION_CHANGED, selected.size(), null);
        return true;
    }

    /** 1-based position of the entry among the picked ones, 0 when it is not picked. */
    public int indexOf(MediaStoreEntry entry) {
        // indexOf gives -1 when the entry is absent, so 0 means not picked.
        return selected.indexOf(entry) + 1;
    }

    public static Intent createResultIntent(Uri uri) {
        ArrayList<String> uris = new ArrayList<>();
        // A single URI, as a string, in a one-item list.
        uris.add(uri.toString());
        return new Intent().putStringArrayListExtra(RESULT_FILES, uris);
    }

    public static Intent createResult(File file) {
        return createResultIntent(Uri.fromFile(file));
    }

    public static Intent buildFileIntent(File file) {
        return createResult(file);
    }

    public static Intent buildEntryIntent(MediaStoreEntry entry) {
        return createResultIntent(entry.uri);
    }
}
