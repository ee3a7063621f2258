/*
 * Launcher tab host whose single tab runs CallLogActivity as its content.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;

/**
 * The app's start: a tab host whose tab holds the call log, which hands Back to it.
 */
public class RootActivity extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("calllog").setIndicator("Call log")
                .setContent(new Intent(this, CallLogActivity.class)));
    }

    /**
     * Public so the hosted call-log Activity can end the whole host on Back. Finishing this
     * Activity also ends the Activities hosted in its tab.
     */
    public void handleBackPress() {
        finish();
    }
}
