// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads at once, show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Ad ad = new Ad();

    public InterstitialAd(Context context) {}
    public void setAdUnitId(String id) {}
    public void setAdListener(AdListener listener) { ad.listener = listener; }
    public void loadAd(AdRequest request) { ad.load(); }
    public boolean isLoaded() { return ad.loaded; }
    public void show() {}
}
