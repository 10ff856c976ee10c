/*
 * Tracks one socket at a time through the socket field. connect swaps in a new socket and starts a
 * reader thread for it. When the stream ends or fails, the reader hands its socket to drop, and
 * disConnect does the same from the caller's side. drop is the single synchronized point that
 * clears the fields, so whichever of the reader and disConnect gets there first reports the end
 * and the other stays silent. Callbacks run on the connecting, reading or sending thread;
 * setConfigParam must come before connect.
 */
package com.lib.commonlib.net.client;

import com.lib.commonlib.net.intefaces.IConnect;
import com.lib.commonlib.net.intefaces.IConnectCallBack;
import com.lib.commonlib.net.message.NetMessage;
import com.lib.commonlib.net.param.ConnectionParam;
import com.lib.commonlib.net.param.ConnectionState;
import com.lib.commonlib.utils.MLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP client. connect() opens the socket on the calling thread; a reader thread then delivers
 * one NetMessage per TLV message, framed by the 4-byte big-endian total length that starts it.
 * Sends are written on the calling thread.
 */
public class DefaultTcpClient implements IConnect<NetMessage> {
    /**
     * Milliseconds the connect call may block before it fails.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private ConnectionParam param;
    private IConnectCallBack<NetMessage> callBack;
    /**
     * Volatile, so the reader, senders and callers see the current socket; it also tells a reader
     * whether it still owns the connection.
     */
    private volatile Socket socket;
    private volatile OutputStream out;

    /**
     * Replaces a connection that is still open without reporting its end. Reports 0, or 5 when
     * the connection cannot be made.
     */
    @Override
    public void connect() {
        // The old socket is closed silently; its reader then fails, drop returns false for it, and
        // it reports nothing.
        drop(socket);
        Socket s = new Socket();
        try {
            // Blocks the calling thread for up to CONNECT_TIMEOUT. A null param throws
            // NullPointerException, which the RuntimeException catch turns into FAILURE.
            s.connect(new InetSocketAddress(param.getIp(), param.getPort()), CONNECT_TIMEOUT);
            // Takes the same lock as drop, so socket and out always change together.
            synchronized (this) {
                socket = s;
                out = s.getOutputStream();
            }
        } catch (IOException | RuntimeException e) {
            MLog.e("tcp connect fail : " + e);
            close(s);
            report(ConnectionState.FAILURE);
            return;
        }
        // The reader gets s itself rather than the field, so it can later tell whether it is still
        // the current connection.
        Thread reader = new Thread(() -> read(s), "DefaultTcpClient-read");
        reader.setDaemon(true);
        reader.start();
        report(ConnectionState.CONNECTED);
    }

    private void read(Socket s) {
        // Anything other than a clean end of stream is reported as FAILURE.
        int state = ConnectionState.FAILURE;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int length;
                try {
                    // An end of stream while reading the length is a normal close, reported as
                    // DISCONNECTED. An end in the middle of a body comes from readFully as an
                    // EOFException, is caught by the outer IOException handler and counts as
                    // FAILURE.
                    length = in.readInt();
                } catch (EOFException e) {
                    state = ConnectionState.DISCONNECTED;
                    break;
                }
                // The length counts its own 4 bytes, so a value below 4 cannot frame a message,
                // and 4 means an empty body. Example: length 10 gives a 10-byte array with 4
                // header bytes rebuilt and 6 body bytes read.
                if (length < 4) {
                    throw new IOException("bad message length " + length);
                }
                byte[] data = new byte[length];
                // Writes the consumed length back big-endian, so the NetMessage holds the whole
                // message as it was on the wire.
                data[0] = (byte) (length >>> 24);
                data[1] = (byte) (length >>> 16);
                data[2] = (byte) (length >>> 8);
                data[3] = (byte) length;
                in.readFully(data, 4, length - 4);
                if (callBack != null) {
                    callBack.onReceive(new NetMessage(data));
                }
            }
        } catch (IOException e) {
            // After disConnect or a reconnect, the field no longer holds s, so the exception from
            // the closed socket is expected and not logged.
            if (socket == s) {
                MLog.e("tcp read fail : " + e);
            }
        }
        // Reports only if this reader still owned the connection.
        if (drop(s)) {
            report(state);
        }
    }

    /**
     * Closes s if it is the current connection; true when it was.
     */
    private synchronized boolean drop(Socket s) {
        // A socket that was already replaced or dropped is left alone, and false is returned.
        if (s == null || socket != s) {
            return false;
        }
        socket = null;
        out = null;
        close(s);
        return true;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void report(int state) {
        if (callBack != null) {
            callBack.onConnectionStatus(new ConnectionState(state));
        }
    }

    /**
     * Reports 2 only when a connection was open.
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
        // Shows only that the field is set; a peer that has gone away is noticed by the reader,
        // not here.
        return socket != null;
    }

    /**
     * onSend(false) when not connected or the write fails.
     */
    @Override
    public void sendData(NetMessage data) {
        boolean ok = false;
        // Local copy, so a concurrent drop cannot clear the stream between the null check and the
        // write.
        OutputStream o = out;
        if (o != null) {
            try {
                // Locking on the stream lets several threads send whole messages without their
                // bytes interleaving.
                synchronized (o) {
                    o.write(data.getBytes());
                    o.flush();
                }
                ok = true;
            } catch (IOException e) {
                MLog.e("tcp send fail : " + e);
            }
        }
        if (callBack != null) {
            // Called on the sending thread with the outcome, whether the write failed or there was
            // no connection.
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
