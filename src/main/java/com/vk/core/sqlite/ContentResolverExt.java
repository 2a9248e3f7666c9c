/*
 * Shortcut for ContentResolver.query that passes no selection arguments and no sort order.
 */
package com.vk.core.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

// Этот файл содержит методы-расширения для класса android.content.ContentResolver
public final class ContentResolverExt {
    public static final Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection) {
        return resolver.query(uri, projection, selection, null, null);
    }
}
