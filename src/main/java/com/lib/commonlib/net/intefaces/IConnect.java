package com.lib.commonlib.net.intefaces;

import com.lib.commonlib.net.param.ConnectionParam;

/**
 * A connection sending and receiving T, reporting to an IConnectCallBack.
 */
public interface IConnect<T> {
    void connect();

    void disConnect();

    ConnectionParam getConnectionParam();

    boolean isConnected();

    void sendData(T data);

    void setConfigParam(ConnectionParam param);

    void setConnectCallBack(IConnectCallBack<T> callBack);
}
