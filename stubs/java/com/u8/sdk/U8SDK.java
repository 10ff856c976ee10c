// Stand-in for the aggregation framework's core: settings, plug-in context, results and lifecycle.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that reads the manifest meta-data as SDKParams, forwards application events to the
 * listener named by U8_APPLICATION_LISTENER and activity events to the plug-in's callback, and
 * hands the channel's results to the game's U8InitListener.
 */
public class U8SDK {
    private static final String TAG = "U8SDK";
    private static U8SDK instance;

    private SDKParams sdkParams;
    private IApplicationListener appListener;
    private Activity context;
    private U8InitListener listener;
    private ActivityCallbackAdapter activityCallback;
    private UToken tokenData;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        try {
            sdkParams = new SDKParams(base.getPackageManager().getApplicationInfo(
                    base.getPackageName(), PackageManager.GET_META_DATA).metaData);
            appListener = (IApplicationListener) Class.forName(
                    sdkParams.getString("U8_APPLICATION_LISTENER")).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("application listener not created", e);
        }
        appListener.onProxyAttachBaseContext(base);
    }

    public void onAppCreate(Application application) {
        appListener.onProxyCreate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        appListener.onProxyConfigurationChanged(newConfig);
    }

    public void onTerminate() {
        appListener.onProxyTerminate();
    }

    /** Called by U8Platform.init before the plug-ins are made. */
    public void init(Activity activity, U8InitListener listener) {
        this.context = activity;
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Activity getContext() {
        return context;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /** Code 1 is init success; other codes are only logged. */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        if (code == 1) {
            listener.onInitResult(code, msg);
        }
    }

    /** Takes the channel's {"uid":..,"token":..} as the signed-in user. */
    public void onLoginResult(String result) {
        // This stub builds the UToken straight from the channel's JSON and reports success at
        // once, unlike U8SDK, which first has the framework server verify the channel's login and
        // builds the UToken from that server's answer.
        try {
            JSONObject jo = new JSONObject(result);
            tokenData = new UToken(jo.getString("uid"), jo.getString("token"));
        } catch (JSONException e) {
            Log.e(TAG, "bad login result " + result, e);
            return;
        }
        listener.onLoginResult(4, tokenData);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public UToken getUToken() {
        return tokenData;
    }

    public String getU8ServerURL() {
        return sdkParams.getString("U8_SERVER_URL");
    }

    public int getAppID() {
        return sdkParams.getInt("U8_APPID");
    }

    public int getCurrChannel() {
        return sdkParams.getInt("U8_CHANNEL");
    }

    public void onCreate() {
        activityCallback.onCreate();
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }
}
