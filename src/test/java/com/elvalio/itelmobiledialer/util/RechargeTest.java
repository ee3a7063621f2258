/*
 * Runs RechargeApi against a local RechargeServer stub for each recharge type and for failure
 * cases, reading the outcome from the message of the last alert dialog shown. It also checks that
 * confirming a failed recharge sends a local broadcast that asks the dialer to register again.
 * Each test gets its own server with one user, and the server is stopped afterwards.
 */
package com.elvalio.itelmobiledialer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.TestApp;
import com.elvalio.stubs.RechargeServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * A plain activity serves as the context the alert dialogs are shown in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private RechargeServer server;

    @Before
    public void startServer() throws Exception {
        server = new RechargeServer();
        server.addUser("alice", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each call ends once exactly two more dialogs have been shown than before it began, and the
     * message of the latest is the result. If await gives up, the message of an older dialog comes
     * back.
     */
    private String recharge(String url, String password, int type, String... data) {
        int dialogs = ShadowAlertDialog.getShownDialogs().size() + 2;
        new RechargeApi(activity, url, "alice", password).recharge(type, data);
        TestApp.await(() -> ShadowAlertDialog.getShownDialogs().size() == dialogs);
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachTypeRechargesWhenPaidOrKnownAndFailsOtherwise() {
        // The paid reference, card serial and code, and pin with password that the later requests
        // do or do not match.
        server.markPaid("REF1", "10", "GBP");
        server.addCard("4000111122223333", "77");
        server.addPin("123456", "pw");
        String success = "Recharge Successful";
        // Type 2 sends amount, reference, currency and "2", and an unpaid reference fails. Type 1
        // sends card and code, and the wrong code fails. Type 4 sends a pin and "5", and an
        // unknown pin fails.
        assertEquals(success, recharge(server.url(), "secret", 2, "10", "REF1", "GBP", "2"));
        assertEquals("Recharge Failed, Payment Failure", recharge(server.url(), "secret", 2, "10", "REF2", "GBP", "2"));
        assertEquals(success, recharge(server.url(), "secret", 1, "4000111122223333", "77"));
        assertEquals("Recharge Failed, Invalid Card serial", recharge(server.url(), "secret", 1, "4000111122223333", "78"));
        assertEquals(success, recharge(server.url(), "secret", 4, "123456", "5"));
        assertEquals("Recharge Failed, Invalid parameter", recharge(server.url(), "secret", 4, "999999", "5"));
        // Type 3 succeeds with the pin and password once, and the same request fails the second
        // time.
        assertEquals(success, recharge(server.url(), "secret", 3, "123456", "pw"));
        assertEquals("Recharge Failed, Invalid parameter", recharge(server.url(), "secret", 3, "123456", "pw"));
    }

    @Test
    public void aWrongPasswordOrNoUrlFailsAndOkAsksTheDialerToRegisterAgain() {
        List<Intent> received = new ArrayList<>();
        // Listens on the local broadcast action the dialer's screen reacts to.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        assertEquals("Recharge Failed, Invalid password", recharge(server.url(), "wrong", 1, "4000111122223333", "77"));
        // With no URL the message carries no reason.
        assertEquals("Recharge Failed", recharge(null, "secret", 2, "10", "REF1", "GBP", "2"));
        // Pressing OK on the failure dialog sends a broadcast with the "start_registration" extra
        // and closes the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        assertTrue(received.get(0).hasExtra("start_registration"));
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
