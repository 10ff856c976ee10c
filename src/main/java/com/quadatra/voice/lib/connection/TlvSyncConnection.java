/*
 * Variant of the TLV adapter that sends on the caller's thread instead of posting to a Handler.
 * sendSignal is synchronized and refills a single NetMessage after the first send. Incoming bytes
 * are decoded through TlvManager and handed to callBack, and status changes are posted to a
 * background Handler. connect creates that Handler and a separate one for the heartbeat logic.
 * Heartbeats start only for UDP once CONNECTED arrives.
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

public class TlvSyncConnection implements IConnect, IConnectCallBack {
    /**
     * setConnection replaces this transport and must run before connect, since startConnect
     * registers this object as its callback.
     */
    private IConnect<NetMessage> connection = new DefaultTcpClient();
    /**
     * Receives signals, send results and status. onConnectionStatus calls it without a null check,
     * so set it before connecting.
     */
    private IConnectCallBack<TlvSignal> callBack;
    private HeartbeatReq heartbeatReq;
    private HeartBeatLogic heartbeat;
    /**
     * 是否已请求连接
     */
    private boolean running = false;
    /**
     * Created on the first connected send. After that the same object is refilled through fromData
     * and passed to the transport each time.
     */
    private NetMessage outgoingMessage;
    private HeartBeatLogic.EventCallback heartbeatCallback = new HeartBeatLogic.EventCallback() {
        @Override
        public void onEvent(int event) {
            // Event 1 sends a heartbeat request and event 0 reports a timeout; other values are
            // ignored.
            switch (event) {
                case 1: // 发送心跳
                    heartbeatReq = MessageBuilder.builderHeartbeatReq(getConnectionParam().getType());
                    if ("UDP".equals(getConnectionParam().getType())) {
                        heartbeatReq.setSessionId(getConnectionParam().getSessionId());
                    }
                    sendSignal(heartbeatReq);
                    break;
                case 0: // 心跳超时
                    MLog.i("Type : " + getConnectionParam().getType() + " heart beat timeout ,reconnect");
                    // Only TCP raises HEARTBEAT_TIMEOUT upward; for UDP the timeout is only
                    // logged.
                    if ("TCP".equals(getConnectionParam().getType())) {
                        if (callBack != null) {
                            callBack.onConnectionStatus(new ConnectionState(ConnectionState.HEARTBEAT_TIMEOUT));
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Used only to move status callbacks onto the background looper; sends do not use it.
     */
    private Handler handler;

    public TlvSyncConnection() {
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

    public void setConnection(IConnect connection) {
        this.connection = connection;
    }

    public void handleMessage(NetMessage netMessage) {
        TlvSignal signal = TlvManager.getInstance().decode(netMessage.getBytes());

        // Logging happens before the null check, so on TCP even an undecodable message is logged,
        // as null.
        if ("TCP".equals(getConnectionParam().getType())) {
            MLog.d("onReceive ： " + DataJsonTranslation.objectToJson(signal));
        }

        if (signal != null && signal.getHeader() != null) {
            int msgCode = signal.getHeader().getMsgCode();
            switch (msgCode) {
                // A heartbeat reply calls notifyRes and is still forwarded to callBack like any
                // other signal.
                case 153:
                    HeartbeatResp heartbeatResp = (HeartbeatResp) signal;
                    if (heartbeatResp.getTimestamp() == heartbeatResp.getTimestamp()) {
                        heartbeat.notifyRes();
                    }
                    break;//收到心跳
            }
            if (callBack != null) {
                callBack.onReceive(signal);
            }
        }
    }

    /**
     * synchronized serialises heartbeat sends and caller sends over the shared outgoingMessage.
     * Codes 153 and 5 are not logged. While disconnected, onSend(false) is reported.
     */
    public synchronized void sendSignal(final TlvSignal signal) {
        // Runs entirely on the calling thread, so no Handler is needed and sending works before
        // connect creates one.
        if (connection.isConnected()) {
            if (signal instanceof SendMessageReq) {
            }
            switch (signal.getHeader().getMsgCode()) {
                case 153:
                    break;
                case 5:
                    break;
                default:
                    MLog.d("sendMessage :  " + DataJsonTranslation.objectToJson(signal));
                    break;
            }
            if (outgoingMessage == null) {

                outgoingMessage = new NetMessage(TlvManager.getInstance().encodeData(signal));
            } else {
                outgoingMessage.fromData(TlvManager.getInstance().encodeData(signal));
            }
            connection.sendData(outgoingMessage);
        } else {
            if (callBack != null) {
                callBack.onSend(false, signal);
            }
        }

    }

    public void handleSendResult(boolean sendSuccess, NetMessage netMessage) {
        // Decodes the bytes the transport reports back. Because outgoingMessage is refilled on
        // every send, these are the bytes of whatever was encoded into it last.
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
        // Both Handlers are created together, only on the first connect, and both use the shared
        // background looper; the second goes to the heartbeat logic.
        if (handler == null) {
            handler = new Handler(CommonLib.getInstance().getBackLooper());
            heartbeat.setHandler(new Handler(CommonLib.getInstance().getBackLooper()));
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
        // CONNECTED starts the heartbeat only for UDP and DISCONNECTED stops it; every state is
        // then forwarded to callBack.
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
