/*
 * Holds three clock views and rewrites them through TimeAndDateSetter on each broadcast, using the
 * receiving context to read the format preference. unregisterWhenDetached ties unregistering to a
 * page view leaving its window.
 */
package com.example.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.utils.TimeAndDateSetter;

// Registered for ACTION_TIME_TICK only.
public class TimeChangeReceiver extends BroadcastReceiver {
    private TextView tvTime, tvDate, tvAmPm;

    public TimeChangeReceiver(TextView tvTime, TextView tvDate, TextView tvAmPm) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
        this.tvAmPm = tvAmPm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new TimeAndDateSetter(context, tvTime, tvDate, tvAmPm).setTimeAndDate();
    }

    // For a page that leaves its window for good: its overlay is removed or its pager drops it.
    public void unregisterWhenDetached(final Context context, View page) {
        page.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Uses the context passed in, which must be the one the receiver was registered
                // with. Unregistering a receiver that is not registered throws
                // IllegalArgumentException, so this must run at most once per registration.
                context.unregisterReceiver(TimeChangeReceiver.this);
            }
        });
    }
}
