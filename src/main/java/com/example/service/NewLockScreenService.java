/*
 * Started service that keeps a ScreenStateReceiver registered for screen-on and screen-off
 * broadcasts for its whole lifetime. onCreate registers the receiver and onDestroy removes it.
 */
package com.example.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

// SCREEN_ON/SCREEN_OFF reach only receivers registered in code, so this service holds one.
public class NewLockScreenService extends Service {
    private ScreenStateReceiver screenStateReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateReceiver = new ScreenStateReceiver();
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenStateReceiver);
        super.onDestroy();
    }
}
