package mobi.ka.gp.wrkshts.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps one random id for the app in its shared preferences.
 */
public class OpenUDIDManager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String sOpenUDID = null;

    // reads the saved id, or makes a new one and saves it
    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String openUDID = prefs.getString(PREF_KEY, null);
        if (openUDID == null) {
            openUDID = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_KEY, openUDID).apply();
        }
        sOpenUDID = openUDID;
    }

    // the id of the last sync, null before one
    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
