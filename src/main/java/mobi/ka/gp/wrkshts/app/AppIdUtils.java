/*
 * Static accessors for device identifiers and build details. initOpenUdid hands AppUtils' current
 * activity to OpenUDIDManager.sync, and getOpenUdid reads the value back from OpenUDIDManager.
 * getAndroidId reads Settings.Secure.ANDROID_ID through that activity's content resolver, and the
 * remaining methods return Build fields.
 */
package mobi.ka.gp.wrkshts.app;

import android.os.Build;
import android.provider.Settings;

import mobi.ka.gp.wrkshts.app.utils.OpenUDIDManager;

public class AppIdUtils{

    private static final String TAG = "AppUtils";

    public static void initOpenUdid() {
        OpenUDIDManager.sync(AppUtils.getCurrentActivity());
    }

	public static String getOpenUdid() {
        return OpenUDIDManager.getOpenUDID();
    }

	//get android id (Secure.ANDROID_ID)
	public static String getAndroidId() {
		return Settings.Secure.getString(AppUtils.getCurrentActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}


    public static String getAndroidDeviceModel() {
        return Build.MODEL;
    }


    public static String getAndroidDeviceManufacturer() {
        return Build.MANUFACTURER;
    }


    public static String getAndroidDeviceFirmwareCodename() {
        // Returns Build.VERSION.INCREMENTAL, the build's incremental version string.
        return Build.VERSION.INCREMENTAL;
    }

    // the advertising id is not provided
    public static String getADID() {
        return "";
    }
}
