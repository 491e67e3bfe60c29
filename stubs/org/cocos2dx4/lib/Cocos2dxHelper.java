// Stand-in for the cocos2d-x engine's helper: it hands out the running game activity.
package org.cocos2dx4.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
