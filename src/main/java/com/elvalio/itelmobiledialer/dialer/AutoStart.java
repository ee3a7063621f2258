package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvalio.itelmobiledialer.teletel_uk.R;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MobileDialer", 0);
        int i = R.id.auto_start_yes;
        try {
            // A non-int value stored under "autostart" throws ClassCastException. That is ignored,
            // leaving auto-start enabled, the same as when the key is absent.
            i = sharedPreferences.getInt("autostart", R.id.auto_start_yes);
        } catch (ClassCastException e) {
        }
        if (R.id.auto_start_yes == i) {
            Intent intent2 = new Intent(context, RootActivity.class);
            intent2.setAction("android.intent.action.MAIN");
            intent2.addCategory("android.intent.category.LAUNCHER");
            intent2.addFlags(268435456);
            context.startActivity(intent2);
        }
    }
}
