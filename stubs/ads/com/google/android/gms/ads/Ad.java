// Stand-in helper for the Google Mobile Ads SDK: the shared load state of every ad kind here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class Ad {
    AdListener listener;
    boolean loaded;

    /** Reports loaded on the main looper, to the listener set by then. */
    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }
}
