/*
 * Shows the QuickSDK splash screen on a white background. When the splash ends, it reads the
 * activity class name stored under the LauchActivity manifest meta-data key, starts that activity
 * and closes itself.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class DemoSplashActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Log.d("U8SDK","onFinish");
        try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {

				String lauchActivity = metaData.getString("LauchActivity");

				// This needs a fully qualified class name; a missing key or an unknown class
				// throws here, the catch below logs it, and finish is then never reached.
				Class<?> activityClass = Class.forName(lauchActivity);
				Intent intent = new Intent(this, activityClass);
				startActivity(intent);
				finish();
			}

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
