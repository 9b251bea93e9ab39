package com.quavidor.keypade.lock.screen;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class BannerAdListner extends AdListener {
    private Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.handler = handler;
    }

    // 121 tells the caller's handler to show the ad bar.
    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}
