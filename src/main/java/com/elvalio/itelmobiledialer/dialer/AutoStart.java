/*
 * On any broadcast it receives, reads the "autostart" setting and starts RootActivity as a
 * launcher main entry when it equals the yes option. Yes is also used when the key is missing or
 * not an int.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvalio.itelmobiledialer.teletel_uk.R;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
        int autoStart = R.id.auto_start_yes;
        try {
            autoStart = sharedPreferences.getInt("autostart", R.id.auto_start_yes);
        } catch (ClassCastException e) {
        }
        if (R.id.auto_start_yes == autoStart) {
            Intent launch = new Intent(context, RootActivity.class);
            launch.setAction("android.intent.action.MAIN");
            launch.addCategory("android.intent.category.LAUNCHER");
            // A receiver's Context is not an Activity, so starting an activity from it needs a new
            // task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
