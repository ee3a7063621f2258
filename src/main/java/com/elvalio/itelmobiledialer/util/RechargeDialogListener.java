/*
 * Handles the OK button of the result dialog built by RechargeTask: it dismisses that dialog
 * through the task's dialog field, then sends a local broadcast carrying a start_registration
 * extra, using the owner's context.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class RechargeDialogListener implements DialogInterface.OnClickListener {
    final RechargeTask task;

    RechargeDialogListener(RechargeTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.dialog.dismiss();
        Intent in = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        in.putExtra("start_registration", "");
        LocalBroadcastManager.getInstance(this.task.owner.context).sendBroadcast(in);
    }
}
