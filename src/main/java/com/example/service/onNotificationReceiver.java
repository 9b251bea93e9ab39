/*
 * Posts a notification when any broadcast arrives and the stored is_service_running value is not
 * 1. onReceive reads the top running task to decide whether this app is in front and passes the
 * answer to generateNotification as a string flag. generateNotification builds an auto-cancelling
 * notification whose tap opens either MainActivity or LockActivity. Both branches post under the
 * same id, 3584, so a new notification replaces the previous one instead of stacking.
 */
package com.example.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.LockActivity;
import com.quavidor.keypade.lock.screen.MainActivity;
import com.quavidor.keypade.lock.screen.R;

import java.util.List;

public class onNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a stored value of exactly 1 suppresses the notification.
        if (Utils.getIntegerFromUserDefaults(context,
                "is_service_running") != 1) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested. On newer Android it lists only the caller's own
            // tasks, so an empty list means this app is not in front.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
            // componentInfo may be null here, and the log then prints null.
            Log.d("current task :", "CURRENT Activity ::" + componentInfo);
            // When this package is in front, the notification opens MainActivity. Otherwise it
            // opens the passcode screen, LockActivity.
            if (componentInfo != null && componentInfo.getPackageName().equalsIgnoreCase("com.quavidor.keypade.lock.screen")) {
                Log.e("notification", "i got notifcation");
                generateNotification(context, "Lock Screen", "Try with New Theme", "", "1");
            } else {
                generateNotification(context, "Lock Screen", "Try with New Theme", "", "");
            }
        }
    }

    /**
     * Only appInFront picks the branch: "1" targets MainActivity, anything else LockActivity.
     * The shown title always comes from app_name.
     */
    private static void generateNotification(Context context, String title, String message, String m_type, String appInFront) {
        if (appInFront.equals("1")) {
            Log.e("notification", "true");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task. It clears the
            // activities above it and delivers the intent to onNewIntent instead of creating a
            // second instance.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // replaces its extras. The MainActivity and LockActivity intents differ by component,
            // so each keeps its own pending intent.
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(
                    context)
                    .setSmallIcon(R.drawable.gift)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setContentIntent(intent).build();

            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(3584, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(context, LockActivity.class);
            // Same flags as the MainActivity branch, so a LockActivity already in the task is
            // brought back rather than stacked.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.gift)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setContentIntent(intent)
                    .build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(3584, notification);
        }
    }


}
