// Stand-in for the aggregation framework: the activity lifecycle callback.
package com.u8.sdk;

import android.content.Intent;

/**
 * Game activity events handed on by U8SDK; every method does nothing unless overridden.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
