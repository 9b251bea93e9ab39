// Stand-in for the Google Mobile Ads SDK's AdSize (the real SDK is not available here).
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, -2);
    public AdSize(int width, int height) {}
}
