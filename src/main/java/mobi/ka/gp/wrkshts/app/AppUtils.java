package mobi.ka.gp.wrkshts.app;

import android.app.Activity;

import org.cocos2dx4.lib.Cocos2dxHelper;

public class AppUtils {

    // the running game activity, the one the engine holds
    public static Activity getCurrentActivity() {
        return Cocos2dxHelper.getActivity();
    }

    // hands the key code and whether it is down to the native game
    public static native void sendOnKeyPressed(int keyCode, boolean isDown);
}
