package com.vtosters.lite.ui.adapters.documents;

import android.content.Context;
import android.text.format.Formatter;

/** The document rows' helpers: a document's size as a short text such as "1.2 MB". */
public final class DocumentHolder {
    private DocumentHolder() {
    }

    public static String formatSize(long size, Context context) {
        // Units and rounding follow the platform and the context's locale.
        return Formatter.formatShortFileSize(context, size);
    }
}
