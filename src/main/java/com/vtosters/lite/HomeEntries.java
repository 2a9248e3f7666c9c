package com.vtosters.lite;

import com.vk.attachpicker.fragment.AttachDocumentsFragment;
import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.navigation.Navigator;

import java.util.Arrays;
import java.util.List;

/**
 * The home screen's entries: each screen that nothing else opens, through its own Navigator. A
 * part's screens join here as the part compiles.
 */
final class HomeEntries {
    interface Opener {
        Navigator navigator();
    }

    static final class Entry {
        final int title;
        final Opener opener;

        Entry(int title, Opener opener) {
            this.title = title;
            this.opener = opener;
        }
    }

    static final List<Entry> ENTRIES = Arrays.asList(
            new Entry(R.string.picker_gallery, GalleryFragment.Builder::new),
            new Entry(R.string.attach_documents, AttachDocumentsFragment.Builder::new)
    );

    private HomeEntries() {}
}
