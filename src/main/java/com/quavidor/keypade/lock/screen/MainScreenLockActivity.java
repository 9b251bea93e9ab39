/*
 * Shows the lock screen: a two-page ViewPager opened on its second page over the user's chosen
 * background, while the system keyguard is disabled. When paused, it starts itself again as long
 * as the stored "is_destroyed" flag is false and it was not opened with "is_from_fragment"; in
 * that second case back simply closes it. onDestroy re-enables the keyguard and sets
 * "is_destroyed" to false.
 */
package com.quavidor.keypade.lock.screen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.adapter.ViewPagerAdapter;
import com.example.gcm.ToastAdListener;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainScreenLockActivity extends FragmentActivity {
    ViewPager pager;
    LinearLayout lout_main_passcode;
    RelativeLayout lay_main;
    ViewPagerAdapter adapter;
    /**
     * True when the launch extras carry "is_from_fragment"; it stops the relaunch in onPause and
     * makes back finish instead of going home.
     */
    boolean is_from_fragment = false;
    private InterstitialAd interstitialAds;
    private KeyguardManager.KeyguardLock lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreenlock);

        init();
    }

    public void init() {

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            is_from_fragment = bundle.getBoolean("is_from_fragment");
        }
        lay_main = (RelativeLayout) findViewById(R.id.lay_main);
        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        Random random = new Random();
        // nextInt(3) gives 0 to 2 and only 2 triggers the load, so about one opening in three
        // requests an interstitial.
        int i = random.nextInt(3);
        if (i == 2) {
            firsttimeloadad();
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), 2);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Item 1 is the second of the two pages, so the user starts there and can swipe back to
        // page 0.
        pager.setCurrentItem(1);

        // A stored background of 0 means none was chosen, so background1 is used; any other value
        // is used as a drawable resource id.
        if (Utils.getFromUserDefaults1(this, "valid_background") != 0) {
            pager.setBackgroundResource(Utils.getFromUserDefaults1(this, "valid_background"));
        } else {
            pager.setBackgroundResource(R.drawable.background1);
        }

        // Fades the shared pager background, with alpha on a 0 to 255 scale: 80 while a page is
        // partly off screen, 100 when page 0 is settled, and fully opaque 255 when page 1 is
        // settled.
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {
                final Drawable background;
                if (position > 0 && position < 1) {

                    background = pager.getBackground();
                    background.setAlpha(80);// here you set the alpha
                } else {
                    if (pager.getCurrentItem() == 0 && position == 0) {
                        pager.getBackground().setAlpha(100);
                    } else if (pager.getCurrentItem() == 1 && position == 0) {

                        pager.getBackground().setAlpha(255);
                    } else if (position > -1 && position < 0) {
                        background = pager.getBackground();
                        background.setAlpha(80);
                    }
                }

            }
        });
    }


    @Override
    public void onAttachedToWindow() {

        // Hides the system keyguard until onDestroy.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        lock = keyguardManager.newKeyguardLock("keyguard");
        lock.disableKeyguard();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (lock != null) {
            lock.reenableKeyguard();
        }
        Utils.saveBooleanToUserDefaults(this, "is_destroyed", false);
        lay_main.setAlpha(100);

    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relaunching from the application context with FLAG_ACTIVITY_NEW_TASK brings the screen
        // back whenever something covers it, for as long as "is_destroyed" stays false.
        if ((!Utils.getBooleanFromUserDefault(getApplicationContext(), "is_destroyed")) && !is_from_fragment) {
            Intent intent = new Intent(getApplicationContext(), MainScreenLockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        Log.e("pause", "pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("stop", "stop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("restart", "restart");
    }

    @Override
    public void onBackPressed() {
        if (is_from_fragment) {
            finish();
        } else {
            Intent startMain;
            startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    /**
     * Works as in MainActivity: the interstitial is shown as soon as it loads.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest_new = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest_new);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
