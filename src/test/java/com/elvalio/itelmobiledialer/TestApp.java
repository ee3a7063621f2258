/*
 * Test helpers that every screen test builds on. startCallLog creates a RootActivity, starts
 * CallLogActivity with the current tab's content intent under it, and then settles. settle and
 * await drive the main looper together with the support loaders' thread pool, because results only
 * show once both are quiet. addCall and addContact write straight into the app's call-log database
 * and a stub contacts provider, so tests must store their data before starting the screen that
 * reads it.
 */
package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.database.CallLogDatabase;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.stubs.ContactsProvider;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part that Robolectric's TabHost leaves out: starts the tab's activity inside
 * RootActivity. Also runs the main looper while loaders and tasks work in the background, and
 * stores calls and contacts as the dialer and the phone do.
 */
public final class TestApp {
    /**
     * Builds a fresh, fully set-up RootActivity and passes it to the overload below.
     */
    public static ActivityController<CallLogActivity> startCallLog() {
        return startCallLog(Robolectric.buildActivity(RootActivity.class).setup().get());
    }

    public static ActivityController<CallLogActivity> startCallLog(RootActivity root) {
        // Reads the content intent of the tab RootActivity currently shows, so the call log gets
        // the same extras and data it would get from the real tab.
        Intent tab = shadowOf(shadowOf(root.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<CallLogActivity> controller = Robolectric.buildActivity(CallLogActivity.class, tab);
        // The parent must be set before setup(), because anything the activity does with
        // getParent() while it is created or resumed would otherwise see no root.
        shadowOf(controller.get()).setParent(root);
        controller.setup();
        // Lets the initial loads finish, so callers can read adapter counts right away.
        settle();
        return controller;
    }

    /** Runs the main looper until the loaders' background threads and the looper are idle. */
    public static void settle() {
        try {
            // Reads the static executor that the support library's loaders run their background
            // work on. If that class or field is missing, the reflective failure is rethrown
            // unchecked.
            ThreadPoolExecutor loads = (ThreadPoolExecutor) Class.forName("android.support.v4.content.ModernAsyncTask")
                    .getField("THREAD_POOL_EXECUTOR").get(null);
            // Finishes only after three passes in a row in which the pool has no active or queued
            // task and the looper is idle. Each pass ends with a 10 ms sleep, so even a quiet app
            // costs about 30 ms, and any busy pass resets the count to zero. There is no cap, so
            // this keeps waiting for as long as new work keeps arriving.
            for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean idle = loads.getActiveCount() == 0 && loads.getQueue().isEmpty();
                quiet = idle && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks the condition before each settle and stops as soon as it holds. After 300 rounds of
     * at least 30 ms each, roughly nine seconds or more, it returns quietly even if the condition
     * never held, so callers assert on their own afterwards.
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Stores a call as the dialer does; returns its id. */
    public static long addCall(String number, int type, long duration, long date, boolean callThrough) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", type);
        values.put("duration", duration);
        values.put("date", date);
        // The flag is stored as the integer 1 or 0, not as a boolean.
        values.put("callthrough", callThrough ? 1 : 0);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return CallLogDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("calllog", null, values);
    }

    /** Registers the phone's contacts holding this one contact; photo may be null. */
    public static void addContact(long id, String name, String number, byte[] photo) {
        // Registers the stub provider under the real contacts authority, so the app's ordinary
        // contact queries reach it.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentValues values = new ContentValues();
        // Contact id, name, number and photo all go into one Data row.
        values.put(ContactsContract.Data.CONTACT_ID, id);
        values.put(ContactsContract.Data.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.Contacts.Photo.PHOTO, photo);
        contacts.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
