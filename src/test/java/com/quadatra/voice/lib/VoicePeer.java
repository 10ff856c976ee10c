/*
 * Acts as a plain room member alongside the SDK under test. The constructor logs in over TCP with
 * LoginRoomReq and waits for LoginRoomResp. It then connects a UDP socket to the host and port
 * that reply names, and repeats a heartbeat carrying its session id until any UDP reply arrives.
 * Two daemon threads decode incoming TCP frames and datagrams into separate queues, which
 * receiveTcp and receive drain with timeouts. send fills in missing room fields and writes one
 * datagram; close sends LogoutRoomReq over TCP, then closes both sockets, which ends both reader
 * threads.
 */
package com.quadatra.voice.lib;

import com.protocol.tlv.TlvManager;
import com.protocol.tlv.signal.TlvSignal;
import com.quadatra.voice.lib.tlv.MessageBuilder;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatReq;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomResp;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomReq;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second room member for tests: signs in over TCP, binds its UDP session with a heartbeat and
 * sends and receives SendMessageReq datagrams, all with the project's TLV codec.
 */
public class VoicePeer implements AutoCloseable {
    /**
     * Loaded with the project's message classes in the constructor, before any encode or decode.
     */
    private final TlvManager tlv = new TlvManager();
    private final String appId;
    private final String roomId;
    private final String userId;
    private final Socket tcp;
    private final OutputStream out;
    private final DatagramSocket udp;
    /**
     * Filled by the reader threads and drained by receiveTcp and receive; unbounded, so signals
     * nobody polls simply accumulate.
     */
    private final BlockingQueue<TlvSignal> tcpIn = new LinkedBlockingQueue<>();
    private final BlockingQueue<TlvSignal> udpIn = new LinkedBlockingQueue<>();

    public VoicePeer(int port, String appId, String roomId, String userId) throws Exception {
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        // Must come before the reader threads start, since they decode with this codec.
        tlv.addTypeMetaCache(MessageBuilder.builderMessageClassList());
        tcp = new Socket("127.0.0.1", port);
        out = tcp.getOutputStream();
        // Started before the login is written, so the LoginRoomResp cannot be missed.
        daemon(this::readTcp);
        LoginRoomReq login = new LoginRoomReq();
        login.setAppId(appId);
        login.setRoomId(roomId);
        login.setUserId(userId);
        sendTcp(login, 1);
        TlvSignal resp;
        // Signals other than LoginRoomResp, such as notifies, are dropped here; each wait lasts up
        // to 5 s, and a 5 s gap ends the loop with null.
        do {
            resp = receiveTcp(5000);
        } while (resp != null && !(resp instanceof LoginRoomResp));
        if (resp == null) {
            throw new IOException("no LoginRoomResp");
        }
        LoginRoomResp loginResp = (LoginRoomResp) resp;
        udp = new DatagramSocket();
        udp.connect(new InetSocketAddress(loginResp.getUdpHost(), loginResp.getUdpPort()));
        // The UDP reader runs before the first heartbeat, so the reply lands in udpIn and stops
        // the loop below.
        daemon(this::readUdp);
        HeartbeatReq beat = new HeartbeatReq();
        beat.setTimestamp(System.currentTimeMillis());
        beat.setSessionId(loginResp.getSessionId());
        beat.setHeader(tlv.buildHeader(0x99));
        byte[] data = tlv.encodeData(beat);
        for (int i = 0; udpIn.isEmpty(); i++) { // until the heartbeat reply: the session is bound
            // Up to 50 sends 100 ms apart, about 5 s in all, before giving up.
            if (i == 50) {
                throw new IOException("UDP session not bound");
            }
            udp.send(new DatagramPacket(data, data.length));
            Thread.sleep(100);
        }
        // Drops the heartbeat reply so receive only sees what arrives after binding.
        udpIn.clear();
    }

    /**
     * Sends over UDP; appId, roomId, userId and the header are filled in where unset.
     */
    public void send(SendMessageReq m) throws IOException {
        // Only null fields are filled, so a test can still send as another app, room or user.
        if (m.getAppId() == null) m.setAppId(appId);
        if (m.getRoomId() == null) m.setRoomId(roomId);
        if (m.getUserId() == null) m.setUserId(userId);
        // If the caller supplied a header, the message type in it is left as the caller set it.
        if (m.getHeader() == null) {
            m.setHeader(tlv.buildHeader(5));
            m.getHeader().setMsgType(5);
        }
        byte[] data = tlv.encodeData(m);
        udp.send(new DatagramPacket(data, data.length));
    }

    /** The next relayed SendMessageReq, or null after the timeout. */
    public SendMessageReq receive(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Each poll waits only for the time left, so other signal types such as heartbeat replies
        // are skipped without stretching the deadline: with 5000 ms, a non-message signal at 1200
        // ms leaves about 3800 ms for the next poll.
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            TlvSignal s = udpIn.poll(left, TimeUnit.MILLISECONDS);
            if (s instanceof SendMessageReq) {
                return (SendMessageReq) s;
            }
        }
        return null;
    }

    /** The next message from the server over TCP (replies and notifies), or null. */
    public TlvSignal receiveTcp(long timeoutMs) throws InterruptedException {
        return tcpIn.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Logs out of the room and closes both sockets. */
    @Override
    public void close() throws IOException {
        LogoutRoomReq logout = new LogoutRoomReq();
        logout.setAppId(appId);
        logout.setRoomId(roomId);
        logout.setUserId(userId);
        // The sockets are closed in finally even if the logout write fails; closing them makes the
        // blocked reads throw, and the reader threads end.
        try {
            sendTcp(logout, 3);
        } finally {
            udp.close();
            tcp.close();
        }
    }

    private void sendTcp(TlvSignal signal, int code) throws IOException {
        signal.setHeader(tlv.buildHeader(code));
        out.write(tlv.encodeData(signal));
        out.flush();
    }

    private void readTcp() {
        try (DataInputStream in = new DataInputStream(tcp.getInputStream())) {
            while (true) {
                // The length prefix counts its own four bytes: for length 20, the array holds the
                // prefix again in bytes 0 to 3 plus the 16 bytes that follow, so the decoder gets
                // the whole frame.
                int length = in.readInt();
                byte[] data = new byte[length];
                ByteBuffer.wrap(data).putInt(length);
                in.readFully(data, 4, length - 4);
                TlvSignal s = tlv.decode(data);
                // Frames the codec does not turn into a signal are skipped.
                if (s != null) {
                    tcpIn.add(s);
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void readUdp() {
        // One buffer is reused for every datagram; copyOf hands the decoder only the bytes
        // received, in a fresh array each time.
        byte[] buffer = new byte[65536];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                TlvSignal s = tlv.decode(Arrays.copyOf(packet.getData(), packet.getLength()));
                if (s != null) {
                    udpIn.add(s);
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    /**
     * Daemon threads do not keep the JVM alive after the tests, even while blocked on a read.
     */
    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "voice-peer");
        thread.setDaemon(true);
        thread.start();
    }
}
