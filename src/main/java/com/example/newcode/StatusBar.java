/*
 * The constructor creates one white TextView, appends it to the given row and fills it at once.
 * Callers must call updateStatusBar again to refresh it, since nothing here listens for changes.
 */
package com.example.newcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.widget.LinearLayout;
import android.widget.TextView;

// Battery level and charging state, shown in one TextView added to the given row.
public class StatusBar {
    private Context context;
    private TextView tvBattery;

    public StatusBar(Context context, LinearLayout row) {
        this.context = context;
        tvBattery = new TextView(context);
        tvBattery.setTextColor(Color.WHITE);
        row.addView(tvBattery);
        updateStatusBar();
    }

    public void updateStatusBar() {
        // Passing a null receiver reads the last sticky battery intent without registering
        // anything, so there is nothing to unregister.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // No sticky battery broadcast has been sent yet.
        if (battery == null) {
            return;
        }
        // The level is scaled to a percentage: level 45 with scale 50 gives 90. Missing extras
        // default to 0 and 100.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
                || battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
        tvBattery.setText(level + "%" + (charging ? "  Charging" : ""));
    }
}
