/*
 * Robolectric tests that drive the PIN lock flow end to end: first PIN entry and confirmation,
 * email capture, unlocking with a stored PIN, the forgot-passcode mail, the gift grid fed from a
 * server list, and error and offline handling. Keys are pressed by clicking the digit views, and
 * the main looper is idled so posted work runs. Network calls go to a local HTTP server on port
 * 8765, which writes mails into a temporary folder. Started activities are read back from each
 * activity's shadow, and dialog and toast text from the latest ones shown. Preferences persist
 * across activities within a test, so storePin sets up a returning user.
 */
package com.quavidor.keypade.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import com.example.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {
    /**
     * Same application the activities run in, so preferences written through it are the ones they
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer srv;
    private Path outbox;
    /**
     * Collects the shadow of every MediaPlayer created during a test; the create listener set in
     * setUp fills it.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Every media source reports a 10 ms duration and no preparation delay, so any sound
        // played completes within a short looper advance.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // The server writes each sent mail into this folder as an .eml file.
        outbox = tmp.getRoot().toPath();
    }

    @After
    public void tearDown() {
        // Stops at once (delay 0) so the port is free for the next test.
        if (srv != null) srv.stop(0);
    }

    private void startServer() throws Exception {
        // Serves the app list from the JSON file under stubs/server and writes mails into outbox.
        srv = server.StandInServer.start(8765, outbox, Paths.get("stubs/server/applist.json"));
    }

    /**
     * Maps each digit character to its key view by subtracting '0', so "1234" clicks keys 1, 2, 3
     * and 4. Only digits are allowed, and the looper is idled once after all the clicks, not
     * between them.
     */
    private static void type(Activity a, String pin) {
        int[] keys = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
                R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
        for (char c : pin.toCharArray()) a.findViewById(keys[c - '0']).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 15 seconds, idling the main looper every 50 ms so results from background
     * requests get delivered. It returns false on timeout instead of throwing, so callers assert
     * on the result.
     */
    private static boolean await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
        }
        return false;
    }

    /**
     * Takes the next started-activity intent from the shadow's queue, so each call consumes one;
     * it returns null when none is queued.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns null when no alert dialog has been shown yet.
     */
    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /**
     * Writes the keys the app reads as an existing PIN and recovery email, so LockActivity behaves
     * as on a later start.
     */
    private void storePin() {
        Utils.saveToUserDefaults(app, "pin", "1234");
        Utils.saveToUserDefaults(app, "valid_email", "me@example.com");
    }

    @Test
    public void firstStartSetsPinThenEmailAndOpensMain() {
        // With no stored PIN the lock screen is in set-up mode, so four digits start the confirm
        // screen for a result with request code 1 and the typed PIN as an extra.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        type(lock, "1234");
        ShadowActivity.IntentForResult r = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        Intent confirm = r.intent;
        assertEquals(ConfirmLockActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1234", confirm.getStringExtra("Pin"));

        ConfirmLockActivity conf = Robolectric.buildActivity(ConfirmLockActivity.class, confirm).setup().get();
        type(conf, "1234");
        // A matching entry moves on to email capture carrying the PIN, stores the PIN and records
        // login_type 0. The contains check is needed because a missing key would also read as 0.
        Intent email = next(conf);
        assertEquals(EmailActivity.class.getName(), email.getComponent().getClassName());
        assertEquals("1234", email.getStringExtra("Pin"));
        assertEquals("1234", Utils.getFromUserDefaults(app, "pin"));
        assertTrue(app.getSharedPreferences("keypad_prefs", 0).contains("login_type"));
        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "login_type"));

        EmailActivity ea = Robolectric.buildActivity(EmailActivity.class, email).setup().get();
        ((EditText) ea.findViewById(R.id.etConfirmEmail)).setText("me@example.com");
        ea.findViewById(R.id.ivNext).performClick();
        // A valid address is saved and the main screen is started.
        assertEquals("me@example.com", Utils.getFromUserDefaults(app, "valid_email"));
        assertEquals(MainActivity.class.getName(), next(ea).getComponent().getClassName());
    }

    @Test
    public void confirmMismatchClearsAndInvalidEmailIsRefused() {
        Intent in = new Intent(app, ConfirmLockActivity.class).putExtra("Pin", "1234");
        ConfirmLockActivity conf = Robolectric.buildActivity(ConfirmLockActivity.class, in).setup().get();
        // A mismatch clears the entry, starts nothing and leaves the PIN unsaved.
        type(conf, "1235");
        assertEquals("", conf.passcode);
        assertNull(next(conf));
        // Advancing 100 ms lets queued player work run before the players collected in setUp are
        // checked as released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LockScreenServicesTest.assertPlayersReleased(players);
        assertEquals("", Utils.getFromUserDefaults(app, "pin"));
        // Retrying with the right PIN after the clear still reaches email capture.
        type(conf, "1234");
        Intent email = next(conf);
        assertEquals(EmailActivity.class.getName(), email.getComponent().getClassName());

        EmailActivity ea = Robolectric.buildActivity(EmailActivity.class, email).setup().get();
        // Discards the intent the screen starts on creation, so later calls to next see only what
        // the click starts.
        next(ea); // the runtime-permission request
        ((EditText) ea.findViewById(R.id.etConfirmEmail)).setText("not-an-email");
        ea.findViewById(R.id.ivNext).performClick();
        // An invalid address shows the validation dialog, saves nothing and starts nothing.
        assertEquals("Please Enter Valid Email Address", dialogMessage());
        assertEquals("", Utils.getFromUserDefaults(app, "valid_email"));
        assertNull(next(ea));
    }

    @Test
    public void laterStartRightPinOpensMainAfterDelayAndClearEmpties() {
        storePin();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // A stored PIN puts the screen in entry mode with the forgot link visible.
        assertEquals("Enter Passcode", lock.txt_enter_password.getText().toString());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.tvForgotPasscode).getVisibility());
        type(lock, "12");
        // Clear empties the whole partial entry, not just one digit.
        lock.findViewById(R.id.lout_clear).performClick();
        assertEquals("", lock.passcode);
        type(lock, "1234");
        // The right PIN does not open the main screen at once; the launch is posted with a delay
        // and appears only after the looper is advanced 300 ms.
        assertNull(next(lock));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainActivity.class.getName(), next(lock).getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinClearsAndToasts() {
        storePin();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        type(lock, "9999");
        assertEquals("Incorrect password...", ShadowToast.getTextOfLatestToast());
        assertEquals("", lock.passcode);
        // Advancing a full second shows that no delayed launch is pending after a wrong PIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(lock));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void forgotPasscodeMailsPinThroughServer() throws Exception {
        startServer();
        storePin();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        lock.findViewById(R.id.tvForgotPasscode).performClick();
        // The mail request completes asynchronously, so the success toast is awaited instead of
        // checked at once.
        assertTrue(await(() -> "Password sent to your email".equals(ShadowToast.getTextOfLatestToast())));
        File[] mails = outbox.toFile().listFiles((d, n) -> n.endsWith(".eml"));
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()));
        // The mail text is the assertion message, so a failure prints the whole mail.
        assertTrue(mail, mail.contains("To: me@example.com") && mail.contains("1234"));
    }

    @Test
    public void giftGridListsServerAppsAndOpensStorePage() throws Exception {
        startServer();
        // Reads the same list the server serves to get the expected cell count and the first
        // entry's Id.
        JsonArray apps = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/applist.json"))))
                .getAsJsonObject().getAsJsonArray("listdata");
        GiftActivtiy gift = Robolectric.buildActivity(GiftActivtiy.class).setup().get();
        GridView grid = gift.findViewById(R.id.themegrid);
        assertTrue(await(() -> grid.getAdapter().getCount() == apps.size()));
        // Clicks cell 0 through the grid so its item-click listener runs with position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent view = next(gift);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String id = apps.get(0).getAsJsonObject().get("Id").getAsString();
        assertEquals("market://details?id=" + id, view.getDataString());

        // no store app: the listing opens on the web
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        // With activity checking on, starting an intent that nothing resolves fails. Only the web
        // URL is registered, so the market link fails and the click has to fall back to the web
        // page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(web.getDataString(), next(gift).getDataString());
    }

    @Test
    public void giftListBodyThatIsEmptyOrNotAListLeavesGridEmpty() throws Exception {
        Path list = tmp.newFile().toPath();
        // Each round writes a new body to this file before a new activity requests the list.
        srv = server.StandInServer.start(8765, outbox, list);
        // An empty body, an HTML page and a JSON object without listdata must each end with the
        // spinner hidden and no cells.
        for (String body : new String[] {"", "<html>error</html>", "{}"}) {
            Files.write(list, body.getBytes());
            GiftActivtiy gift = Robolectric.buildActivity(GiftActivtiy.class).setup().get();
            assertTrue(await(() -> gift.ProgressBar01.getVisibility() == View.GONE));
            assertEquals(0, gift.themegrid.getAdapter().getCount());
        }
    }

    @Test
    public void failedAndOfflineRequestsShowMessagesWithoutCrashing() throws Exception {
        // No server is started here, so requests to port 8765 fail while the network still reports
        // connected.
        storePin();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        lock.findViewById(R.id.tvForgotPasscode).performClick();
        GiftActivtiy gift = Robolectric.buildActivity(GiftActivtiy.class).setup().get();
        // Both failures must dismiss their progress indicators.
        assertTrue(await(() -> !lock.pd.isShowing() && gift.ProgressBar01.getVisibility() == View.GONE));
        assertEquals(0, gift.themegrid.getAdapter().getCount());

        // With no active network, the forgot link shows the offline dialog and never creates the
        // progress dialog, and the gift screen hides its spinner at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LockActivity off = Robolectric.buildActivity(LockActivity.class).setup().get();
        off.findViewById(R.id.tvForgotPasscode).performClick();
        assertEquals("Please check your internet connection!!!", dialogMessage());
        assertNull(off.pd);
        assertEquals(View.GONE, Robolectric.buildActivity(GiftActivtiy.class).setup().get().ProgressBar01.getVisibility());
        // The two screens word their offline messages differently, and each is checked as the
        // latest dialog right after its screen acts.
        assertEquals("Please check your Internet connection!", dialogMessage());
    }
}
