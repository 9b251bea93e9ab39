/*
 * Builds and shows a two-button dialog: "Rate Now" opens the app's own store page through a
 * market: URI built from the running package name, and "Later" only dismisses it.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RatingDialogue {
    private Context context;

    public RatingDialogue(Context context) {
        this.context = context;
    }

    public void displayDialogue() {
        // Each call builds and shows a new dialog, and nothing records whether the user already
        // chose.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }
}
