/*
 * Builds and drives a lock-screen page made of a sliding-up panel with a clock, a shimmering slide
 * hint and a row of quick toggles. SecondViewClassView inflates the layout and calls InitView,
 * which binds the views, reads the current Wi-Fi, Bluetooth, ringer, rotation, brightness and
 * music-volume state into the controls, and registers listeners. Taps arrive in onClick, which
 * switches on the view id and then changes the matching system setting or starts another activity,
 * sometimes paging the CustomViewPager back one page. The panel state in viewStatus and mLayout,
 * and the torch camera in cam, are static, so every instance shares them.
 */
package com.example.newcode;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.example.utils.ConnectionDetector;
import com.example.newcode.services.NLService;
import com.example.newcode.widgets.CustomTextView;
import com.example.newcode.widgets.CustomViewPager;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.example.service.TimeChangeReceiver;
import com.example.utils.TimeAndDateSetter;
import com.example.utils.Utils;
import com.quavidor.keypade.lock.screen.R;

import java.io.IOException;

/**
 * Acts as the single click listener for all eight quick-toggle buttons; onClick tells them apart
 * by view id.
 */
public class SecondViewClass implements View.OnClickListener {

    Context mContext;
    /**
     * Name of the last panel state the slide listener reported; it reads "COLLAPSED" until the
     * first change and, being static, reflects whichever instance changed last.
     */
    public static String viewStatus = "COLLAPSED";
    /**
     * Static, so it points at the panel of the most recently built page; each InitView call
     * overwrites it.
     */
    public static SlidingUpPanelLayout mLayout;
    ShimmerTextView tvSliderText;
    LinearLayout rel_bootem_play_view;
    private TimeChangeReceiver timeChangeReceiver;
    CustomTextView tvTime;
    CustomTextView tvDate;
    /**
     * Each button's selected flag stands for the on or off state of the setting it controls.
     */
    ImageButton ivWifi, ivbluetooth, ivRingingMode, ivCamera, ivRotate, ivflash, ivSettings, ivCalculator;
    String temp = "0";
    private AudioManager audioManager = null;
    LinearLayout lin_weatherview;
    double longitude, latitude;
    ImageView iv_weathericon;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Shimmer shimmer;
    ImageView iv_uparrow;
    ImageView iv_camera;
    CustomViewPager pager;

    /**
     * Screen height in pixels, read from the default display when the page view is built.
     */
    int deviceHeight = 0;
    /**
     * Explicit component that launchCalculator starts; if no activity with this package and class
     * exists, the launch is only logged.
     */
    private static final String CALCULATOR_CLASS_NAME = "com.android.calculator2.Calculator";
    private static final String CALCULATOR_PACKAGE_NAME = "com.android.calculator2";
    private ContentResolver cResolver;
    /**
     * Cached ACCELEROMETER_ROTATION value (1 on, 0 off), read once in InitView and flipped by the
     * rotation button without rereading the setting.
     */
    private int rotate;
    /**
     * Open camera while the torch is lit and null otherwise; setOnOffFlash uses null versus
     * non-null as its on/off switch, and the static field lets all instances share that state.
     */
    static Camera cam = null;
    AudioManager am;
    SeekBar brightnessSeekbar, volumeSeekbar;

    /**
     * Only stores the context; no view is bound until SecondViewClassView runs, so the click and
     * state methods need that call first.
     */
    public SecondViewClass(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Wraps the inflated fragment_slider_new layout in two match-parent LinearLayouts, adds the
     * outer one to container and returns it as the page object. pager is stored first because
     * several click handlers page it.
     */
    public ViewGroup SecondViewClassView(ViewGroup container, CustomViewPager pager) {
        this.pager = pager;
        LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        LinearLayout relativeLayout = new LinearLayout(container.getContext());
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a null root the layout's own root params are not applied; the wrapper layouts
        // supply the match-parent sizing instead.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_slider_new, null, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        deviceHeight = displayMetrics.heightPixels;
        // Every control is bound and initialized before the view is attached to the container.
        InitView(view);
        relativeLayout.addView(view);
        relativeLayout.setLayoutParams(rlp);
        layout.addView(relativeLayout);
        container.addView(layout);
        return layout;
    }


    /**
     * Binds every control, fills it with the current system state and then registers listeners;
     * each view must be found before its state is set.
     */
    private void InitView(View v) {
        cResolver = mContext.getContentResolver();
        mLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);

        rel_bootem_play_view = (LinearLayout) v.findViewById(R.id.rel_bootem_play_view);

        ivWifi = (ImageButton) v.findViewById(R.id.ivwifi);
        ivbluetooth = (ImageButton) v.findViewById(R.id.ivbluetooth);
        ivflash = (ImageButton) v.findViewById(R.id.ivflash);
        ivCamera = (ImageButton) v.findViewById(R.id.ivcamera);
        // The rotation button is bound to the id ivCalculator and the calculator button to
        // ivalaram; onClick's cases follow these ids, not the field names.
        ivRotate = (ImageButton) v.findViewById(R.id.ivCalculator);
        ivSettings = (ImageButton) v.findViewById(R.id.ivsetting);
        ivCalculator = (ImageButton) v.findViewById(R.id.ivalaram);

        ivRingingMode = (ImageButton) v.findViewById(R.id.ivRingingMode);

        brightnessSeekbar = (SeekBar) v.findViewById(R.id.seek1);
        volumeSeekbar = (SeekBar) v.findViewById(R.id.seek2);

        ivWifi.setOnClickListener(this);
        ivbluetooth.setOnClickListener(this);
        ivflash.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivRotate.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        ivCalculator.setOnClickListener(this);
        ivRingingMode.setOnClickListener(this);

        tvTime = (CustomTextView) v.findViewById(R.id.tvTime);
        CustomTextView tvDate = (CustomTextView) v.findViewById(R.id.tvDate);
        CustomTextView tvAmPm = (CustomTextView) v.findViewById(R.id.tvAmPm);

        lin_weatherview = (LinearLayout) v.findViewById(R.id.lin_weatherview);
        iv_camera = (ImageView) v.findViewById(R.id.iv_camera);
        iv_uparrow = (ImageView) v.findViewById(R.id.iv_uparrow);

        tvSliderText = (ShimmerTextView) v.findViewById(R.id.tvSliderText);
        // A saved tag line replaces the default hint; an empty stored value falls back to the
        // default text.
        String tagline = Utils.getFromUserDefaults(mContext, "PRF_TAG_LINE");
        if(tagline.isEmpty()){
            tagline = ">> Slide to Unlock";
        }
        tvSliderText.setText(tagline);
        // shimmer is still null at this point, so toggleAnimation takes its start branch.
        toggleAnimation();

        // Below API 18 this broadcast is skipped; from API 18 on it carries the extra command
        // "list" under the action NLService.GET_NOTIFICATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent i = new Intent(NLService.GET_NOTIFICATION);
            i.putExtra("command", "list");
            mContext.sendBroadcast(i);
        }
        // ACTION_TIME_TICK is sent once a minute, which drives the clock refresh through the
        // receiver.
        IntentFilter localIntentFilter1 = new IntentFilter();
        localIntentFilter1.addAction(Intent.ACTION_TIME_TICK);

        timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate, tvAmPm);
        mContext.registerReceiver(timeChangeReceiver, localIntentFilter1);
        timeChangeReceiver.unregisterWhenDetached(mContext, v);
        // Fills the time and date at once, since the first tick can be up to a minute away.
        TimeAndDateSetter settime = new TimeAndDateSetter(mContext, tvTime, tvDate, tvAmPm);
        settime.setTimeAndDate();

        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();

        // Each of these reads the current Wi-Fi, Bluetooth or ringer state into its button's
        // selected flag; they run here once when the page is built.
        checkWififonOff();
        checkBluethoothOnoff();
        getRingingMode();

        VolumeControls();

        try {
            // If the setting is missing, rotate keeps its default 0 and setRotateImg is skipped,
            // so the icon stays as the layout set it.
            rotate = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.ACCELEROMETER_ROTATION);
            setRotateImg();
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Progress is a percentage of the system brightness range (0-255)
            float curBrightnessValue = android.provider.Settings.System.getInt(
                    mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // Example: a stored brightness of 128 gives 128 / 2.55 = 50.2, shown as progress 50.
            curBrightnessValue = curBrightnessValue / 2.55f;
            brightnessSeekbar.setProgress(Math.round(curBrightnessValue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged = progress;
                // Reverse of the read above: progress 50 gives 127.5, written as 128. The listener
                // is attached after the initial setProgress, so that first sync does not write
                // back.
                float curBrightnessValue = progressChanged * 2.55f;
                // Without write access the bar still moves, but the system brightness stays as it
                // was.
                if (canWriteSettings()) {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                            Math.round(curBrightnessValue));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Only state changes are recorded; the slide offset is ignored.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("TAG", "onPanelStateChanged " + newState);
                // Stored as the enum constant's name, such as "EXPANDED" or "COLLAPSED".
                viewStatus = newState.toString();
            }
        });
    }

    /**
     * Alternates the hint's shimmer: it cancels a running one, otherwise starts a fresh Shimmer on
     * tvSliderText, which must already be bound.
     */
    public void toggleAnimation() {

        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        } else {
            shimmer = new Shimmer();
            shimmer.start(tvSliderText);
        }
    }

    /**
     * Marks the button selected only when the Wi-Fi network is connected, not merely enabled;
     * getNetworkInfo(TYPE_WIFI) can return null on devices without Wi-Fi, which lands in the catch
     * and leaves the button as it was.
     */
    private void checkWififonOff() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi.isConnected()) {
                ivWifi.setSelected(true);
            } else {
                ivWifi.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the button's selected flag rather than rereading the radio: selected requests off,
     * unselected requests on, and the flag is flipped to match the request.
     */
    private void setWifiOnOff() {
        WifiManager wifimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (ivWifi.isSelected()) {
            wifimanager.setWifiEnabled(false);
            ivWifi.setSelected(false);
        } else {
            wifimanager.setWifiEnabled(true);
            ivWifi.setSelected(true);
        }
    }

    /**
     * Devices without a Bluetooth adapter show the button unselected; otherwise the selected flag
     * follows isEnabled().
     */
    private void checkBluethoothOnoff() {
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ivbluetooth.setSelected(false);
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                ivbluetooth.setSelected(true);

            } else {
                ivbluetooth.setSelected(false);
            }
        }

    }

    /**
     * Like the Wi-Fi toggle, it decides from the button's selected flag and flips that flag right
     * away, without waiting for the adapter to change state.
     */
    private void setBluethoothonOff() {

        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ivbluetooth.setSelected(false);
            return;
        }
        if (ivbluetooth.isSelected()) {
            mBluetoothAdapter.disable();
            ivbluetooth.setSelected(false);
        } else {
            mBluetoothAdapter.enable();
            ivbluetooth.setSelected(true);
        }
    }

    /**
     * Only the icon changes here; rotate must already hold the current setting.
     */
    private void setRotateImg() {

        // A value of 1 means auto-rotation is on.
        if (rotate == 1) {
            ivRotate.setImageResource(R.drawable.ic_tool_rotate_portiat);
        } else {
            ivRotate.setImageResource(R.drawable.ic_tool_rotate_autorotate);
        }
    }

    /**
     * Turns the torch on when cam is null and off otherwise; on devices without a flash neither
     * branch acts, so the button keeps its state.
     */
    private void setOnOffFlash() {
        if (cam == null) {
            // Without the CAMERA permission the tap does nothing.
            if (isCameraPermissionGranted()) {
                try {

                    if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        // If open throws, cam stays null and the next tap tries again.
                        cam = Camera.open();
                        Camera.Parameters p = cam.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        cam.setParameters(p);

                        // Some devices only light the torch while a preview is running
                        SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
                        try {
                            // A failure to attach the preview texture is ignored and the preview
                            // is started anyway.
                            cam.setPreviewTexture(mPreviewTexture);
                        } catch (IOException e) {
                        }
                        cam.startPreview();
                        ivflash.setSelected(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {

                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    // The preview is stopped before release, and cam is cleared so the next tap
                    // reopens the camera.
                    cam.stopPreview();
                    cam.release();
                    cam = null;
                    ivflash.setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Scales the bar to the music stream's own index range so progress equals the volume index;
     * for example, a stream maximum of 15 gives a bar from 0 to 15.
     */
    private void VolumeControls() {
        try {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Flag 0 sets the level without showing the system volume panel; as with
                    // brightness, the listener is attached after the initial progress, so that
                    // sync does not write back.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids, not the field names, decide each action, so the ivCalculator case toggles
        // rotation and the ivalaram case launches the calculator.
        switch (v.getId()) {

            case R.id.ivwifi:
                setWifiOnOff();
                break;
            case R.id.ivbluetooth:
                setBluethoothonOff();
                break;
            case R.id.ivRingingMode:
                // am is fetched before setRingingMode because that method reads it without
                // fetching it itself.
                am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                setRingingMode();
                break;
            case R.id.ivCalculator:
                // Like the brightness bar, the toggle writes nothing without WRITE_SETTINGS access.
                if (!canWriteSettings()) {
                    break;
                }
                // Flips the cached value and writes its opposite: rotate 1 writes 0 and shows the
                // auto-rotate icon, rotate 0 writes 1 and shows the portrait icon.
                if (rotate == 1) {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    ivRotate.setImageResource(R.drawable.ic_tool_rotate_autorotate);
                    rotate = 0;
                } else {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    ivRotate.setImageResource(R.drawable.ic_tool_rotate_portiat);
                    rotate = 1;
                }

                break;
            case R.id.ivflash:
                setOnOffFlash();
                break;
            case R.id.ivsetting:
                Intent mIntent1 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
                mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent1);
                // After the launch the pager moves back one page; from page 1, getItem(1) gives 0.
                pager.setCurrentItem(getItem(1), true);
                break;
            case R.id.ivalaram:
                launchCalculator();
                break;
            case R.id.ivcamera:
                pager.setCurrentItem(getItem(1), true);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the index i pages before the current one, or 0 when i is below 1; for example,
     * current item 2 and i 1 give 1.
     */
    private int getItem(int i) {
        return i >= 1 ? pager.getCurrentItem() - i : 0;
    }

    /**
     * Starts the calculator by explicit component and pages back one page whether or not the
     * launch succeeded.
     */
    public void launchCalculator() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(CALCULATOR_PACKAGE_NAME, CALCULATOR_CLASS_NAME));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException noSuchActivy) {
            Log.e("TAG", "launchCalculator: " + noSuchActivy);
        }
        pager.setCurrentItem(getItem(1), true);
    }

    /**
     * Swaps only between vibrate and normal, so silent mode is left unchanged; getRingingMode then
     * refreshes the button from the mode the system reports.
     */
    private void setRingingMode() {
        if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
        getRingingMode();
    }

    /**
     * Selected means vibrate and unselected means normal; in any other mode the button keeps its
     * previous selection.
     */
    private void getRingingMode() {
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            ivRingingMode.setSelected(true);
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            ivRingingMode.setSelected(false);
        }
    }

    /**
     * canWrite reports whether the app may change system settings, which from API 23 the
     * brightness and rotation writes need.
     */
    public boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.System.canWrite(mContext);
    }

    /**
     * The torch toggle in setOnOffFlash does nothing when this returns false.
     */
    public boolean isCameraPermissionGranted() {
        //permission is automatically granted on sdk<23 upon installation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                return false;
            }
        }
    }
}
