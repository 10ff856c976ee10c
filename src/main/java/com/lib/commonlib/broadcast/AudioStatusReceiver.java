/*
 * Forwards headset plug broadcasts to one optional callback. register subscribes this receiver to
 * the system headset intent, and each broadcast passes its "state" extra on to the callback.
 * unRegister drops the subscription and clears the stored context, so calling it again, or before
 * register, does nothing.
 */
package com.lib.commonlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports wired headset plug changes: status 1 plugged, 0 unplugged.
 */
public class AudioStatusReceiver extends BroadcastReceiver {
    private StatusCallback statusCallback;
    private Context context;

    public interface StatusCallback {
        void onStatus(int status);
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void register(Context context) {
        this.context = context;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unRegister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (statusCallback != null) {
            // A broadcast without the "state" extra reads as 0, the same as unplugged.
            statusCallback.onStatus(intent.getIntExtra("state", 0));
        }
    }
}
