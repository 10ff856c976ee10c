package com.lib.commonlib.dispatch;

/**
 * Receives what MessageDispatch delivers, on the main thread.
 */
public interface MessageCallback {
    void onSend(boolean isSuccess, int msgCode, Object data);

    void onMessage(int cmd, Object data);

    void onStatus(int status, Object data);

    void onError(int err, Object msg);
}
