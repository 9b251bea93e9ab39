package com.example.newcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered for ACTION_POWER_CONNECTED and ACTION_POWER_DISCONNECTED; runs the callback on each.
public class ChargingStateReceiver extends BroadcastReceiver {
    private Runnable callback;

    public ChargingStateReceiver(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.run();
    }
}
