/*
 * Lets the QuickSDK base application run each lifecycle step first, then logs the step and
 * forwards it to the U8SDK singleton. This way the U8 layer sees creation, base-context
 * attachment, configuration changes and termination.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class QuickProxyApplication extends QuickSdkApplication {

	private static String TAG = "U8SDK";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "application oncreate");
		U8SDK.getInstance().onAppCreate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.d(TAG, "application attachBaseContext");
		// Android calls attachBaseContext before onCreate, so U8SDK receives the base context
		// before onAppCreate.
		U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		Log.d(TAG, "application onConfigurationChanged");
		U8SDK.getInstance().onConfigurationChanged(configuration);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.d(TAG, "application onTerminate");
		U8SDK.getInstance().onTerminate();
	}
}
