/*
 * Sends a boot broadcast to the app and checks which activity its receiver starts, depending on
 * the "autostart" preference.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvalio.itelmobiledialer.teletel_uk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the looper so the receiver handles the broadcast, then returns the activity it started,
     * or null if none.
     */
    private Intent boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootStartsTheDialerUnlessAutoStartIsSetToAnotherChoice() {
        // With no preference stored, boot opens RootActivity.
        assertEquals(RootActivity.class.getName(), boot().getComponent().getClassName());
        app.getSharedPreferences("MobileDialer", 0).edit().putString("autostart", "no").commit();
        // A String under the key still leads to a start. FLAG_ACTIVITY_NEW_TASK is needed because
        // the start comes from a receiver, not from an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, boot().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        app.getSharedPreferences("MobileDialer", 0).edit().putInt("autostart", R.id.auto_start_yes).commit();
        assertEquals(RootActivity.class.getName(), boot().getComponent().getClassName());
        // Any int other than the "yes" radio button's id turns auto-start off.
        app.getSharedPreferences("MobileDialer", 0).edit().putInt("autostart", R.id.auto_start_yes + 1).commit();
        assertNull(boot());
    }
}
