/*
 * Shows the retention notification whenever this receiver gets a broadcast, and exposes that
 * notification's id under its own constant.
 */
package com.obsavia.happyme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsavia.happyme.logic.RetentionNotification;

public class NotificationReceiver extends BroadcastReceiver {

	public static final int Notifcationid = RetentionNotification.NotifcationId;

	@Override
	public void onReceive(Context context, Intent intent) {
        RetentionNotification.present(context);
	}

}
