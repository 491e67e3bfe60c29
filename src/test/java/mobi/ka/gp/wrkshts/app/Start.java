/*
 * Launches the app as the system would and prints what it finds instead of asserting. It prints
 * the application class, the launcher's orientation and view tree, the messages logged for the
 * native game, the splash image's scaling and its reaction to the close broadcast, and the
 * extension's context. The steps follow the order the other tests check piece by piece, so the
 * output reads as a trace for manual inspection.
 */
package mobi.ka.gp.wrkshts.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import mobi.ka.gp.common4.BaseWaitCursorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, from the launcher intent that the manifest declares.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the manifest's launch intent rather than named in code,
        // so the output shows whatever activity the manifest declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Twenty rounds of a 50 ms sleep plus main-looper idling, about one second, let background
        // work such as a timer tick post its results before the logs are read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("started: " + activity.getClass().getName());
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        // The view tree is printed depth first from the content frame, with two more spaces of
        // indent per level.
        print((ViewGroup) activity.findViewById(android.R.id.content), "  ");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WorksheetsAppStore")) {
            System.out.println("native game heard: " + item.msg);
        }

        // the splash, as another program starts it
        Intent splash = new Intent().setClassName(app.getPackageName(), "mobi.ka.gp.common4.BaseWaitCursorActivity");
        // The splash is built from an explicit class-name intent, as an outside caller would build
        // it, so only the manifest entry and the class name tie it to this package.
        Activity splashActivity = Robolectric.buildActivity(
                Class.forName(splash.getComponent().getClassName()).asSubclass(Activity.class), splash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = (ImageView) ((ViewGroup) splashActivity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("splash image: " + image.getDrawable().getIntrinsicWidth() + "x"
                + image.getDrawable().getIntrinsicHeight() + " in a window of "
                + splashActivity.getWindow().getDecorView().getWidth() + "x"
                + splashActivity.getWindow().getDecorView().getHeight() + ", drawn with " + image.getImageMatrix());
        // After the close action the next printed line should show true for isFinishing.
        app.sendBroadcast(new Intent(BaseWaitCursorActivity.ACTION_CLOSE));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("splash finished after ACTION_CLOSE: " + splashActivity.isFinishing());

        // the AIR runtime's part: the extension's initializer, created by its name
        FREExtension extension = (FREExtension) Class.forName(
                "com.melrovel.ane.lib.cocos2dx4.AndroidExtensionContext").getDeclaredConstructor().newInstance();
        // The calls follow the runtime's order of initialize, createContext, then dispose. The
        // context type string is passed empty here, while the other test passes "any".
        extension.initialize();
        FREContext context = extension.createContext("");
        System.out.println("extension context: " + context.getClass().getName() + ", functions: " + context.getFunctions());
        extension.dispose();
    }

    /**
     * Recursion goes as deep as the view tree nests, printing each child's class before its own
     * children.
     */
    private static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            System.out.println(indent + child.getClass().getName());
            if (child instanceof ViewGroup) {
                print((ViewGroup) child, indent + "  ");
            }
        }
    }
}
