/*
 * Writes the current time, the AM/PM marker and a long date into three given views, choosing 12-
 * or 24-hour format from a stored int preference.
 */
package com.example.utils;

import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAndDateSetter {
    private Context context;
    private TextView tvTime, tvDate, tvAmPm;

    public TimeAndDateSetter(Context context, TextView tvTime, TextView tvDate, TextView tvAmPm) {
        this.context = context;
        this.tvTime = tvTime;
        this.tvDate = tvDate;
        this.tvAmPm = tvAmPm;
    }

    // valid_timeformate: 0 = 12-hour with AM/PM, 1 = 24-hour.
    public void setTimeAndDate() {
        Date now = new Date();
        boolean is24 = Utils.getFromUserDefaults1(context, "valid_timeformate") == 1;
        // Example at 14:05: 24-hour shows 14:05 with an empty AM/PM view, and 12-hour shows 02:05
        // with PM in an English locale.
        tvTime.setText(new SimpleDateFormat(is24 ? "HH:mm" : "hh:mm").format(now));
        tvAmPm.setText(is24 ? "" : new SimpleDateFormat("a").format(now));
        // Day and month names follow the default locale.
        tvDate.setText(new SimpleDateFormat("EEEE, dd MMMM").format(now));
    }
}
