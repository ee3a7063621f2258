/*
 * In-memory index of the phone's contact numbers, built once per application context and rebuilt
 * by refresh. Lookups strip separators on both sides, so formatted and bare numbers match. Every
 * method is synchronized on the instance. refresh fills new maps before swapping them in, so a
 * lookup sees either the old index or the new one.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.HashMap;

/**
 * The app's copy of the phone's contacts: names and contact ids by number.
 */
public final class ContactsManager {
    private static ContactsManager instance;
    private final Context context;
    private HashMap names = new HashMap();
    private HashMap contactIds = new HashMap();

    private ContactsManager(Context context) {
        this.context = context;
        // The constructor queries the provider at once. The first getInstance call therefore does
        // that I/O on its caller's thread.
        refresh();
    }

    public static synchronized ContactsManager getInstance(Context context) {
        // Keyed to the application context, as CallLogDatabase is. A different one rebuilds the
        // index.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ContactsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Reads the phone's contacts again. */
    public synchronized void refresh() {
        HashMap newNames = new HashMap();
        HashMap newIds = new HashMap();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // For example, "(555) 123-4567" is stored under "5551234567". When two contacts
                // share a number, the later row overwrites the earlier one.
                String number = PhoneNumberUtils.stripSeparators(cursor.getString(0));
                newNames.put(number, cursor.getString(1));
                newIds.put(number, Long.valueOf(cursor.getLong(2)));
            }
            // Without a cursor, the swap below leaves both maps empty.
            cursor.close();
        }
        names = newNames;
        contactIds = newIds;
    }

    /** The name of the contact with this number, or null. */
    public synchronized String getName(String number) {
        // The same stripping as refresh, so "555-123-4567" finds the entry stored as "5551234567".
        return (String) names.get(PhoneNumberUtils.stripSeparators(number));
    }

    /** The id of the contact with this number, or null. */
    public synchronized Long getContactId(String number) {
        return (Long) contactIds.get(PhoneNumberUtils.stripSeparators(number));
    }
}
