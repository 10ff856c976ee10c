/*
 * Stores the Android context and app key that ServerEnv later reads.
 */
package com.quadatra.voice.lib.common;

import android.content.Context;

import com.lib.commonlib.CommonLib;

/**
 * SDK-wide setup shared by the voice services.
 */
public class SdkCommon {

    private SdkCommon() {
    }

    /**
     * Call this before using a ServerEnv, whose meta-data lookup needs this context.
     */
    public static void init(Context context, String appKey) {
        CommonLib.getInstance().setContext(context);
        AppInfoHolder.getInstance().setAppKey(appKey);
    }
}
