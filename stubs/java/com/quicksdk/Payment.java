// Stand-in for the channel SDK's sign-in and billing service: billing, which takes no money.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Logs each order and answers it as not paid through the pay notifier's onFailed.
 */
public class Payment {
    private static Payment instance;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(QuickSDK.TAG, "pay " + orderInfo + " role " + roleInfo);
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid",
                "the billing stand-in takes no payment");
    }
}
