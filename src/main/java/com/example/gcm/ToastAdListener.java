/*
 * Ad listener that reacts only to a failed load, showing a short toast through the stored context;
 * the error code is ignored.
 */
package com.example.gcm;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(context, "Ad failed to load", Toast.LENGTH_SHORT).show();
    }
}
