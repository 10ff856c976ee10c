/*
 * Adapts a lower byte-level connection (by default DefaultTcpClient) to TlvSignal objects. It
 * registers itself as that connection's callback, decodes each NetMessage through TlvManager and
 * passes the signals on to its own callBack. Outgoing signals are encoded and sent on a Handler's
 * thread. A heartbeat logic object asks for heartbeat requests and reports timeouts. Heartbeats
 * start only for UDP once CONNECTED arrives, and a code-153 reply counts only if its timestamp
 * matches the last request.
 */
package com.quadatra.voice.lib.connection;

import android.os.Handler;

import com.quadatra.voice.lib.tlv.MessageBuilder;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatReq;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatResp;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.net.client.DefaultTcpClient;
import com.lib.commonlib.net.intefaces.HeartBeatLogic;
import com.lib.commonlib.net.intefaces.IConnect;
import com.lib.commonlib.net.intefaces.IConnectCallBack;
import com.lib.commonlib.net.message.NetMessage;
import com.lib.commonlib.net.param.ConnectionParam;
import com.lib.commonlib.net.param.ConnectionState;
import com.lib.commonlib.net.ping.DefaultHeartbeatLogic;
import com.lib.commonlib.utils.DataJsonTranslation;
import com.lib.commonlib.utils.MLog;
import com.protocol.tlv.TlvManager;
import com.protocol.tlv.signal.TlvSignal;

import java.util.Objects;

public class TlvConnection implements IConnect, IConnectCallBack {
    /**
     * setConnection replaces this transport. Call it before connect, because startConnect
     * registers the callback on whichever connection is current at that time.
     */
    private IConnect<NetMessage> connection = new DefaultTcpClient();
    /**
     * Receives decoded signals, send results and status changes. The receive and send paths
     * tolerate null, but onConnectionStatus does not, so set it before connecting.
     */
    private IConnectCallBack<TlvSignal> callBack;
    /**
     * Last heartbeat request sent; handleMessage compares reply timestamps against it.
     */
    private HeartbeatReq heartbeatReq;
    private HeartBeatLogic heartbeat;
    /**
     * 是否已请求连接
     */
    private boolean running = false;
    private HeartBeatLogic.EventCallback heartbeatCallback = new HeartBeatLogic.EventCallback() {
        @Override
        public void onEvent(int event) {
            // Event 1 asks for a heartbeat to be sent and event 0 reports a timeout; any other
            // value is ignored.
            switch (event) {
                case 1: // 发送心跳
                    heartbeatReq = MessageBuilder.builderHeartbeatReq(getConnectionParam().getType());
                    // UDP heartbeats carry the session id from the current connection parameters.
                    if ("UDP".equals(getConnectionParam().getType())) {
                        heartbeatReq.setSessionId(getConnectionParam().getSessionId());
                    }
                    sendSignal(heartbeatReq);
                    break;
                case 0: // 心跳超时
                    MLog.i("Type : " + getConnectionParam().getType() + " heart beat timeout ,reconnect");

                    // Only TCP reports HEARTBEAT_TIMEOUT upward; for UDP the timeout is only
                    // logged here.
                    if ("TCP".equals(getConnectionParam().getType())) {
                        if (callBack != null) {
                            callBack.onConnectionStatus(new ConnectionState(ConnectionState.HEARTBEAT_TIMEOUT));
                        }
                    }
                    break;
            }
        }
    };
    private Handler handler;

    public TlvConnection() {
        heartbeat = new DefaultHeartbeatLogic();
        heartbeat.setEventCallback(heartbeatCallback);
    }

    private void startConnect() {
        connection.setConnectCallBack(this);
        connection.connect();
    }

    private void stopConnect() {
        heartbeat.stopHeartBeat();
        connection.disConnect();
    }

    public void startHeartbeat() {
        heartbeat.startHeartBeat();
    }

    /**
     * Also hands the Handler to the heartbeat logic. Calling this before connect stops connect
     * from creating its own Handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        heartbeat.setHandler(this.handler);
    }

    public void setConnection(IConnect connection) {
        this.connection = connection;
    }

    /**
     * Undecodable bytes, or a signal without a header, are dropped without any callback.
     */
    public void handleMessage(NetMessage netMessage) {
        TlvSignal signal = TlvManager.getInstance().decode(netMessage.getBytes());
        if (signal != null && signal.getHeader() != null) {
            int msgCode = signal.getHeader().getMsgCode();
            switch (msgCode) {
                case 153:
                    HeartbeatResp heartbeatResp = (HeartbeatResp) signal;
                    // Objects.equals tolerates null timestamps; a reply to an older request does
                    // not satisfy the heartbeat. Either way the reply is still passed to callBack
                    // below.
                    if (heartbeatReq != null && Objects.equals(heartbeatResp.getTimestamp(), heartbeatReq.getTimestamp())) {
                        heartbeat.notifyRes();
                    }
                    break;//收到心跳
                default:
                    // Non-heartbeat signals are logged as JSON only on TCP.
                    if ("TCP".equals(getConnectionParam().getType())) {
                        MLog.d("onReceive ： " + DataJsonTranslation.objectToJson(signal));
                    }
                    break;
            }
            if (callBack != null) {
                callBack.onReceive(signal);
            }
        }
    }

    /**
     * Runs on the Handler thread, so a Handler must exist from setHandler or connect, or post
     * throws. The connection is checked when the task runs, and if it is down, onSend(false)
     * reports the original signal.
     */
    public void sendSignal(final TlvSignal signal) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connection.isConnected()) {
                    if (signal instanceof SendMessageReq) {
                    }
                    switch (signal.getHeader().getMsgCode()) {
                        case 153:
                            break;
                        default:
                            MLog.d("sendMessage :  " + DataJsonTranslation.objectToJson(signal));
                            break;
                    }
                    // Each send encodes the signal into a new NetMessage.
                    NetMessage message = new NetMessage(TlvManager.getInstance().encodeData(signal));
                    connection.sendData(message);
                } else {
                    if (callBack != null) {
                        callBack.onSend(false, signal);
                    }
                }

            }
        });
    }

    /**
     * Recovers the TlvSignal by decoding the bytes the transport reports back. If they do not
     * decode, no callback fires.
     */
    public void handleSendResult(boolean sendSuccess, NetMessage netMessage) {
        TlvSignal signal = TlvManager.getInstance().decode(netMessage.getBytes());
        if (signal != null && signal.getHeader() != null) {
            int msgCode = signal.getHeader().getMsgCode();
            switch (msgCode) {
                case 153:
                    break;
            }
            if (callBack != null) {
                callBack.onSend(sendSuccess, signal);
            }
        }
    }

    @Override
    public void connect() {
        running = true;
        // Creates a Handler on the shared background looper only if setHandler was not called.
        if (handler == null) {
            handler = new Handler(CommonLib.getInstance().getBackLooper());
        }
        startConnect();
    }

    @Override
    public void disConnect() {
        // Stops the heartbeat first, then closes the transport.
        running = false;
        stopConnect();
    }

    @Override
    public ConnectionParam getConnectionParam() {
        return connection.getConnectionParam();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public void onConnectionStatus(final ConnectionState state) {
        // Runs on the Handler thread. CONNECTED starts the heartbeat only for UDP, and
        // DISCONNECTED stops it for any type. Every state, handled or not, then goes to callBack.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MLog.i("Type : " + getConnectionParam().getType() + " Connection State : " + state.connectionState);

                switch (state.connectionState) {
                    case ConnectionState.CONNECTED:
                        if ("UDP".equals(getConnectionParam().getType())) {
                            startHeartbeat();
                        }
                        break;
                    case ConnectionState.DISCONNECTED:
                        heartbeat.stopHeartBeat();
                        break;
                }
                callBack.onConnectionStatus(state);
            }
        });
    }

    /**
     * data must be a NetMessage or a ClassCastException is thrown.
     */
    @Override
    public void onReceive(Object data) {
        handleMessage((NetMessage) data);
    }

    @Override
    public void onSend(boolean sendSuccess, Object data) {
        // The transport must report a NetMessage, otherwise a ClassCastException is thrown.
        handleSendResult(sendSuccess, (NetMessage) data);
    }

    @Override
    public void sendData(Object data) {
        // Anything other than a TlvSignal throws ClassCastException.
        sendSignal((TlvSignal) data);
    }

    @Override
    public void setConfigParam(ConnectionParam param) {
        // Applies to the current transport only, so call it again after setConnection.
        connection.setConfigParam(param);
    }

    @Override
    public void setConnectCallBack(IConnectCallBack callBack) {
        this.callBack = callBack;
    }
}
