/*
 * An AIR native extension whose single object is both the extension and its context: createContext
 * hands back the same instance for every context type, and getFunctions returns a new map with no
 * entries.
 */
package com.melrovel.ane.lib.cocos2dx4;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidExtensionContext extends FREContext implements FREExtension {

	private static final String TAG = "KA_WebView_ANE";

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		Log.d(TAG, "Were added all functions.");
		return functions;
	}

	@Override
	public FREContext createContext(String contextType) {
		return this;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
