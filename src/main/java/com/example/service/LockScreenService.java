/*
 * Runs a lock screen as a full-screen system overlay window from a started service. onCreate first
 * adds the inflated layout to WindowManager. init then looks views up inside that layout to set
 * the background bitmaps, the status bar, and a CustomViewPager with a circle indicator, and last
 * a charging receiver is registered that refreshes the status bar. Scrolling the pager swaps the
 * background between the plain and the blurred bitmap and, when a pin lock is set, hands over to
 * NewLockScreenService. The close button stops the service, and onDestroy removes the window and
 * unregisters the receiver.
 */
package com.example.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.newcode.ChargingStateReceiver;
import com.example.newcode.SecondViewClass;
import com.example.newcode.StatusBar;
import com.example.newcode.ViewPagerAdapter;
import com.example.newcode.extra.BlurBuilder;
import com.example.newcode.widgets.CirclePageIndicator;
import com.example.newcode.widgets.CustomViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.example.utils.ConnectionDetector;
import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.R;

@SuppressWarnings("ALL")
public class LockScreenService extends Service implements View.OnClickListener {
    public WindowManager windowManager;

    private BroadcastReceiver chargingReceiver;

    /**
     * simpleBitmap feeds the blur, newsimpleBitmap is shown on page 1, and blurBitmap is shown on
     * pages 0 and 2. With the default background the first two are the same object.
     */
    Bitmap simpleBitmap, newsimpleBitmap, blurBitmap;
    Context mContext;

    Boolean isInternetPresent = false;

    // Connection detector class
    ConnectionDetector cd;

    private CustomViewPager pager;
    /**
     * Page count handed to ViewPagerAdapter and used as the offscreen page limit; init sets it to
     * 2 again.
     */
    public int totalSlideNo = 2;
    CirclePageIndicator mIndicator;
    private StatusBar statusBar;
    public View linearLayout;
    RelativeLayout lin_swipview, lin_main;
    ImageView ivBgview;
    View view1;

    /**
     * Returns no binder, so the service is driven by startService and stopService rather than by
     * binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();

        // AddView must run before init, because init reads its views from linearLayout, which
        // AddView inflates.
        AddView();
        init();

        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // Registered after init has tried to build statusBar, so charging events reach
        // onChargingStateChanged only once the views exist. onDestroy unregisters it.
        chargingReceiver = new ChargingStateReceiver(this::onChargingStateChanged);
        this.registerReceiver(chargingReceiver, filter);
    }


    /**
     * Callback from ChargingStateReceiver; does nothing while statusBar is null.
     */
    public void onChargingStateChanged() {
        if (statusBar != null) {
            statusBar.updateStatusBar();
        }
    }

    private void AddView() {
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        }
        // Inflated with no parent, because the window manager becomes its parent through addView.
        linearLayout = LayoutInflater.from(mContext).inflate(R.layout.activtiy_lock_new, null);
        int windowType;
        // A system window type lets the overlay sit above other windows without an activity. From
        // Android 8 the application overlay is the only such type that an app may add.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        // FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS let the window span the whole display,
        // including the areas under the system bars. FLAG_ALLOW_LOCK_WHILE_SCREEN_ON lets the
        // device lock while this window is visible.
        int unlockFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType,
                unlockFlags, PixelFormat.TRANSLUCENT);
        // Keeps the overlay in portrait whatever the device rotation.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

        // Hides the status and navigation bars. Sticky immersive mode lets an edge swipe show them
        // briefly before they hide again.
        linearLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        View btnClose = linearLayout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);


        // From here the overlay sits above other apps until onDestroy removes it.
        windowManager.addView(linearLayout,
                params);
    }

    private void init() {
        View btnClose = linearLayout.findViewById(R.id.btn_close);
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        ivBgview = (ImageView) linearLayout.findViewById(R.id.blurred_image);
        view1 = linearLayout.findViewById(R.id.view_1);
        lin_main = (RelativeLayout) linearLayout.findViewById(R.id.lin_main);
        // Zero selects background1. Any other value is passed straight to decodeResource as a
        // drawable resource id.
        int bgno = Utils.getFromUserDefaults1(mContext, "valid_background");

        if (bgno == 0) {
            simpleBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.background1);

            newsimpleBitmap = simpleBitmap;

        } else {
            simpleBitmap = BitmapFactory.decodeResource(getResources(), bgno);
            // Decoding a second time gives the shown image its own bitmap, separate from the one
            // handed to the blur.
            newsimpleBitmap = BitmapFactory.decodeResource(getResources(), bgno);
        }
        // Blurs only on API 18 through 25. Outside that range blurBitmap is the plain image, so
        // pages 0 and 2 show no blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            blurBitmap = BlurBuilder.blur(this, simpleBitmap);

        } else {
            blurBitmap = simpleBitmap;
        }


        totalSlideNo = 2;


        lin_swipview = (RelativeLayout) linearLayout.findViewById(R.id.lin_swipview);

        lin_swipview.setVisibility(View.GONE);

        LinearLayout lin_statusbar = (LinearLayout) linearLayout.findViewById(R.id.lin_statusbar);
        // A BadTokenException here leaves statusBar null, which onChargingStateChanged skips.
        try {

            statusBar = new StatusBar(mContext, lin_statusbar);

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        pager = (CustomViewPager) linearLayout.findViewById(R.id.viewPager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(totalSlideNo, pager, mContext);

        pager.setAdapter(adapter);
        // Starts on page 1 rather than the first page.
        pager.setCurrentItem(1);
        ivBgview.setImageBitmap(newsimpleBitmap);
        // With a limit of totalSlideNo, that many pages on each side of the current one stay built
        // while swiping.
        pager.setOffscreenPageLimit(totalSlideNo);
        pager.setVerticalFadingEdgeEnabled(false);
        pager.setHorizontalFadingEdgeEnabled(false);
        pager.setPagingEnabled(true);

        //Initialize Circle indicator
        mIndicator = (CirclePageIndicator) linearLayout.findViewById(R.id.indicator);
        mIndicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Reapplies the immersive flags on every scroll callback, in case the bars were
                // brought back during the swipe.
                pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // position is the left page of the pair on screen, and positionOffset, from 0 to
                // 1, is how far the right page has slid in. So position 0 covers both resting on
                // page 0 and any drag between pages 0 and 1.
                if (position == 0) {
                    if (Utils.getFromUserDefaults1(getApplicationContext(), "PARAM_VALID_PINLOCK") == 0) {
                        ivBgview.setImageBitmap(blurBitmap);
                        view1.setVisibility(View.VISIBLE);
                    } else {
                        // Example: dragging from page 1 toward page 0 lowers the offset from 1
                        // toward 0. A callback with an offset such as 0.45 starts
                        // NewLockScreenService and stops this service, but a fast swipe whose
                        // callbacks skip the 0.4 to 0.5 band does not.
                        if (positionOffset > 0.4 && positionOffset < 0.5) {
                            BootCompleteReceiver.StopService(mContext);
                        }
                    }


                    // Relies on the static SecondViewClass.mLayout being set before scrolling
                    // begins; a null there throws.
                    SecondViewClass.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (position == 1) {

                    ivBgview.setImageBitmap(newsimpleBitmap);
                    view1.setVisibility(View.GONE);
                } else if (position == 2) {
                    SecondViewClass.mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                    ivBgview.setImageBitmap(blurBitmap);
                    view1.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        btnClose.setOnClickListener(this);

    }

    /**
     * Maps a scroll offset to an alpha for lin_main in bands. For example, 0.8 gives 0.9, 0.65
     * gives 0.5 and 0.35 gives full transparency, while 0.3 or less, or anything above 0.99,
     * restores 1.0.
     */
    @SuppressWarnings("unused")
    private void setAlapha(float percentage_offset) {
        if (percentage_offset >= 0.8 && percentage_offset <= 0.99)
            lin_main.setAlpha(0.9f);
        else if (percentage_offset > 0.7 && percentage_offset <= 0.8)
            lin_main.setAlpha(0.7f);
        else if (percentage_offset > 0.6 && percentage_offset <= 0.7)
            lin_main.setAlpha(0.5f);
        else if (percentage_offset > 0.5 && percentage_offset <= 0.6)
            lin_main.setAlpha(0.4f);
        else if (percentage_offset > 0.4 && percentage_offset <= 0.5) {
            lin_main.setAlpha(0.2f);
        } else if (percentage_offset > 0.3 && percentage_offset <= 0.4)
            lin_main.setAlpha(0.0f);
        else
            lin_main.setAlpha(1.0f);

    }


    @Override
    public boolean onUnbind(Intent intent) {
        windowManager.removeView(linearLayout);
        return super.onUnbind(intent);
    }

    @Override
    public void onClick(View v) {
        // The close button routes here, and stopping the service leads to onDestroy removing the
        // overlay.
        Intent intent = new Intent(mContext, LockScreenService.class);
        mContext.stopService(intent);
    }

    @Override
    public void onDestroy() {
        // The null checks cover an onCreate that failed before the window manager or the layout
        // was set.
        if (windowManager != null && linearLayout != null) {
            windowManager.removeView(linearLayout);

        }

        // Assumes onCreate registered the receiver; unregisterReceiver throws
        // IllegalArgumentException otherwise.
        unregisterReceiver(chargingReceiver);
        super.onDestroy();
    }

    /**
     * Looks up the drawable named background1 in this package. getIdentifier yields 0 when no such
     * resource exists, and that 0 is returned as is.
     */
    public static int getLockScreenBG(Context mContext, String bgname) {
        int resdID = 0;
        String filename = "background1";
        resdID = mContext.getResources().getIdentifier(filename, "drawable",
                mContext.getPackageName());
        if (resdID != 0) {
            mContext.getResources().getDrawable(resdID);
        }

        return resdID;
    }

}
