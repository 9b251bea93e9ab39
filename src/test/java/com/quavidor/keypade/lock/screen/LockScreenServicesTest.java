/*
 * Robolectric tests drive the overlay lock service, the screen-event watcher service, the activity
 * lock screen and the reminder receiver through clicks, broadcasts and settings, then check the
 * results on Robolectric shadows. setUp stores the PIN "1230" and a tag line in user defaults. It
 * also gives every MediaPlayer a media info and records each player's shadow, so tests can check
 * that click sounds were released. The main looper is driven by hand: idle advances the clock and
 * type clicks keypad views found by resource name. Started and stopped services are read from
 * queues on the application shadow, and each read removes one entry.
 */
package com.quavidor.keypade.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View.MeasureSpec;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import com.example.service.BootCompleteReceiver;
import com.example.service.LockScreenService;
import com.example.service.NewLockScreenService;
import com.example.service.onNotificationReceiver;
import com.example.utils.Utils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServicesTest {
    /**
     * JUnit creates a new instance for each test method, so this field is set fresh for every
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener installed in setUp. assertPlayersReleased fails when it is
     * empty, so a test that calls it must also make some sound play.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Gives every data source a media info, so prepare and play on the shadow player do not
        // fail for lack of one.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // Stored as a string, so the keypad code compares the typed digits against "1230". Tests
        // that type "9999" rely on this being the only valid PIN.
        Utils.saveToUserDefaults(app, "pin", "1230");
        Utils.saveToUserDefaults(app, "PRF_TAG_LINE", "Hi there");
    }

    /**
     * idleFor advances the main-looper clock by ms and runs every task due by then, delayed posts
     * included. idle(0) runs only the tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each character c becomes the id name "lout_num"+c, resolved at runtime, so "1230" clicks
     * lout_num1, lout_num2, lout_num3 and lout_num0 in that order. The final idle(300) lets any
     * delayed PIN check run before the caller asserts.
     */
    private void type(View root, String pin) {
        for (char c : pin.toCharArray())
            root.findViewById(app.getResources().getIdentifier("lout_num" + c, "id", app.getPackageName())).performClick();
        idle(300);
    }

    // every click sound played so far has been released
    static void assertPlayersReleased(List<ShadowMediaPlayer> players) {
        // Guards against a test passing without checking anything, since the loop below would
        // accept an empty list.
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    /**
     * Sets the WRITE_SETTINGS app-op to MODE_ERRORED for this uid and package. The callers then
     * assert that a settings value keeps its earlier value. SettingsHostTest also calls it, which
     * is why it is static and package-visible.
     */
    static void denyWriteSettings(Context c) {
        shadowOf((AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), c.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /**
     * Lists the views added through the window manager, which lets a test check that the overlay
     * was added and later removed.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Returning null for a null intent lets nextService and nextStopped yield null when their
     * queue is empty, so assertNull can show that nothing was started or stopped.
     */
    private static String cls(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    private String nextService() {
        return cls(shadowOf(app).getNextStartedService());
    }

    private String nextStopped() {
        return cls(shadowOf(app).getNextStoppedService());
    }

    /**
     * create runs onCreate, and idle(0) then runs any work it posted to the main looper before the
     * test inspects linearLayout.
     */
    private ServiceController<LockScreenService> overlay() {
        ServiceController<LockScreenService> c = Robolectric.buildService(LockScreenService.class).create();
        idle(0);
        return c;
    }

    // drags 55% of a page back from page 1: the pager reports position 0, offset 0.45
    private void swipeTowardsKeypad(ViewPager pager) {
        pager.beginFakeDrag();
        // No endFakeDrag follows, so the pager is still mid-drag when the test asserts.
        pager.fakeDragBy(pager.getWidth() * 0.55f);
    }

    @Test
    public void overlayShowsPagesUnlocksWithPinAndTracksCharging() {
        // The overlay must be an added window of type TYPE_APPLICATION_OVERLAY, with a two-page
        // pager opened on page 1.
        ServiceController<LockScreenService> c = overlay();
        View root = c.get().linearLayout;
        assertTrue(windows().contains(root));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) root.getLayoutParams()).type);
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page1 = root.findViewById(R.id.sliding_layout);
        assertFalse(((TextView) page1.findViewById(R.id.tvTime)).getText().toString().isEmpty());
        assertEquals("Hi there", ((TextView) page1.findViewById(R.id.tvSliderText)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_pinview).getVisibility());

        // A sticky battery intent with level 40 of scale 100, plugged into AC, followed by
        // POWER_CONNECTED. 40/100 should render as "40%  Charging", with two spaces, in the status
        // bar's first child.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        assertEquals("40%  Charging", ((TextView) ((ViewGroup) root.findViewById(R.id.lin_statusbar)).getChildAt(0)).getText().toString());

        // The view is measured and laid out at display size by hand, because the location and
        // height checks below need real geometry.
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        root.measure(MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        int[] at = new int[2];
        root.findViewById(R.id.lout_clear).getLocationInWindow(at);
        assertTrue(at[1] + root.findViewById(R.id.lout_clear).getHeight() <= dm.heightPixels);
        // Types "78" and clears it, then checks that no message under the "clear" log tag contains
        // the cleared digits.
        type(pager, "78");
        root.findViewById(R.id.lout_clear).performClick();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("clear")) assertFalse(l.msg, l.msg.contains("78"));
        // A wrong PIN must stop nothing. The stored PIN stops the overlay and restarts the watcher
        // service, in that order in the queues.
        type(pager, "9999");
        assertNull(nextStopped());
        type(pager, "1230");
        assertEquals(LockScreenService.class.getName(), nextStopped());
        assertEquals(NewLockScreenService.class.getName(), nextService());

        root.findViewById(R.id.btn_close).performClick();
        assertEquals(LockScreenService.class.getName(), nextStopped());
        // Destroying the service must remove its window, unregister its TIME_TICK receiver and
        // release every click player.
        c.destroy();
        assertFalse(windows().contains(root));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        assertPlayersReleased(players);
    }

    @Test
    public void swipeToKeypadUnlocksOnlyWithPinLockOff() {
        ServiceController<LockScreenService> c = overlay();
        View root = c.get().linearLayout;
        swipeTowardsKeypad(root.findViewById(R.id.viewPager));
        assertNull(nextStopped());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_1).getVisibility());
        c.destroy();

        // The first controller is destroyed before this one is built, so only one overlay window
        // exists when the second swipe runs.
        Utils.saveToUserDefaults1(app, "PARAM_VALID_PINLOCK", 1);
        root = overlay().get().linearLayout;
        assertEquals(View.GONE, root.findViewById(R.id.lin_pinview).getVisibility());
        swipeTowardsKeypad(root.findViewById(R.id.viewPager));
        assertEquals(LockScreenService.class.getName(), nextStopped());
    }

    @Test
    public void quickControlsChangeDeviceSettings() throws Exception {
        // Wi-Fi off, ringer normal and Bluetooth off are set first, so each click below must move
        // the setting away from a known starting value.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(false);
        View root = overlay().get().linearLayout;
        ViewPager pager = root.findViewById(R.id.viewPager);

        root.findViewById(R.id.ivwifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        View blue = root.findViewById(R.id.ivbluetooth);
        // getCurrent returns the drawable for the button's current state. Comparing it by identity
        // after the click shows that the background switched state.
        Drawable off = blue.getBackground().getCurrent();
        blue.performClick();
        assertTrue(bt.isEnabled());
        assertNotSame(off, blue.getBackground().getCurrent());
        // One click moves the ringer from normal to vibrate.
        root.findViewById(R.id.ivRingingMode).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        root.findViewById(R.id.ivCalculator).performClick();
        // The ivCalculator control writes ACCELEROMETER_ROTATION, set here to 1.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        ((SeekBar) root.findViewById(R.id.seek1)).setProgress(100);
        // Setting seek1 to 100 must write SCREEN_BRIGHTNESS 255, the top of the system brightness
        // range.
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        ((SeekBar) root.findViewById(R.id.seek2)).setProgress(3);
        // Progress on seek2 maps directly to the music stream volume, so progress 3 gives volume
        // 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With write access denied, a second click must leave rotation at 1 instead of changing
        // it.
        denyWriteSettings(app);
        root.findViewById(R.id.ivCalculator).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        // The flash feature and the camera permission are granted before the torch is used. Its
        // selected state then flips on each click.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        View torch = root.findViewById(R.id.ivflash);
        torch.performClick();
        assertTrue(torch.isSelected());
        torch.performClick();
        assertFalse(torch.isSelected());

        root.findViewById(R.id.ivsetting).performClick();
        // Opening settings also moves the pager to page 0.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(0, pager.getCurrentItem());
        root.findViewById(R.id.ivcamera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
        root.findViewById(R.id.ivalaram).performClick();
        assertEquals("com.android.calculator2", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void screenWatcherStartsLockOnScreenEventsAndBoot() {
        // startLockService queues the watcher service. Creating the watcher registers its
        // receivers for the broadcasts below.
        BootCompleteReceiver.startLockService(app);
        assertEquals(NewLockScreenService.class.getName(), nextService());
        ServiceController<NewLockScreenService> c = Robolectric.buildService(NewLockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertEquals(LockScreenService.class.getName(), nextService());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        // Screen-on starts MainScreenLockActivity from a service context, which is why
        // FLAG_ACTIVITY_NEW_TASK must be set.
        Intent a = shadowOf(app).getNextStartedActivity();
        assertEquals(MainScreenLockActivity.class.getName(), cls(a));
        assertTrue((a.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(LockScreenService.class.getName(), nextService());
        // After destroy, SCREEN_OFF must start nothing, which shows that the watcher unregisters
        // its receivers when destroyed.
        c.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(nextService());
    }

    @Test
    public void appLockOffKeepsScreenEventsFromLocking() {
        // With valid_edapplock set to 1, neither screen event may start the overlay service or the
        // lock activity.
        Utils.saveToUserDefaults1(app, "valid_edapplock", 1);
        Robolectric.buildService(NewLockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertNull(nextService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void activityLockScreenUnlocksWithPinAndAnimation() {
        // Stores an animation choice before setup, so the activity reads it at creation.
        Utils.saveIntegerToUserDefaults(app, "valid_animation_position", 1);
        ActivityController<MainScreenLockActivity> c = Robolectric.buildActivity(MainScreenLockActivity.class).setup();
        MainScreenLockActivity act = c.get();
        idle(0);
        KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
        // The keyguard must be disabled while the lock activity is alive and re-enabled after
        // destroy.
        assertFalse(shadowOf(keyguard).isEnabled());
        ViewPager pager = act.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Hi there", ((TextView) act.findViewById(R.id.tvSliderText)).getText().toString());
        assertFalse(((TextView) act.findViewById(R.id.tvTime)).getText().toString().isEmpty());

        // A wrong PIN shows the "Incorrect password..." toast and keeps the activity open. The
        // stored PIN finishes it, sets is_destroyed, applies fade_out and releases the click
        // players.
        type(pager, "9999");
        assertEquals("Incorrect password...", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        type(pager, "1230");
        assertTrue(act.isFinishing());
        assertTrue(Utils.getBooleanFromUserDefault(app, "is_destroyed"));
        assertEquals(R.anim.fade_out, shadowOf(act).getPendingTransitionEnterAnimationResourceId());
        assertPlayersReleased(players);
        c.destroy();
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    /**
     * Installs the given running tasks, sends an explicit broadcast to onNotificationReceiver, and
     * returns the notification posted under that id. It returns null when the receiver posted
     * nothing.
     */
    private Notification remind(ActivityManager.RunningTaskInfo... tasks) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(tasks));
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, onNotificationReceiver.class)));
        idle(0);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3584);
    }

    @Test
    public void reminderNotificationOpensMainActivity() {
        // When the top running task is this app's MainActivity, the reminder's content intent
        // opens MainActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        Notification n = remind(task);
        assertEquals("Try with New Theme", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), cls(shadowOf(n.contentIntent).getSavedIntent()));
    }

    @Test
    public void reminderWithoutOwnTaskOpensPasscodeScreen() {
        // With no running tasks, the content intent opens LockActivity instead.
        assertEquals(LockActivity.class.getName(), cls(shadowOf(remind().contentIntent).getSavedIntent()));
    }

    @Test
    public void notificationToggleOffSuppressesReminder() {
        // With is_service_running set to 1, which is the notification row's flag in
        // SettingActivity, the receiver posts no reminder.
        Utils.saveIntegerToUserDefaults(app, "is_service_running", 1);
        assertNull(remind());
    }
}
