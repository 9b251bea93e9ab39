/*
 * Shows a message, given per call, in an alert dialog whose single OK button just closes it.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessages {
    private Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    public void showCutomMessage(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
