/*
 * Runs the game activity under Robolectric through launch, orientation, view placement, billing,
 * immersive mode, network reports, key routing, rotation, exit broadcasts and device ids. Calls
 * into the native game are read back as log messages under the "WorksheetsAppStore" tag, and
 * base-activity results under "Cocos2dxActivity", so most checks compare ordered log text. Several
 * checks rest on static state from the most recently created activity, such as the engine helper,
 * the game view and the billing client.
 */
package mobi.ka.gp.wrkshts.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx4.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.ka.gp.wrkshts.app.services.Billing;
import store.billing.BillingProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * These are the flags expected on the decor view whenever the game has focus. Content is laid
     * out under the bars, both bars are hidden, and a swipe brings them back only for a moment.
     */
    private static final int HIDDEN_SYSTEM_UI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final Application app = RuntimeEnvironment.getApplication();

    // what the native game stand-in heard, in order, of the calls that start with prefix
    static List<String> nativeCalls(String prefix) {
        return loggedCalls("WorksheetsAppStore", prefix);
    }

    // the messages logged under tag that start with prefix, in order
    static List<String> loggedCalls(String tag, String prefix) {
        List<String> calls = new ArrayList<>();
        // ShadowLog keeps each tag's messages in logging order, so the result keeps call order,
        // and an empty prefix keeps every message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    private static AppActivity startGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void launcherStartsTheGameInPortraitWithItsViewBillingAndNetworkWatch() throws Exception {
        // The manifest must name App as the application and AppActivity as the launcher, or these
        // lines fail before any activity starts.
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Cocos2dxGLSurfaceView gameView = Cocos2dxGLSurfaceView.getInstance();
        // The game view must sit in a container that is itself the first child of the content
        // frame, not in the content frame directly.
        assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), gameView.getParent());
        assertTrue(gameView.isFocusableInTouchMode());
        // This passes only if startup created a billing client, because handleActivityResult
        // returns false while none exists.
        assertTrue(Billing.handleActivityResult(BillingProcessor.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null));

        View decor = activity.getWindow().getDecorView();
        assertEquals(HIDDEN_SYSTEM_UI, decor.getSystemUiVisibility());
        // Clearing the flags and then regaining focus checks that immersive mode is applied again
        // on each focus gain, not only at creation.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(HIDDEN_SYSTEM_UI, decor.getSystemUiVisibility());

        // the timer's first tick reports the connection from its own thread
        for (int i = 0; i < 100 && nativeCalls("network").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one report is expected, and it is true, because the test environment's default
        // network counts as connected.
        assertEquals(Arrays.asList("networkConnectionStateHasChanged(true)"), nativeCalls("network"));
    }

    @Test
    public void destroyingTheGameStopsItsNetworkWatch() throws Exception {
        // Comparing thread snapshots before and after setup isolates the threads this activity
        // created. Keeping only names starting with "Timer-", java.util.Timer's default prefix,
        // must leave exactly one.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());

        // After destroy the timer thread must end within two seconds, which needs the activity to
        // cancel its timer while shutting down.
        controller.pause().stop().destroy();
        Thread timer = timers.iterator().next();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void onlyNetworkChangesReachTheGame() {
        AppActivity activity = startGame();
        // Two calls in one state produce one true whether the timer or this call reports first.
        // Removing the active network and calling twice adds a single false, so only changes reach
        // the game.
        activity.updateNetworkStatus();
        activity.updateNetworkStatus();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.updateNetworkStatus();
        activity.updateNetworkStatus();

        assertEquals(Arrays.asList("networkConnectionStateHasChanged(true)", "networkConnectionStateHasChanged(false)"),
                nativeCalls("network"));
    }

    @Test
    public void digitKeysGoToTheGameAndOtherKeysToTheBase() {
        AppActivity activity = startGame();

        // The digits 0 to 9 are Android key codes 7 to 16. Both down and up events are consumed
        // and passed on with their state, as "sendOnKeyPressed(7, true)" and "(16, false)" show.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_9, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_9)));
        // ENDCALL (6) and STAR (17) lie just outside that range, so they fall to the base class,
        // which returns false and sends nothing to the game.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_ENDCALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENDCALL)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_STAR, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR)));

        assertEquals(Arrays.asList("sendOnKeyPressed(7, true)", "sendOnKeyPressed(16, false)"), nativeCalls("sendOnKeyPressed"));
    }

    @Test
    public void rotationTellsTheGame() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        // Robolectric keeps the same instance across configurationChange only when the manifest
        // says the activity handles the change itself. Each switch must log exactly one rotate
        // call, in order.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();

        assertSame(activity, controller.get());
        assertEquals(Arrays.asList("didRotateToLandscape()", "didRotateToPortrait()"), nativeCalls("didRotate"));
    }

    @Test
    public void exitBroadcastsTheResultsAndFinishesExceptOnChromeOsAboveAndroid6() {
        AppActivity activity = startGame();
        // exitAneGame is static and acts on the current game activity. It must broadcast
        // ON_CLOSE_INTENT carrying the purchase flag and the results JSON, then finish the
        // activity.
        AppActivity.exitAneGame(true, "{\"score\":3}");

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppActivity.ON_CLOSE_INTENT, sent.getAction());
        assertTrue(sent.getBooleanExtra(AppActivity.ON_CLOSE_INTENT_DATA_IS_CLOSED_WITH_PURCHASE, false));
        assertEquals("{\"score\":3}", sent.getStringExtra(AppActivity.ON_CLOSE_INTENT_DATA_RESULTS_JSON));
        assertTrue(activity.isFinishing());

        // With the Chrome OS feature present and the SDK above Android 6, the broadcast is still
        // sent (count 2) but the activity keeps running.
        shadowOf(app.getPackageManager()).setSystemFeature("org.chromium.arc.device_management", true);
        AppActivity onArc = startGame();
        AppActivity.exitAneGame(false, "{}");
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertFalse(onArc.isFinishing());

        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to M (Android 6, level 23) makes the same call finish the activity. The
        // finally block puts the real value back so later checks see the true level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            AppActivity.exitAneGame(false, "{}");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(onArc.isFinishing());
    }

    @Test
    public void billingClaimsItsOwnResultsAndTheBaseGetsTheRest() {
        AppActivity activity = startGame();
        // Billing claims the purchase request code, so that result never reaches the base. Code 7
        // is unclaimed, so only "onActivityResult(7, 0)" is logged, 0 being RESULT_CANCELED.
        activity.onActivityResult(BillingProcessor.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        activity.onActivityResult(7, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("onActivityResult(7, 0)"), loggedCalls("Cocos2dxActivity", ""));
    }

    @Test
    public void deviceIdsComeFromTheRunningGame() {
        startGame();
        AppIdUtils.initOpenUdid();
        String openUdid = AppIdUtils.getOpenUdid();
        assertNotNull(openUdid);
        // A second init must keep the id from the first rather than make a new one.
        AppIdUtils.initOpenUdid();
        assertEquals(openUdid, AppIdUtils.getOpenUdid());

        // The Android id must be read from secure settings at call time, while getADID is expected
        // to return an empty string in this environment.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", AppIdUtils.getAndroidId());
        assertEquals("", AppIdUtils.getADID());
    }
}
