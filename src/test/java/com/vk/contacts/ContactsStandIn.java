package com.vk.contacts;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.vtosters.lite.QueryOnlyProvider;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's address book: answers the phones table with the contacts added
 * to it, one row each with the contact's name and number.
 */
public class ContactsStandIn extends QueryOnlyProvider {
    /**
     * The list is static, so every provider registered by add answers with the same rows, and it
     * lasts across tests until clear is called.
     */
    private static final List<String[]> phones = new ArrayList<>();

    /** Registers the stand-in under the contacts authority and lists the contact's phone. */
    public static void add(String name, String phone) {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        phones.add(new String[] {name, phone});
    }

    public static void clear() {
        phones.clear();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query gets these two columns and every added row, whatever uri, projection,
        // selection or sort order was asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (String[] phone : phones) {
            cursor.addRow(phone);
        }
        return cursor;
    }
}
