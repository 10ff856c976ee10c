// Stand-in for the channel SDK's sign-in and billing service: init, exit and the activity lifecycle.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Init succeeds when productCode and productKey are set; exit always succeeds; lifecycle calls are
 * logged as "Sdk.onResume" and so on.
 */
public class Sdk {
    private static Sdk instance;

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        log("init " + productCode);
        if (productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty()) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("no product", "productCode and productKey must be set");
        }
    }

    public void exit(Activity activity) {
        log("exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    private static void log(String msg) {
        Log.d(QuickSDK.TAG, "Sdk." + msg);
    }
}
