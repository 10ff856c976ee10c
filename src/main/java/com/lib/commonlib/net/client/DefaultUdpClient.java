package com.lib.commonlib.net.client;

import com.lib.commonlib.net.intefaces.IConnect;
import com.lib.commonlib.net.intefaces.IConnectCallBack;
import com.lib.commonlib.net.message.NetMessage;
import com.lib.commonlib.net.param.ConnectionParam;
import com.lib.commonlib.net.param.ConnectionState;
import com.lib.commonlib.utils.MLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.PortUnreachableException;
import java.util.Arrays;

/**
 * UDP client on a connected DatagramSocket: one datagram is one NetMessage. A reader thread
 * delivers what arrives; sends go out on the calling thread before sendData returns.
 */
public class DefaultUdpClient implements IConnect<NetMessage> {
    private ConnectionParam param;
    private IConnectCallBack<NetMessage> callBack;
    private volatile DatagramSocket socket;

    /**
     * Replaces a socket that is still open without reporting its end. Reports 0, or 5 when the
     * socket cannot be made.
     */
    @Override
    public void connect() {
        drop(socket);
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.connect(new InetSocketAddress(param.getIp(), param.getPort()));
        } catch (IOException | RuntimeException e) {
            MLog.e("udp connect fail : " + e);
            report(ConnectionState.FAILURE);
            return;
        }
        socket = s;
        Thread reader = new Thread(() -> read(s), "DefaultUdpClient-read");
        reader.setDaemon(true);
        reader.start();
        report(ConnectionState.CONNECTED);
    }

    /**
     * An ICMP port-unreachable reply is not a failure for UDP and is skipped.
     */
    private void read(DatagramSocket s) {
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        while (socket == s) {
            try {
                packet.setLength(65536);
                s.receive(packet);
                if (callBack != null) {
                    callBack.onReceive(new NetMessage(Arrays.copyOf(packet.getData(), packet.getLength())));
                }
            } catch (PortUnreachableException e) {
                MLog.i("udp port unreachable");
            } catch (IOException e) {
                if (drop(s)) {
                    MLog.e("udp read fail : " + e);
                    report(ConnectionState.FAILURE);
                }
            }
        }
    }

    private synchronized boolean drop(DatagramSocket s) {
        if (s == null || socket != s) {
            return false;
        }
        socket = null;
        s.close();
        return true;
    }

    private void report(int state) {
        if (callBack != null) {
            callBack.onConnectionStatus(new ConnectionState(state));
        }
    }

    /**
     * Reports 2 only when a socket was open.
     */
    @Override
    public void disConnect() {
        if (drop(socket)) {
            report(ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public ConnectionParam getConnectionParam() {
        return param;
    }

    @Override
    public boolean isConnected() {
        return socket != null;
    }

    /**
     * onSend(false) when not connected or the send fails.
     */
    @Override
    public void sendData(NetMessage data) {
        boolean ok = false;
        DatagramSocket s = socket;
        if (s != null) {
            try {
                byte[] bytes = data.getBytes();
                s.send(new DatagramPacket(bytes, bytes.length));
                ok = true;
            } catch (IOException e) {
                MLog.e("udp send fail : " + e);
            }
        }
        if (callBack != null) {
            callBack.onSend(ok, data);
        }
    }

    @Override
    public void setConfigParam(ConnectionParam param) {
        this.param = param;
    }

    @Override
    public void setConnectCallBack(IConnectCallBack<NetMessage> callBack) {
        this.callBack = callBack;
    }
}
