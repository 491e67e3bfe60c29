package mobi.ka.gp.wrkshts.app;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Keeps the game activity and the layout that its videos show in.
 */
public class WorksheetsVideoHelper {
    private final Activity mActivity;
    private final FrameLayout mLayout;

    public WorksheetsVideoHelper(Activity activity, FrameLayout layout) {
        mActivity = activity;
        mLayout = layout;
    }
}
