/*
 * Implements the U8 SDK application listener; only onProxyCreate does anything, logging under tag
 * "mine", while the attach, configuration-change and terminate hooks are empty.
 */
package com.bratetor.maowan14;

import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.IApplicationListener;
import com.u8.sdk.log.Log;

public class Application implements IApplicationListener{

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyCreate() {
    	Log.e("mine", "SDK onProxyCreate");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }


}
