package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

/**
 * IPay implementation that passes orders on to QuickSDK, which QuickUser has already set up.
 */
public class QuickPay implements IPay {
    private String[] supportedMethods = new String[]{
            "pay"
    };

    public QuickPay(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams data) {
        QuickSDK.getInstance().pay(data);
    }
}
