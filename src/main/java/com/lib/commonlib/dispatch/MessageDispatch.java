/*
 * Fans events out to a list of callbacks on the main thread. Each dispatch method wraps one
 * callback call in a Delivery, and post queues a single runnable that walks the list when it runs.
 * Callers on any thread therefore never call listeners directly. Dispatches made from one thread
 * arrive in the order they were made, because the handler queue keeps that order.
 */
package com.lib.commonlib.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers send results, messages, statuses and errors to every registered MessageCallback on
 * the main looper. The callbacks registered when the post runs are the ones called.
 */
public class MessageDispatch {
    private static final MessageDispatch instance = new MessageDispatch();
    /**
     * Copy-on-write, so add and remove may run on any thread while the main thread iterates; a
     * loop works on the list as it was when the loop began.
     */
    private final List<MessageCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface Delivery {
        void deliver(MessageCallback callback);
    }

    private MessageDispatch() {
    }

    public static MessageDispatch getInstance() {
        return instance;
    }

    public void addMessageCallback(MessageCallback callback) {
        // Null and duplicate registrations are ignored, so each callback gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeMessageCallback(MessageCallback callback) {
        callbacks.remove(callback);
    }

    private void post(final Delivery delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageCallback callback : callbacks) {
                    delivery.deliver(callback);
                }
            }
        });
    }

    /**
     * This overload takes a success flag and goes to onSend; the one below goes to onMessage.
     */
    public void dispatchMessage(final boolean isSuccess, final int code, final Object data) {
        post(callback -> callback.onSend(isSuccess, code, data));
    }

    public void dispatchMessage(final int code, final Object data) {
        post(callback -> callback.onMessage(code, data));
    }

    public void dispatchStatus(final int status, final Object data) {
        post(callback -> callback.onStatus(status, data));
    }

    public void dispatchError(final int err, final Object msg) {
        post(callback -> callback.onError(err, msg));
    }
}
