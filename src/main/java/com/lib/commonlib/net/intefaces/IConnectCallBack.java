package com.lib.commonlib.net.intefaces;

import com.lib.commonlib.net.param.ConnectionState;

/**
 * Connection state changes, received data and the result of each send.
 */
public interface IConnectCallBack<T> {
    void onConnectionStatus(ConnectionState state);

    void onReceive(T data);

    void onSend(boolean isSuccess, T data);
}
