package com.elvalio.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Stand-in for the phone's Contacts provider, which is the device's: tests register it under
 * ContactsContract.AUTHORITY and insert rows of contact_id, display_name, data1 (the number) and
 * an optional data15 (the photo). It answers the phone-number list and a contact's photo.
 */
public final class ContactsProvider extends ContentProvider {
    private final ArrayList<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its args and sortOrder are ignored, unlike the platform provider: rows come
        // back in insertion order, filtered only by contact id on photo URIs.
        boolean photo = ContactsContract.Contacts.Photo.CONTENT_DIRECTORY.equals(uri.getLastPathSegment());
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            if (photo && !uri.getPathSegments().get(1).equals(row.getAsString(ContactsContract.Data.CONTACT_ID))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI here, where the platform provider gives a MIME type.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
