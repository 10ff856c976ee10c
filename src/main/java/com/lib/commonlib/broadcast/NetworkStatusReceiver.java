/*
 * Turns connectivity broadcasts into a network type code for one callback. register subscribes to
 * the connectivity action, and onReceive ignores the intent's contents and asks NetworkUtil for
 * the current type instead. The enable flag is off by default and gates delivery, so nothing
 * reaches the callback until setEnable(true). unRegister acts only after register and then clears
 * the context.
 */
package com.lib.commonlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lib.commonlib.utils.network.NetworkUtil;

/**
 * Reports connectivity changes as NetworkUtil.getNetWorkType values (0 none, 1 wifi, 2 mobile)
 * while enabled.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    private NetStatusCallback netStatusCallback;
    /**
     * Volatile, so a change made by setEnable on another thread is seen by onReceive.
     */
    private volatile boolean enable = false;
    private Context context;

    public interface NetStatusCallback {
        void onStatus(int newNetStatus);
    }

    public void setNetStatusCallback(NetStatusCallback netStatusCallback) {
        this.netStatusCallback = netStatusCallback;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void register(Context context) {
        this.context = context;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (enable && netStatusCallback != null) {
            // The type is read at delivery time, so two broadcasts in a row can report the same
            // type.
            netStatusCallback.onStatus(NetworkUtil.getNetWorkType(context));
        }
    }
}
