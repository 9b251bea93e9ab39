// Stand-in for the Google Mobile Ads SDK's banner AdView: a hidden, empty View that reports loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final Ad ad = new Ad();

    public AdView(Context context) { super(context); setVisibility(GONE); }
    public void setAdUnitId(String id) {}
    public void setAdSize(AdSize size) {}
    public void setAdListener(AdListener listener) { ad.listener = listener; }
    public void loadAd(AdRequest request) { ad.load(); }
    public void destroy() { ad.listener = null; }
}
