/*
 * Opens the device mail composer from the Cocos2d-x activity, prefilled with one recipient and a
 * subject, and a body that can carry the device model and Android version.
 */
package mobi.ka.gp.common4;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.cocos2dx4.lib.Cocos2dxHelper;

public class CommonUtils {
	
	public static void openMailComposer(String email, String subject, String body, boolean isAppendSystemInformaton) {
		final String kBody = body;

		final String[] kRecipients = new String[] { email };

		// The intent is built and started on the activity's UI thread, whatever thread the caller
		// is on.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String body = kBody;

				if (isAppendSystemInformaton) {
					body += "\n" + "Device: " + Build.MODEL + " SDK Version: " + getAndroidVersion();
				}
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				// A bare mailto: URI with ACTION_SENDTO limits the choice to mail apps; the
				// address goes in EXTRA_EMAIL instead.
				emailIntent.setData(new Uri.Builder().scheme("mailto").build());
				emailIntent.putExtra(Intent.EXTRA_TEXT, body);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, kRecipients);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				Cocos2dxHelper.getActivity().startActivity(emailIntent);
			}
		});
	}

	private static String getAndroidVersion() {
		String release = Build.VERSION.RELEASE;
		int sdkVersion = Build.VERSION.SDK_INT;
		// SDK level first, then the release string in parentheses: SDK_INT 28 with RELEASE "9"
		// gives "28 (9)".
		return sdkVersion + " (" + release + ")";
	}
}
