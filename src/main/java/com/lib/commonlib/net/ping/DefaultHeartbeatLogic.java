package com.lib.commonlib.net.ping;

import android.os.Handler;

import com.lib.commonlib.CommonLib;
import com.lib.commonlib.net.intefaces.HeartBeatLogic;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Event 1 at once on start and then every interval. When maxMissed beats in a row got no reply,
 * event 0 is reported before the next beat and the count starts again. Runs on the handler set,
 * or on one over CommonLib's background looper.
 */
public class DefaultHeartbeatLogic implements HeartBeatLogic {
    private final long interval = 5000;
    private final int maxMissed = 3;
    private final AtomicInteger missed = new AtomicInteger();
    private volatile Handler handler;
    private volatile EventCallback eventCallback;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            EventCallback callback = eventCallback;
            if (missed.getAndIncrement() >= maxMissed) {
                missed.set(1);
                if (callback != null) {
                    callback.onEvent(0);
                }
            }
            if (callback != null) {
                callback.onEvent(1);
            }
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public void setEventCallback(EventCallback callback) {
        this.eventCallback = callback;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void startHeartBeat() {
        if (handler == null) {
            handler = new Handler(CommonLib.getInstance().getBackLooper());
        }
        handler.removeCallbacks(beat);
        missed.set(0);
        handler.post(beat);
    }

    @Override
    public synchronized void stopHeartBeat() {
        if (handler != null) {
            handler.removeCallbacks(beat);
        }
    }

    @Override
    public void notifyRes() {
        missed.set(0);
    }
}
