// Stand-in for the game's voice server (not rebuilt): room sign-in, mic and heartbeat replies over
// TCP, and UDP sessions relaying voice and room messages, all in the project's own TLV codec.
package stubs;

import com.protocol.tlv.TlvManager;
import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.header.TlvAccessHeader;
import com.protocol.tlv.signal.TlvSignal;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatReq;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatResp;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomResp;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomResp;
import com.quadatra.voice.lib.tlv.protocol.OnMicReq;
import com.quadatra.voice.lib.tlv.protocol.OnMicResp;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;
import com.quadatra.voice.lib.tlv.protocol.notify.LoginRoomNotify;
import com.quadatra.voice.lib.tlv.protocol.notify.LogoutRoomNotify;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Voice server on one port number of 127.0.0.1, TCP and UDP. Over TCP: LoginRoomReq gets a
 * LoginRoomResp with the UDP address and a sessionId and the room's other members a
 * LoginRoomNotify; OnMicReq gets OnMicResp; LogoutRoomReq (or a dropped connection) gets
 * LogoutRoomResp and the others LogoutRoomNotify; HeartbeatReq gets HeartbeatResp. Over UDP: a
 * HeartbeatReq with a known sessionId binds that member's datagram address and is answered;
 * SendMessageReq from a bound member goes unchanged to the room's other bound members. Replies
 * echo the request's msgId and msgType.
 */
public class VoiceServer implements Closeable {
    private static final String HOST = "127.0.0.1";

    /** A signed-in client: its room, TCP stream and, once bound, its datagram address. */
    private static class Member {
        final String appId;
        final String roomId;
        final String userId;
        final String sessionId = UUID.randomUUID().toString();
        final OutputStream out;
        volatile SocketAddress udpAddress;

        Member(LoginRoomReq req, OutputStream out) {
            this.appId = req.getAppId();
            this.roomId = req.getRoomId();
            this.userId = req.getUserId();
            this.out = out;
        }

        boolean inRoomOf(Member other) {
            return other != this && appId.equals(other.appId) && roomId.equals(other.roomId);
        }
    }

    private final TlvManager tlv = new TlvManager();
    private final List<Member> members = new CopyOnWriteArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private int port;
    private ServerSocket tcp;
    private DatagramSocket udp;

    /**
     * Port 0 takes a free one; see getPort() after start().
     */
    public VoiceServer(int port) {
        this.port = port;
        // Own registry: HeartbeatReq comes last, so 0x99 reads as the request here.
        tlv.addTypeMetaCache(Arrays.<Class>asList(LoginRoomReq.class, LogoutRoomReq.class,
                OnMicReq.class, SendMessageReq.class, HeartbeatReq.class));
    }

    public static void main(String[] args) throws Exception {
        VoiceServer server = new VoiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 9701).start();
        System.out.println("voice server on " + HOST + ":" + server.getPort());
        Thread.currentThread().join();
    }

    public VoiceServer start() throws IOException {
        tcp = new ServerSocket(port, 50, InetAddress.getByName(HOST));
        port = tcp.getLocalPort();
        udp = new DatagramSocket(new InetSocketAddress(HOST, port));
        daemon(this::acceptLoop);
        daemon(this::udpLoop);
        return this;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void close() throws IOException {
        tcp.close();
        udp.close();
        for (Socket socket : clients) {
            socket.close();
        }
        members.clear();
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "voice-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = tcp.accept();
                clients.add(socket);
                daemon(() -> serve(socket));
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        Member member = null;
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
            OutputStream out = s.getOutputStream();
            while (true) {
                int length = in.readInt();
                byte[] data = new byte[length];
                ByteBuffer.wrap(data).putInt(length);
                in.readFully(data, 4, length - 4);
                TlvSignal signal = tlv.decode(data);
                if (signal instanceof LoginRoomReq) {
                    leave(member);
                    member = new Member((LoginRoomReq) signal, out);
                    LoginRoomResp resp = new LoginRoomResp();
                    resp.setResult(0);
                    resp.setMsg("ok");
                    resp.setUdpHost(HOST);
                    resp.setUdpPort(port);
                    resp.setSessionId(member.sessionId);
                    members.add(member); // before the reply, so the member's first UDP heartbeat binds
                    send(out, encode(resp, signal));
                    LoginRoomNotify notify = new LoginRoomNotify();
                    notify.setAppId(member.appId);
                    notify.setRoomId(member.roomId);
                    notify.setUserId(member.userId);
                    notifyRoom(member, encode(notify, null));
                } else if (signal instanceof LogoutRoomReq) {
                    leave(member);
                    member = null;
                    LogoutRoomResp resp = new LogoutRoomResp();
                    resp.setResult(0);
                    resp.setMsg("ok");
                    send(out, encode(resp, signal));
                } else if (signal instanceof OnMicReq) {
                    OnMicResp resp = new OnMicResp();
                    resp.setResult(0);
                    resp.setMsg("ok");
                    resp.setMicType(((OnMicReq) signal).getMicType());
                    send(out, encode(resp, signal));
                } else if (signal instanceof HeartbeatReq) {
                    send(out, encode(heartbeatResp((HeartbeatReq) signal), signal));
                }
            }
        } catch (Exception e) {
            // connection closed or broken
        } finally {
            clients.remove(socket);
            leave(member);
        }
    }

    private void udpLoop() {
        byte[] buffer = new byte[65536];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                TlvSignal signal = tlv.decode(data);
                if (signal instanceof HeartbeatReq) {
                    HeartbeatReq req = (HeartbeatReq) signal;
                    for (Member m : members) {
                        if (m.sessionId.equals(req.getSessionId())) {
                            m.udpAddress = packet.getSocketAddress();
                            byte[] resp = encode(heartbeatResp(req), req);
                            udp.send(new DatagramPacket(resp, resp.length, m.udpAddress));
                        }
                    }
                } else if (signal instanceof SendMessageReq) {
                    for (Member from : members) {
                        if (packet.getSocketAddress().equals(from.udpAddress)) {
                            for (Member to : members) {
                                if (to.inRoomOf(from) && to.udpAddress != null) {
                                    udp.send(new DatagramPacket(data, data.length, to.udpAddress));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private static HeartbeatResp heartbeatResp(HeartbeatReq req) {
        HeartbeatResp resp = new HeartbeatResp();
        resp.setTimestamp(req.getTimestamp());
        return resp;
    }

    /**
     * Removes the member and tells the rest of its room; nothing for null or a member already gone.
     */
    private void leave(Member member) {
        if (member != null && members.remove(member)) {
            LogoutRoomNotify notify = new LogoutRoomNotify();
            notify.setAppId(member.appId);
            notify.setRoomId(member.roomId);
            notify.setUserId(member.userId);
            notifyRoom(member, encode(notify, null));
        }
    }

    private void notifyRoom(Member from, byte[] data) {
        for (Member m : members) {
            if (m.inRoomOf(from)) {
                send(m.out, data);
            }
        }
    }

    /**
     * Gives the signal a header for its own code; a reply takes the request's msgId and msgType.
     */
    private byte[] encode(TlvSignal signal, TlvSignal request) {
        TlvAccessHeader header = tlv.buildHeader(signal.getClass().getAnnotation(TlvMsg.class).msgCode());
        if (request != null) {
            header.setMsgId(request.getHeader().getMsgId());
            header.setMsgType(request.getHeader().getMsgType());
        }
        signal.setHeader(header);
        return tlv.encodeData(signal);
    }

    private static void send(OutputStream out, byte[] data) {
        synchronized (out) {
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // the reading thread sees the close
            }
        }
    }
}
