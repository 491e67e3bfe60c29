/*
 * A full-screen, landscape waiting screen that shows a splash image from the app assets until a
 * broadcast tells it to close. onCreate loads the bitmap, records its size in the fields that
 * getMatrix later reads, installs an ImageView, and registers the close receiver that onDestroy
 * unregisters. The image is scaled through a matrix that a pre-draw callback applies once, when
 * the window size is known. Back presses are swallowed, and the system bars are hidden again
 * whenever the window regains focus.
 */
package mobi.ka.gp.common4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BaseWaitCursorActivity extends Activity {
    private static final String TAG = "KA_WaitCursorActivity";
    public static final String ACTION_CLOSE = "mobi.ka.gp.common.WaitingCursorActivity.ACTION_CLOSE";

    /**
     * Pixel size of the decoded splash bitmap, set in onCreate before the view is added; getMatrix
     * returns null while either value is zero or negative.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Set after the first pre-draw pass, so the matrix is computed only once for the life of the
     * view.
     */
    private boolean mIsMatrixUpdated;

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when the activity leaves the
        // foreground.
        this.overridePendingTransition(0,0);
    }

    /**
     * Finishes the activity when any sender broadcasts ACTION_CLOSE; this is how the wait screen
     * is ended, since the back key does not close it.
     */
    private BroadcastReceiver mCloseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "CloseBroadcastReceiver received ACTION_CLOSE");
            finish();
            Log.d(TAG, BaseWaitCursorActivity.this.getClass().getName() + " is finished!");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the orientation is not forced on android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Throws a RuntimeException if the asset cannot be opened, so onCreate fails instead of
        // showing an empty screen.
        Bitmap splashBitmap = getSplashBitmap("common_loading_screen.png");
        mBitmapWidth = splashBitmap.getWidth();
        mBitmapHeight = splashBitmap.getHeight();
        addImageView(splashBitmap);

        // Registered here and unregistered in onDestroy; the two calls must stay paired or Android
        // reports a leaked receiver.
        registerReceiver(mCloseBroadcastReceiver, new IntentFilter(ACTION_CLOSE));

        hideSystemUI(getWindow().getDecorView());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus changes can bring the bars back, so the flags are applied again each time
            // focus returns.
            hideSystemUI(getWindow().getDecorView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCloseBroadcastReceiver);
    }

    private void addImageView(Bitmap splashBitmap) {
        final ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(splashBitmap);
        imageView.setAlpha(0.995f);
        imageView.setBackgroundColor(Color.BLACK);
        // With the MATRIX scale type the bitmap is drawn only through the matrix set in onPreDraw,
        // and the black background fills any area it leaves uncovered.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        setContentView(imageView);
        final ViewTreeObserver observer = imageView.getViewTreeObserver();
        // applies the scale matrix once, before the first draw with a known window size
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mIsMatrixUpdated) {
                    return true;
                }

                imageView.setImageMatrix(getMatrix());

                imageView.invalidate();

                mIsMatrixUpdated = true;

                // Returning false cancels this draw; the invalidate above schedules a new one that
                // uses the new matrix.
                return false;
            }
        });
    }

    /**
     * Fits the bitmap to the window height and centers it horizontally. With a 1024x768 bitmap on
     * a 1920x1080 window, scale is 1080/768 = 1.40625, the scaled width is 1440, and startX is
     * (1920 - 1440) / 2 = 240. A wider bitmap gives a negative startX and is cropped equally on
     * both sides.
     */
    private Matrix getMatrix() {
        int scrW = getWindow().getDecorView().getWidth();
        int scrH = getWindow().getDecorView().getHeight();

        if (mBitmapWidth <= 0 || mBitmapHeight <= 0) {
            return null;
        }

        if (scrW <= 0 || scrH <= 0) {
            return null;
        }

        float scale = (float) scrH / mBitmapHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        float startY = 0;
        float startX = (scrW - mBitmapWidth * scale) / 2;
        matrix.postTranslate(startX, startY);

        return matrix;
    }

    private Bitmap getSplashBitmap(String splashAssetFileName) {
        Bitmap splashBitmap;
        try {
            InputStream splashInputStream = getAssets().open(splashAssetFileName);
            splashBitmap = BitmapFactory.decodeStream(splashInputStream);
            splashInputStream.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

        return splashBitmap;
    }

    private String findFileInAssets(String splashAssetFileName) {
        return findFileInAssets(splashAssetFileName, "");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes this screen.
        Log.d(TAG, "onBackPressed was muted");
    }

    private String findFileInAssets(String splashAssetFileName, String dir) {
        try {
            String assetPath;
            String[] fileNames = getAssets().list(dir);
            if (fileNames.length > 0) {
                for (String fileName : fileNames) {
                    if (!dir.isEmpty()) {
                        assetPath = dir + File.separator + fileName;
                    } else {
                        assetPath = fileName;
                    }

                    if (fileName.equals(splashAssetFileName)) {
                        return assetPath;
                    } else {
                        assetPath = findFileInAssets(splashAssetFileName, assetPath);
                        if (assetPath != null) {
                            return assetPath;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Hides the system navigation bar and status bar.
     */
    private void hideSystemUI(View decorView) {

        int uiOptions;
        // IMMERSIVE_STICKY needs API 19 (KitKat), so older versions get the same layout and hiding
        // flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        decorView.setSystemUiVisibility(uiOptions);
    }
}
