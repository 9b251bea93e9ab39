// Stand-in for the Google Mobile Ads SDK's AdListener (the real SDK is not available here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
}
