/*
 * Cocos2d-x game activity, locked to portrait, that passes Android events to native code. Digit
 * keys go to AppUtils, and activity results go first to Billing. Orientation and network
 * connectivity changes go to static native methods, while exitAneGame broadcasts the closing
 * results and may finish the activity. onCreate sets up billing, the video helper and a one-second
 * timer whose ticks run updateNetworkStatus on the UI thread; onDestroy cancels that timer.
 * isConnected holds the last connectivity state reported to the native side.
 */
package mobi.ka.gp.wrkshts.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import mobi.ka.gp.wrkshts.app.services.Billing;

import org.cocos2dx4.lib.Cocos2dxActivity;
import org.cocos2dx4.lib.Cocos2dxGLSurfaceView;

@SuppressWarnings({"JniMissingFunction", "unused"})
public class AppActivity extends Cocos2dxActivity{
    public static final String BUNDLE_JSON = "BUNDLE_JSON";
    public static final String BUNDLE_RES_PATH = "BUNDLE_RES_PATH";
    public static final String BUNDLE_KA_PARENT_USER_ID = "BUNDLE_KA_PARENT_USER_ID";
    public static final String BUNDLE_IS_ASSESSMENT = "BUNDLE_IS_ASSESSMENT";
    public static final String BUNDLE_IS_FORCE_HIGH_SCORES = "BUNDLE_IS_FORCE_HIGH_SCORES";
    public static final String BUNDLE_IS_OFFLINE_MODE = "BUNDLE_IS_OFFLINE_MODE";

    private static final String TAG = "KA_Worksheets_ACT";

    public static final String ON_CLOSE_INTENT_DATA_IS_CLOSED_WITH_PURCHASE = "mobi.ka.gp.wrkshts.app.AppActivity.ON_CLOSE_INTENT_DATA_IS_CLOSED_WITH_PURCHASE";
    public static final String ON_CLOSE_INTENT_DATA_RESULTS_JSON = "mobi.ka.gp.wrkshts.app.AppActivity.ON_CLOSE_INTENT_DATA_RESULTS_JSON";
    public static final String ON_CLOSE_INTENT = "mobi.ka.gp.wrkshts.app.AppActivity.ON_CLOSE_INTENT";

    // Created in onCreate against the Cocos2d-x frame layout; the null check keeps an existing
    // helper.
    private WorksheetsVideoHelper mWorksheetsVideoHelper = null;
    private Timer mTimer = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Digit keys are consumed here on both press and release, so super never sees them; all
        // other keys fall through to the default handling.
        return onKeyPressed(keyCode, true) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return onKeyPressed(keyCode, false) || super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Passes the keyCode to AppUtils. Works with the digit keys, KEYCODE_0 to KEYCODE_9 including.
     * @return true if the key is handled
     */
    private boolean onKeyPressed(int keyCode, boolean isDown) {
        // The raw Android key code is passed on unchanged, so KEYCODE_5 is sent as that constant
        // and not as the digit 5.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            AppUtils.sendOnKeyPressed(keyCode, isDown);
            return true;
        }

        return false;
    }


    // Static, so callers need no activity reference; the context comes from
    // Cocos2dxActivity.getContext(). The broadcast carrying the purchase flag and results JSON is
    // sent before any finish, so it goes out either way. On a Chrome OS (ARC) device on API 25 the
    // activity stays open; on such a device on API 23, or on any other device, it finishes.
    public static void exitAneGame(boolean isClosedWithPurchase, String resultsJson) {
        Log.d(TAG, "exitAneGame");

        Intent data = new Intent(ON_CLOSE_INTENT);
        data.putExtra(ON_CLOSE_INTENT_DATA_IS_CLOSED_WITH_PURCHASE, isClosedWithPurchase);
        data.putExtra(ON_CLOSE_INTENT_DATA_RESULTS_JSON, resultsJson);

        Context context = Cocos2dxActivity.getContext();
        context.sendBroadcast(data);

        Log.d(TAG, "exitAneGame - Activity is finished with isClosedWithPurchase=" + isClosedWithPurchase + " with Results='" + resultsJson + "'");

        // Only a Cocos2dxActivity context can be finished; with any other context the broadcast
        // and a log line are all that happen.
        if (context instanceof Cocos2dxActivity) {
            // the game activity is finished on Android 6 and on devices that are not Chrome OS (ARC) devices
            boolean isARCDevice = context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
            int currentApiVersion = Build.VERSION.SDK_INT;

            Log.d(TAG, "exitAneGame - isChromeOs: " + isARCDevice);
            Log.d(TAG, "exitAneGame - Android API: " + currentApiVersion + ", Android 6 API: " + Build.VERSION_CODES.M);

            if (currentApiVersion == Build.VERSION_CODES.M || !isARCDevice) {
                Log.d(TAG, "exitAneGame - IS Android 6 or not Chrome OS - we should finish game activity");

                ((Cocos2dxActivity) context).finish();
            }
        } else {
            Log.d(TAG, "exitAneGame - Can't get Cocos2dxActivity to finish");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Billing sees every result first; super runs only for results it does not claim.
        if (!Billing.handleActivityResult(requestCode, resultCode, data) ) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onLoadNativeLibraries() {
        // System.loadLibrary maps the name to libWorksheetsAppStore.so; the native methods below
        // cannot be called until a library providing them is loaded.
        System.loadLibrary("WorksheetsAppStore");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "ORIENT AppActivity.onConfigurationChanged: " + newConfig.orientation);
        // Only landscape and portrait are forwarded; any other orientation value is logged above
        // and otherwise ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "ORIENT onConfigurationChanged: LANDSCAPE");
            didRotateToLandscapeMethod();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "ORIENT onConfigurationChanged: PORTRAIT");
            didRotateToPortraitMethod();
        }
    }

    @Override
    protected void onResume() {
        // The GL view may not exist yet, hence the null check; it takes focus before
        // super.onResume runs.
        Cocos2dxGLSurfaceView glSurfaceView = Cocos2dxGLSurfaceView.getInstance();
        if (glSurfaceView != null) {
            glSurfaceView.requestFocus();
            glSurfaceView.setFocusableInTouchMode(true);
        }

        super.onResume();
    }

    @Override
    public boolean isTaskRoot() {
        return super.isTaskRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Billing.CreateBillingProcessor(this);

        if (mWorksheetsVideoHelper == null) {
            mWorksheetsVideoHelper = new WorksheetsVideoHelper(this, mFrameLayout);
        }

        // checks the network state every second and reports changes to the native side, until onDestroy
        mTimer = new Timer();
        // The TimerTask runs on the timer's background thread, so each tick posts
        // updateNetworkStatus to the UI thread, where isConnected is then read and written. A
        // delay of 0 makes the first check run at once.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNetworkStatus();
                    }
                });
            }
        }, 0, 1000);

        hideSystemUI(getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, but a tick already posted to the UI thread can still run
        // after this.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * Hides the system navigation bar and status bar.
     */
    private void hideSystemUI(View decorView) {
        int uiOptions;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // 256
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 512
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 1024
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 2
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // 4
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // 4096
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // 256
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 512
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 1024
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 2
                    View.SYSTEM_UI_FLAG_FULLSCREEN; // 4

        }

        decorView.setSystemUiVisibility(uiOptions);
    }

    // Starts false, so a first check with no network reports nothing, and a first check with a
    // network reports true.
    private boolean isConnected = false;

    public void updateNetworkStatus() {
        final ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = conMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        boolean isConnectedTemp = info != null && info.isConnected();
        if (isConnectedTemp != isConnected) {
            // The stored state changes before the native call, so if that call throws, the same
            // change is not reported again on later ticks.
            isConnected = isConnectedTemp;

            try {
                networkConnectionStateHasChanged(isConnectedTemp);
            } catch (Exception | UnsatisfiedLinkError ex) {
                Log.d(TAG, "UnsatisfiedLinkError on networkConnectionStateHasChanged - library is not yet loaded");
            }
        }
    }

    private void didRotateToLandscapeMethod() {
        didRotateToLandscape();
    }
    private void didRotateToPortraitMethod() {
        didRotateToPortrait();
    }

    // Implemented in native code; being static, they need no activity instance and are reached
    // through the private wrappers above.
    public static native void didRotateToLandscape();
    public static native void didRotateToPortrait();
    public static native void networkConnectionStateHasChanged(boolean isConnected);
}
