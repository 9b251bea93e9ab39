/*
 * Hosts the app's settings screen: a toolbar, a right-side drawer of menu rows, and a content
 * frame whose fragment is swapped by displayview. Clicks on rows, app tiles and toolbar icons all
 * reach onClick, which turns each view id into a displayview number, a store listing or a new
 * activity. When the screen is created, and again when it is destroyed, it checks the overlay and
 * write-settings grants, sends the user to the system screens when one is missing, and starts or
 * stops the lock service from the stored "valid_edapplock" value. The drawerState field, kept by
 * the drawer listener, decides whether back presses and picks first close the drawer.
 */
package com.quavidor.keypade.lock.screen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.fragment.ChangeBackgroundFragment;
import com.example.fragment.ChangeEmailFragment;
import com.example.fragment.ChangePassFragment;
import com.example.fragment.ChangeThemeFragment;
import com.example.fragment.ScreenPreviewFragment;
import com.example.fragment.SettingFragment;
import com.example.gcm.ToastAdListener;
import com.example.newcode.widgets.FullDrawerLayout;
import com.example.other.ScrimInsetsFrameLayout;
import com.example.service.BootCompleteReceiver;
import com.example.utils.ConnectionDetector;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Random;

/**
 * Registered as the click listener of every drawer row, app tile and toolbar icon, so the one
 * onClick switch handles them all.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the overlay permission screen; onActivityResult matches it to go on to the
     * write-settings screen.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG = 5678;
    public static String email, name, acc_type;
    Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private FullDrawerLayout drawerLayout;
    LinearLayout lin_privew, lout_app2, lout_app3, lout_app4, lin_change_pwd, lin_email, lin_theme, lin_background,
            lin_unlock;
    RelativeLayout lout_app1;
    ImageView iv_settings, iv_back, iv_gift;
    AlertDialog alertDialog;
    ConnectionDetector cd;
    /**
     * Read once in initView from ConnectionDetector and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    /**
     * True while the drawer is open, set only by the toggle callbacks; back, iv_back and
     * displayview close the drawer only when it is set.
     */
    boolean drawerState = false;
    /**
     * Last number passed to showCategoryData; onOptionsItemSelected reads it to decide whether a
     * non-Settings action item calls done on the current fragment.
     */
    int PARAM_VALID_LIST = 0;
    /**
     * Fragment placed by the latest displayview call, or null when that call chose option 6 or a
     * number with no case.
     */
    Fragment newContent;
    AlertDialog.Builder writesetting_dialog;
    /**
     * Labels of the unlock animation choices; the index picked in onCreateDialogSingleChoice is
     * what gets stored under "valid_animation_position", so reordering this list changes what
     * saved indices mean.
     */
    final CharSequence[] array = {"None", "Fade Out", "Zoom In Out", "Zoom Out",
            "Shake", "Jelly", "Rotate Clockwise",
            "Rotate Anti Clockwise", "Move Left to Right",
            "Move Right to Left", "Move Top to Bottom",
            "Move Bottom to Top"};
    AppBarLayout lay_appbar;
    ScrimInsetsFrameLayout scrimInsetsFrameLayout;
    /**
     * Last index picked in the animation dialog.
     */
    int position;
    /**
     * Set to 1 for the preview fragment and 2 for any other fragment.
     */
    private int currentFragmentNo = 0;
    private InterstitialAd interstitialAds;
    /**
     * Armed by the first back press and cleared 2000 ms later; see onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        drawerLayout = (FullDrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        // This toggle's callbacks keep drawerState in step with the drawer, and the rest of the
        // class reads that flag rather than asking the layout.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
                drawerState = true;
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Hides the home and up button, so the toolbar shows only the title and menu items; the
        // drawer is opened from the action_togale menu item instead.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(null);
        setSupportActionBar(toolbar);

        lay_appbar = (AppBarLayout) findViewById(R.id.lay_appbar);
        scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayout);
        // On Lollipop and later the app bar and the drawer's frame get top padding equal to the
        // status bar height, so their contents start below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            lay_appbar.setPadding(0, getStatusBarHeight(), 0, 0);
            scrimInsetsFrameLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        initView();
    }

    /**
     * Looks up the system "status_bar_height" dimension by name; if the platform has no such
     * resource the id is 0 and the method returns 0, so callers then add no padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initView() {
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);
        }
        // nextInt(4) gives 0 to 3 and only 2 triggers the load, so an interstitial is requested on
        // about one launch in four.
        int i = new Random().nextInt(4);
        if (i == 2) {
            firsttimeloadad();

        }
        lin_privew = (LinearLayout) findViewById(R.id.lin_privew);

        lin_change_pwd = (LinearLayout) findViewById(R.id.lin_change_pwd);
        lin_email = (LinearLayout) findViewById(R.id.lin_email);
        lin_theme = (LinearLayout) findViewById(R.id.lin_theme);

        lin_background = (LinearLayout) findViewById(R.id.lin_background);
        lin_unlock = (LinearLayout) findViewById(R.id.lin_unlock);

        lout_app1 = (RelativeLayout) findViewById(R.id.lout_app1);
        lout_app2 = (LinearLayout) findViewById(R.id.lout_app2);
        lout_app3 = (LinearLayout) findViewById(R.id.lout_app3);
        lout_app4 = (LinearLayout) findViewById(R.id.lout_app4);


        iv_settings = (ImageView) findViewById(R.id.iv_settings);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        // The gift icon pulses: X and Y scale run together from their current size to 0.5 and
        // back, 1000 ms each way, repeating forever.
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.5F);
        scaleAnimX.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimX.setDuration(1000);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.5F);
        scaleAnimY.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimY.setDuration(1000);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleAnimX).with(scaleAnimY);

        animSetXY.start();
        lin_privew.setOnClickListener(this);
        lin_change_pwd.setOnClickListener(this);
        lin_email.setOnClickListener(this);
        lin_theme.setOnClickListener(this);

        lin_background.setOnClickListener(this);
        lin_unlock.setOnClickListener(this);

        lout_app1.setOnClickListener(this);
        lout_app2.setOnClickListener(this);
        lout_app3.setOnClickListener(this);
        lout_app4.setOnClickListener(this);

        iv_settings.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        // Any extras at all on the launch intent also open GiftActivtiy on top; both branches
        // first show the preview fragment.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            displayview(1);
            Intent idd = new Intent(MainActivity.this, GiftActivtiy.class);
            startActivity(idd);
        } else {
            displayview(1);
        }
        // On Android 6.0 and later both rights need a user grant. The write-settings dialog
        // appears when that grant is missing; with the overlay grant in place the lock service is
        // started when "valid_edapplock" is 0 and stopped otherwise, and without it the overlay
        // screen opens and onActivityResult carries on from there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(MainActivity.this)) {
                setupdialog();
                writesetting_dialog.show();
            }
            if (Settings.canDrawOverlays(this)) {
                if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_edapplock") == 0) {
                    BootCompleteReceiver.startLockService(getApplicationContext());
                } else {
                    BootCompleteReceiver.stopLockService(getApplicationContext());
                }
            } else {
                requestPermission(OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG);// Permission
            }
        } else {
            if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_edapplock") == 0) {
                BootCompleteReceiver.startLockService(getApplicationContext());
            } else {
                BootCompleteReceiver.stopLockService(getApplicationContext());
            }
        }
        // The native ad is placed in the nativeads frame, which LoardNativeAd also makes visible.
        FrameLayout addview = (FrameLayout) findViewById(R.id.nativeads);
        LoardNativeAd(addview);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gift:
                startActivity(new Intent(getApplicationContext(), GiftActivtiy.class));
                break;
            case R.id.iv_back:
                if (drawerState) {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.iv_settings:
                displayview(7);
                break;
            case R.id.lout_app1:
                OpenOtherApp("com.example.applock.tools");
                break;
            case R.id.lout_app2:
                OpenOtherApp("com.example.musicplayer.download.mp3player");
                break;
            case R.id.lout_app3:
                OpenOtherApp("com.example.internet.speed.test4g");
                break;
            case R.id.lout_app4:
                OpenOtherApp("tools.hdvideoplayer.android");
                break;
            case R.id.lin_privew:
                displayview(1);
                break;
            case R.id.lin_change_pwd:
                displayview(2);
                break;
            case R.id.lin_email:
                displayview(3);
                break;
            case R.id.lin_theme:
                displayview(4);
                break;

            case R.id.lin_background:
                displayview(5);
                break;
            case R.id.lin_unlock:
                displayview(6);
                break;
        }
    }




    /**
     * Numbers 1 to 5 and 7 build a fresh fragment and replace whatever is in content_frame; 6
     * shows the animation dialog and leaves the current fragment in place; 0 or any other number
     * changes nothing. In every case an open drawer is then closed, so a pick from the drawer also
     * dismisses it.
     */
    public void displayview(int position) {

        if (position != 0) {

            newContent = null;
            switch (position) {
                case 1:
                    currentFragmentNo = 1;
                    newContent = new ScreenPreviewFragment();

                    break;
                case 2:
                    currentFragmentNo = 2;
                    newContent = new ChangePassFragment();
                    break;
                case 3:
                    currentFragmentNo = 2;
                    newContent = new ChangeEmailFragment();
                    break;
                case 4:
                    currentFragmentNo = 2;
                    newContent = new ChangeThemeFragment();
                    break;
                case 5:
                    newContent = new ChangeBackgroundFragment();
                    currentFragmentNo = 2;
                    break;
                case 6:
                    Dialog dialog = onCreateDialogSingleChoice();
                    dialog.show();
                    break;
                case 7:
                    currentFragmentNo = 2;
                    newContent = new SettingFragment();
                    break;

            }
            if (newContent != null) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                // The transaction is not added to the back stack, so back never returns to the
                // previous fragment and is left to onBackPressed.
                fragmentManager.beginTransaction().replace(R.id.content_frame, newContent).commit();
            }
        }
        if (drawerState) {
            drawerLayout.closeDrawers();
        }
    }


    /**
     * Opens the store listing for the package through the market: scheme; if no app handles that
     * scheme, the caught ActivityNotFoundException leads to the same listing on the store's
     * website. A failure of that second startActivity is not caught.
     */
    public void OpenOtherApp(String appPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Records the number in PARAM_VALID_LIST before showing it, so the options menu can tell which
     * screen was last asked for; request 22's result calls it with 1.
     */
    public void showCategoryData(int category_id) {
        PARAM_VALID_LIST = category_id;
        displayview(category_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act, except from the overlay and write-settings screens: those
        // always come back cancelled, so their results act whatever the code.
        if (resultCode == RESULT_OK || requestCode == OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG || requestCode == 111) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == 22) {
                showCategoryData(1);
            }
            if (requestCode == OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 111);
            }
            if (requestCode == 111) {
                if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_edapplock") == 0) {
                    BootCompleteReceiver.startLockService(getApplicationContext());
                } else {
                    BootCompleteReceiver.stopLockService(getApplicationContext());
                }
            }
        }


    }

    @Override
    protected void onDestroy() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                super.onDestroy();
                if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_edapplock") == 0) {
                    BootCompleteReceiver.startLockService(getApplicationContext());
                } else {
                    BootCompleteReceiver.stopLockService(getApplicationContext());
                }
            } else {
                super.onDestroy();
                requestPermission(OVERLAY_PERMISSION_REQ_CODE_CHATHEAD_MSG);// Permission
            }
        } else {
            super.onDestroy();
            if (Utils.getFromUserDefaults1(getApplicationContext(), "valid_edapplock") == 0) {
                BootCompleteReceiver.startLockService(getApplicationContext());
            } else {
                BootCompleteReceiver.stopLockService(getApplicationContext());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean b = false;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            if (item.getTitle().equals("Settings")) {
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(i, 22);

            } else {
                if (PARAM_VALID_LIST != 2) {
                    ChangeEmailFragment fragment = (ChangeEmailFragment) newContent;
                    fragment.done();
                }
            }
            b = true;
        } else {
            if (id == R.id.action_togale) {
                if (!drawerState) {
                    drawerLayout.openDrawer(Gravity.RIGHT);

                }
            }
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        if (drawerState) {
            drawerLayout.closeDrawers();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // A Handler made here posts to the main thread, where onBackPressed runs, so the
                // flag is reset on the UI thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Only builds the dialog; onCreate shows it. With setCancelable(false), back or an outside tap
     * cannot dismiss it, and OK opens this package's page in the system write-settings screen
     * without awaiting a result.
     */
    private void setupdialog() {

        writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightness, screen timeout, screen rotation, sound profile.");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });


    }

    /**
     * Requests an interstitial and shows it as soon as onAdLoaded fires, so the ad appears over
     * whatever is on screen at that moment; a failed load only reaches the superclass listener.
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

    /**
     * Preselects the index saved under "valid_animation_position" and saves each new pick the
     * moment it is tapped; there is no OK button, so the choice stands even if the dialog is then
     * dismissed.
     */
    public Dialog onCreateDialogSingleChoice() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select").setSingleChoiceItems(array, Utils.getIntegerFromUserDefaults(this, "valid_animation_position"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                position = which;
                Utils.saveIntegerToUserDefaults(getApplicationContext(), "valid_animation_position", position);
            }

        });

        return builder.create();
    }

    /**
     * Opens the system overlay permission page for this package and waits for a result under
     * requestCode, which onActivityResult picks up.
     */
    private void requestPermission(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same drawerState-tracking toggle as onCreate does and makes it the drawer
     * listener.
     */
    private void initDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
                drawerState = true;
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Creates a full-width native express ad 132 dp tall, adds it to the given frame, makes the
     * frame visible and starts loading. Any exception in these steps is swallowed, so the screen
     * still opens when the ad cannot be set up.
     */
    public void LoardNativeAd(FrameLayout frameLayout) {
        try {
            NativeExpressAdView adView = new NativeExpressAdView(getApplicationContext());
            // Set the ad unit ID.
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Set the ad size.
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 132));

            frameLayout.addView(adView);

            frameLayout.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {

        }
    }
}
