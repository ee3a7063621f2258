/*
 * Static helpers that the call-log loaders run for each row. Names come straight from
 * ContactsManager's snapshot. Photos are found by contact id and decoded from the Contacts
 * provider.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import java.io.InputStream;

/**
 * Names and photos of the contacts that call-log numbers belong to, looked up in ContactsManager.
 */
public final class ContactDataUtil {
    public static String getContactName(Context context, String number) {
        return ContactsManager.getInstance(context).getName(number);
    }

    /** The contact's photo, or null when the number is no contact's or the contact has none. */
    public static Bitmap getContactPhoto(Context context, String number) {
        // Null when the number is absent from the snapshot, so a contact added since the last
        // refresh has no photo here.
        Long id = ContactsManager.getInstance(context).getContactId(number);
        if (id == null) {
            return null;
        }
        InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.longValue()));
        // decodeStream can also return null for data it cannot decode. The caller then shows the
        // placeholder.
        return photo == null ? null : BitmapFactory.decodeStream(photo);
    }
}
