// Stand-in for the channel SDK's sign-in and billing service: its application base class.
package com.quicksdk;

import android.app.Application;

/**
 * Application base; the stand-in needs no process-level setup.
 */
public class QuickSdkApplication extends Application {
}
