/*
 * Application subclass whose onCreate adds nothing to the framework's default.
 */
package mobi.ka.gp.wrkshts.app;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
