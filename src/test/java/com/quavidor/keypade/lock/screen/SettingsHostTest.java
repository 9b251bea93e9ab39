/*
 * Robolectric tests cover MainActivity's drawer and fragments, the settings screen and fragment,
 * the passcode-change flow, the theme and background pickers, and the about screen. setUp grants
 * overlay permission, so MainActivity starts the watcher service directly; one test revokes it to
 * follow the permission requests. Screens share state only through Utils user defaults. A choice
 * made in one screen is checked by reading the stored value, or by starting LockActivity and
 * inspecting how it is styled. Helpers click views, tap list rows and run the main looper without
 * advancing its clock.
 */
package com.quavidor.keypade.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.example.fragment.*;
import com.example.service.LockScreenService;
import com.example.service.NewLockScreenService;
import com.example.utils.Utils;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsHostTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10, 0));
        // Without this, MainActivity would request overlay permission instead of starting
        // NewLockScreenService, and the first drawer test would see no started service.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Runs only tasks already due and does not advance the clock, unlike
     * LockScreenServicesTest.idle.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Robolectric draws no frames, so the drawer's slide is advanced by hand as a frame would
    static void settle(DrawerLayout d) {
        // One second of clock lets the drawer's scroller reach its end. computeScroll then applies
        // that final offset, and idle runs the open or close callbacks it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.computeScroll();
        idle();
    }

    static void pin(Activity a, String digits) {
        for (char c : digits.toCharArray())
            a.findViewById(a.getResources().getIdentifier("lout_num" + c, "id", a.getPackageName())).performClick();
        idle();
    }

    /**
     * Clicks a drawer row or icon and returns whatever fragment then occupies content_frame.
     */
    static Fragment open(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shown(a);
    }

    static void tap(AdapterView<?> list, int pos) {
        // Builds the row view with getView because the list may have no laid-out children. The
        // position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    /**
     * Reads an int flag through getFromUserDefaults1, the reader these tests pair with the
     * saveToUserDefaults1 and saveIntegerToUserDefaults writers.
     */
    int pref(String key) {
        return Utils.getFromUserDefaults1(app, key);
    }

    static <T extends Activity> T start(Class<T> c) {
        // setup runs create, start and resume, and idle then runs the work the activity posted.
        T a = Robolectric.buildActivity(c).setup().get();
        idle();
        return a;
    }

    MainActivity main() {
        return start(MainActivity.class);
    }

    static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String cls(Intent i) {
        // Unlike the null-tolerant version in LockScreenServicesTest, this throws if no intent was
        // queued.
        return i.getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    int timeout() {
        // Returns 0 when SCREEN_OFF_TIMEOUT has never been written.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    @Test
    public void drawerRowsMenuGiftAppsAndBack() {
        // Starting MainActivity starts the watcher service and shows the preview, and each drawer
        // row swaps in its own fragment.
        MainActivity a = main();
        assertEquals(NewLockScreenService.class.getName(), cls(shadowOf(app).getNextStartedService()));
        assertTrue(shown(a) instanceof ScreenPreviewFragment);
        assertTrue(open(a, R.id.lin_email) instanceof ChangeEmailFragment);
        assertTrue(open(a, R.id.lin_theme) instanceof ChangeThemeFragment);
        assertTrue(open(a, R.id.lin_background) instanceof ChangeBackgroundFragment);
        assertTrue(open(a, R.id.iv_settings) instanceof SettingFragment);
        assertTrue(open(a, R.id.lin_privew) instanceof ScreenPreviewFragment);

        open(a, R.id.lin_unlock);
        var animations = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The unlock dialog lists 12 animations. Tapping row 4 stores 4 under
        // valid_animation_position.
        assertEquals(12, animations.getAdapter().getCount());
        tap(animations, 4);
        assertEquals(4, pref("valid_animation_position"));

        a.findViewById(R.id.iv_gift).performClick();
        assertEquals(GiftActivtiy.class.getName(), cls(next()));
        a.findViewById(R.id.lout_app1).performClick();
        assertEquals("market://details?id=com.example.applock.tools", next().getDataString());

        var toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingActivity.class.getName(), cls(next()));
        // action_togale opens the right-hand drawer. The first back press only closes it, without
        // a toast.
        toolbar.getMenu().performIdentifierAction(R.id.action_togale, 0);
        var drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the drawer closed, the first back press only shows the exit toast and the second
        // finishes the activity.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockServiceFollowsFlagAndPermissionFlow() {
        // With valid_edapplock set to 1, MainActivity stops the watcher service instead of
        // starting it.
        Utils.saveToUserDefaults1(app, "valid_edapplock", 1);
        main();
        assertEquals(NewLockScreenService.class.getName(), cls(shadowOf(app).getNextStoppedService()));

        Utils.saveToUserDefaults1(app, "valid_edapplock", 0);
        // Clears the earlier queue, so the peek below sees only starts made by the second
        // MainActivity.
        shadowOf(app).clearStartedServices();
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity a = main();
        assertNull(shadowOf(app).peekNextStartedService());
        var overlay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // the system's permission screens always answer RESULT_CANCELED
        shadowOf(a).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        // A cancelled overlay-permission result leads to the write-settings request. After that is
        // also cancelled, the watcher service is started anyway.
        Intent write = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        shadowOf(a).receiveResult(write, Activity.RESULT_CANCELED, null);
        assertEquals(NewLockScreenService.class.getName(), cls(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void previewShowsBackgroundClockAndShortcuts() {
        // The preview must use the stored background drawable. A TIME_TICK broadcast must refill a
        // cleared clock text.
        Utils.saveToUserDefaults1(app, "valid_background", R.drawable.background2);
        MainActivity a = main();
        Fragment f = shown(a);
        View v = f.getView();
        assertEquals(R.drawable.background2, shadowOf(v.findViewById(R.id.lay_main).getBackground()).getCreatedFromResId());
        TextView time = v.findViewById(R.id.tvTime);
        assertFalse(time.getText().toString().isEmpty());
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertFalse(time.getText().toString().isEmpty());

        shadowOf(app).clearStartedServices();
        // tvscreenlock starts the overlay service, the gift icon opens GiftActivtiy, and share
        // wraps its intent in a chooser.
        v.findViewById(R.id.tvscreenlock).performClick();
        assertEquals(LockScreenService.class.getName(), cls(shadowOf(app).getNextStartedService()));
        v.findViewById(R.id.ivGift).performClick();
        assertEquals(GiftActivtiy.class.getName(), cls(next()));
        v.findViewById(R.id.ivShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        // Any activity result reaching the preview fragment shows a dialog with a "Permit" button.
        f.onActivityResult(0, 0, null);
        var d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permit", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        v.findViewById(R.id.ivGallery).performClick();
        idle();
        assertTrue(shown(a) instanceof ChangeBackgroundFragment);
    }

    @Test
    public void changePasscodeSavesPinAndReturnsToPreview() {
        // Starts from PIN "1111". The drawer row opens LockActivity for result with
        // is_from_drawer, so entering "2580" leads on to ConfirmLockActivity.
        Utils.saveToUserDefaults(app, "pin", "1111");
        MainActivity a = main();
        open(a, R.id.lin_change_pwd);
        Intent toLock = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(toLock.getBooleanExtra("is_from_drawer", false));
        var lock = Robolectric.buildActivity(LockActivity.class, toLock).setup().get();
        pin(lock, "2580");
        Intent toConfirm = shadowOf(lock).getNextStartedActivity();
        assertEquals(ConfirmLockActivity.class.getName(), cls(toConfirm));
        var confirm = Robolectric.buildActivity(ConfirmLockActivity.class, toConfirm).setup().get();
        // Repeating the digits stores "2580" and finishes with RESULT_OK.
        pin(confirm, "2580");
        assertEquals("2580", Utils.getFromUserDefaults(app, "pin"));
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Passing RESULT_OK back to MainActivity brings up the "Rate this app" dialog and leaves
        // the preview shown.
        shadowOf(a).receiveResult(toLock, Activity.RESULT_OK, null);
        idle();
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shown(a) instanceof ScreenPreviewFragment);
    }

    @Test
    public void changeEmailRefusesInvalidAndSavesValid() {
        Utils.saveToUserDefaults(app, "valid_email", "old@example.com");
        View v = open(main(), R.id.lin_email).getView();
        assertEquals("old@example.com", text(v, R.id.tvcurrentemail));
        TextView email = v.findViewById(R.id.newemail);
        // An invalid address brings up an alert and keeps the old value. A valid address replaces
        // it and shows a toast.
        email.setText("not-an-email");
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Valid Email Address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("old@example.com", Utils.getFromUserDefaults(app, "valid_email"));
        email.setText("new@example.com");
        v.findViewById(R.id.btn_save).performClick();
        assertEquals("new@example.com", Utils.getFromUserDefaults(app, "valid_email"));
        assertEquals("Sucessfully Changed Email Address", ShadowToast.getTextOfLatestToast());
    }

    AdapterView<?> themeGrid() {
        return open(main(), R.id.lin_theme).getView().findViewById(R.id.themegrid);
    }

    void answerThemeDialog(int button) {
        var d = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the confirmation message before answering, so a missing or different dialog fails
        // here rather than at the click.
        assertTrue(shadowOf(d).getMessage().toString().startsWith("Are you sure"));
        d.getButton(button).performClick();
        idle();
    }

    @Test
    public void changeThemeSavesChoiceAndRestylesKeypad() {
        AdapterView<?> grid = themeGrid();
        // Four themes are offered. Confirming position 2 stores 2 under both theme keys and
        // background3 as the background, and LockActivity then draws its digits in color_orange.
        assertEquals(4, grid.getAdapter().getCount());
        tap(grid, 2);
        answerThemeDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, pref("valid_teme"));
        assertEquals(2, pref("param_valid_doneimagetheme"));
        assertEquals(R.drawable.background3, pref("valid_background"));
        var lock = start(LockActivity.class);
        assertEquals(ContextCompat.getColor(app, R.color.color_orange), ((TextView) lock.findViewById(R.id.txt_num1)).getCurrentTextColor());
    }

    @Test
    public void themeCheckMarkMovesOnYesAndNoSavesNothing() {
        AdapterView<?> grid = themeGrid();
        tap(grid, 1);
        answerThemeDialog(DialogInterface.BUTTON_NEGATIVE);
        // Answering no stores nothing, so both keys keep their default of 0.
        assertEquals(0, pref("valid_teme"));
        assertEquals(0, pref("valid_background"));
        tap(grid, 3);
        answerThemeDialog(DialogInterface.BUTTON_POSITIVE);
        for (int i = 0; i < 4; i++) {
            // getView rebuilds each row from current state, so after confirming position 3, only
            // row 3 shows the check mark.
            View mark = grid.getAdapter().getView(i, null, grid).findViewById(R.id.ivdonetheme);
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
    }

    @Test
    public void changeBackgroundSavesDrawableForLockScreen() {
        // Picking position 3 stores background4, which LockActivity then uses for its passcode
        // background.
        tap(open(main(), R.id.lin_background).getView().findViewById(R.id.themegrid), 3);
        assertEquals(R.drawable.background4, pref("valid_background"));
        var lock = start(LockActivity.class);
        assertEquals(R.drawable.background4, shadowOf(lock.findViewById(R.id.lout_main_passcode).getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingActivityRowsToggleFlagsAndOpenScreens() {
        var s = start(SettingActivity.class);
        int[] rows = {R.id.lout_edapplock, R.id.lout_sound, R.id.lout_pinlock, R.id.laout_timeformate, R.id.lout_vibrate, R.id.lout_notification};
        String[] keys = {"valid_edapplock", "param_valid_sound", "PARAM_VALID_PINLOCK", "valid_timeformate", "valid_vibrate", "is_service_running"};
        // Each flag starts unset, so the first click must store 1 and the second 0. The key name
        // is the assert message, to show which row failed.
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(keys[i], 1, pref(keys[i]));
            s.findViewById(rows[i]).performClick();
            assertEquals(keys[i], 0, pref(keys[i]));
        }
        // The login option opens LockActivity with is_from_drawer. The rate and more rows open
        // market or https URLs, and back finishes with RESULT_OK.
        s.findViewById(R.id.lout_LoginOption).performClick();
        Intent lock = next();
        assertEquals(LockActivity.class.getName(), cls(lock));
        assertTrue(lock.getBooleanExtra("is_from_drawer", false));
        s.findViewById(R.id.laout_aboutus).performClick();
        assertEquals(AboutusActivity.class.getName(), cls(next()));
        for (int id : new int[] {R.id.lout_rate, R.id.lout_more}) {
            s.findViewById(id).performClick();
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString(), view.getDataString().matches("(market|https)://.+"));
        }
        s.findViewById(R.id.backbtn).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void settingFragmentRowsRestoreAndToggleFlags() {
        int[] rows = {R.id.lout_edapplock, R.id.lout_sound, R.id.lout_pinlock, R.id.laout_timeformate, R.id.lout_vibrate};
        String[] keys = {"valid_edapplock", "param_valid_sound", "PARAM_VALID_PINLOCK", "valid_timeformate", "valid_vibrate"};
        // All five flags are preset to 1, so a single click on each fragment row must turn it to
        // 0.
        for (String key : keys) Utils.saveToUserDefaults1(app, key, 1);
        MainActivity a = main();
        View v = open(a, R.id.iv_settings).getView();
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            assertEquals(keys[i], 0, pref(keys[i]));
        }
        v.findViewById(R.id.lout_LoginOption).performClick();
        Intent lock = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LockActivity.class.getName(), cls(lock));
        assertTrue(lock.getBooleanExtra("is_from_drawer", false));
        // Timeout row 4 writes 600000 ms to the system setting. After OK, the label reads "10
        // min", since 600000 ms is 10 minutes.
        v.findViewById(R.id.laout_screen_onoff).performClick();
        var d = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(d.getListView(), 4);
        assertEquals(600000, timeout());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("10 min", text(v, R.id.tvscreen));
    }

    @Test
    public void settingRules_screenTimeoutAndTagLine() {
        Utils.saveToUserDefaults(app, "PRF_TAG_LINE", "Old line");
        var s = start(SettingActivity.class);
        s.findViewById(R.id.laout_screen_onoff).performClick();
        var d = ShadowAlertDialog.getLatestAlertDialog();
        // Row 3 stores position 3 and 300000 ms, which is 5 minutes, both in prefs and in the
        // system SCREEN_OFF_TIMEOUT.
        tap(d.getListView(), 3);
        assertEquals(3, pref("valid_position"));
        assertEquals(300000, pref("valid_screenonoff"));
        assertEquals(300000, timeout());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5 min", text(s.getWindow().getDecorView(), R.id.tvscreen));
        // With write access denied, choosing row 1 must leave the system timeout at 300000.
        LockScreenServicesTest.denyWriteSettings(app);
        s.findViewById(R.id.laout_screen_onoff).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        assertEquals(300000, timeout());

        TextView tag = s.findViewById(R.id.txt_tag_line);
        // An empty tag line is not saved, so "Old line" remains. A non-empty one replaces it.
        tag.setText("");
        s.findViewById(R.id.btn_save_tagline).performClick();
        assertEquals("Old line", Utils.getFromUserDefaults(app, "PRF_TAG_LINE"));
        tag.setText("Hello");
        s.findViewById(R.id.btn_save_tagline).performClick();
        assertEquals("Hello", Utils.getFromUserDefaults(app, "PRF_TAG_LINE"));
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        var about = start(AboutusActivity.class);
        // The app name is the first child of the layout's root view inside the content frame.
        ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.tvVersion));
    }
}
