/*
 * Wraps one int state code; the constants name the codes the clients use.
 */
package com.lib.commonlib.net.param;

/**
 * A connection state as reported to IConnectCallBack.
 */
public class ConnectionState {
    public static final int CONNECTED = 0;
    public static final int DISCONNECTED = 2;
    public static final int FAILURE = 5;
    public static final int HEARTBEAT_TIMEOUT = 8;

    /**
     * Public and mutable; the value is not checked against the constants.
     */
    public int connectionState;

    public ConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }
}
