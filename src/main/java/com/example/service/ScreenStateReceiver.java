/*
 * Reacts to screen and boot broadcasts. Screen off starts LockScreenService and screen on opens
 * MainScreenLockActivity, each skipped when valid_edapplock is 1, while boot completion starts the
 * service whatever that value is.
 */
package com.example.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.MainScreenLockActivity;

public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        	if (Utils.getFromUserDefaults1(context, "valid_edapplock") != 1) {
            	BootCompleteReceiver.StartService(context);
			}
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            if (Utils.getFromUserDefaults1(context, "valid_edapplock") != 1) {
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                context.startActivity(new Intent(context, MainScreenLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			BootCompleteReceiver.StartService(context);
        }
    }
}
