package com.lib.commonlib.net.intefaces;

import android.os.Handler;

/**
 * Heartbeat timing: asks for a beat (event 1) and reports missing replies (event 0).
 */
public interface HeartBeatLogic {

    interface EventCallback {
        void onEvent(int event);
    }

    void setEventCallback(EventCallback callback);

    void setHandler(Handler handler);

    void startHeartBeat();

    void stopHeartBeat();

    /**
     * A heartbeat reply arrived.
     */
    void notifyRes();
}
