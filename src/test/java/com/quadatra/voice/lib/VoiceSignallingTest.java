/*
 * Drives the SDK through the Unity-facing ChatManageUnity3dExtension and checks what it reports
 * back by reading Robolectric's log for the "Unity" tag. Each callback appears there as
 * "VoiceReceiver.method(payload)". Each test starts a VoiceServer on port 9701 and initialises the
 * SDK; tests that need a room log in with login, which also brings a VoicePeer into the room. The
 * state of the SDK's TCP and UDP connections and of its recorder is read by reflection from
 * QuadaTraLib's private service. Every wait idles the main looper so callbacks posted there run,
 * and fails after 10 s.
 */
package com.quadatra.voice.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioManager;
import android.os.Looper;

import com.bratetor.maowan14.MainActivity;
import com.lib.commonlib.net.intefaces.IConnect;
import com.norletix.audio.interfaces.IAudioRecord;
import com.protocol.tlv.signal.TlvSignal;
import com.quadatra.udprealtime.u3d.api.ChatManageUnity3dExtension;
import com.quadatra.voice.lib.audio.AudioEngine;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;
import com.quadatra.voice.lib.tlv.protocol.notify.LogoutRoomNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import stubs.VoiceServer;

/**
 * Signalling, room messages and release: the voice SDK as Unity drives it inside the game client,
 * against the voice server stand-in on the manifest's port, with a VoicePeer as the room's other
 * member.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSignallingTest {
    /**
     * The Unity object name; callbacks are logged with it as their prefix, which unity strips off.
     */
    private static final String OBJ = "VoiceReceiver";
    private static final String APP = "1";
    private static final String ROOM = "room1";
    private VoiceServer server;
    private ChatManageUnity3dExtension chat;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        server = new VoiceServer(9701).start();
        // Cleared after the server starts and before init, so unity and await see only this test's
        // callbacks.
        ShadowLog.clear();
        chat = ChatManageUnity3dExtension.Instance();
        chat.ChatSDKInit(0, APP, 0, OBJ);
    }

    @After
    public void tearDown() throws Exception {
        // Also runs after v9, which has already released and re-initialised within the test.
        chat.Release();
        server.close();
    }

    @Test
    public void v1InitConnects() throws Exception {
        // The payload only has to start with result 0; the rest of the JSON is not checked.
        assertTrue(await("onSDKInitDidFinish", "").startsWith("{\"result\":0,"));
        assertTrue(connected("tcpService"));
    }

    @Test
    public void v2LoginBindsUdpAndLogoutKeepsTcp() throws Exception {
        try (VoicePeer peer = login("me")) {
            assertTrue(connected("udpService"));
            assertProbeArrives(peer);
            // Logout drops the UDP session only; the TCP connection to the server stays up.
            chat.logout();
            assertEquals("{\"result\":0,\"msg\":\"ok\"}", await("onLogoutResp", ""));
            waitUntil(() -> !connected("udpService"));
            assertTrue(connected("tcpService"));
        }
    }

    @Test
    public void v3MicOnOffReplies() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a Bluetooth headset: recording routes through SCO, which ends with the recording
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setBluetoothA2dpOn(true);
        // The peer is closed at once; only the SDK's own login matters here.
        login("me").close();
        chat.ChatMic(true);
        assertTrue(await("onChatMicResp", "\"onoff\":1").startsWith("{\"result\":0,"));
        // SCO is expected to switch on with the recording and off again when it stops.
        waitUntil(audio::isBluetoothScoOn);
        chat.ChatMic(false);
        assertTrue(await("onChatMicResp", "\"onoff\":0").startsWith("{\"result\":0,"));
        waitUntil(() -> !audio.isBluetoothScoOn());
    }

    @Test
    public void micStartNeedsRecordPermissionAndStopDoesNot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        login("me").close();
        chat.ChatMic(true);
        // Even without permission, the mic-on request gets a reply; its result is not checked.
        await("onChatMicResp", "\"onoff\":1");
        // Waits for the SDK's status-6 log line before checking the recorder, so the check does
        // not run ahead of the start attempt.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("onStatus=== status : 6")));
        assertFalse(recorder().isWorking());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.ChatMic(true);
        waitUntil(() -> recorder().isWorking());
        // Permission is taken away again before stopping, so the stop must not depend on it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        chat.ChatMic(false);
        waitUntil(() -> !recorder().isWorking());
    }

    @Test
    public void v4MessagesBothWays() throws Exception {
        try (VoicePeer peer = login("me")) {
            assertProbeArrives(peer);
            for (int type = 1; type <= 3; type++) {
                chat.sendMessage("hello" + type, "http://127.0.0.1/v" + type + ".amr", type, "x" + type);
                SendMessageReq got = peer.receive(5000);
                assertNotNull(got);
                assertEquals(type, got.getMsgType().intValue());
                assertEquals(type == 2 ? "" : "hello" + type, got.getTextMsg());
                assertEquals(type == 1 ? "" : "http://127.0.0.1/v" + type + ".amr", got.getVoiceUrl());
                assertEquals("x" + type, got.getExt2());
                assertEquals("me", got.getUserId());
                final int sent = type;
                // Replies accumulate, so once the count equals type, this send's reply sits at
                // index type - 1.
                waitUntil(() -> unity("onSendTextMessageResp").size() == sent);
                assertTrue(unity("onSendTextMessageResp").get(type - 1).startsWith("{\"result\":0,"));
            }
        }
    }

    @Test
    public void sendWithoutUdpSessionReportsFailure() throws Exception {
        // Without ChatSDKLogin there is no UDP session, so the send must fail with result -1.
        await("onSDKInitDidFinish", "");
        chat.sendMessage("t", "", 1, "");
        assertTrue(await("onSendTextMessageResp", "").startsWith("{\"result\":-1,"));
    }

    @Test
    public void v5RoomNotifiesCarryMembersIds() throws Exception {
        // The SDK must be in the room to hear the second peer join and leave; the peer from login
        // is closed at once.
        login("me").close();
        new VoicePeer(9701, APP, ROOM, "other").close();
        String ids = "{\"appId\":\"1\",\"roomId\":\"room1\",\"userId\":\"other\"}";
        // await matches "other" anywhere in the payload, and the payload must be exactly these
        // three ids.
        assertEquals(ids, await("onLoginNotify", "other"));
        assertEquals(ids, await("onLogoutNotify", "other"));
    }

    @Test
    public void v9ReleaseClosesAndSilences() throws Exception {
        try (VoicePeer peer = login("me")) {
            // Release happens while the peer is still in the room.
            chat.Release();
            TlvSignal left;
            // The server reports the SDK's departure to the room once its TCP connection closes;
            // any other signals before that are skipped.
            do {
                left = peer.receiveTcp(5000);
            } while (left != null && !(left instanceof LogoutRoomNotify));
            assertNotNull("TCP closed: the server tells the room", left);
            assertFalse(connected("tcpService"));
            assertFalse(connected("udpService"));
            // Baseline count of Unity callbacks; nothing after Release may add to it.
            int before = ShadowLog.getLogsForTag("Unity").size();
            SendMessageReq text = new SendMessageReq();
            text.setMsgType((byte) 1);
            text.setTextMsg("late");
            // A room message and a join and leave after Release; none of them may produce a Unity
            // callback.
            peer.send(text);
            new VoicePeer(9701, APP, ROOM, "late").close();
            // Half a second for anything in flight, then posted callbacks are run before counting.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, ShadowLog.getLogsForTag("Unity").size());
        }
        // Re-initialising after Release must work: a second onSDKInitDidFinish, after the one from
        // setUp, must appear.
        chat.ChatSDKInit(0, APP, 0, OBJ);
        waitUntil(() -> unity("onSDKInitDidFinish").size() == 2);
    }

    /** Logs in as userId; returns a peer already in the room. */
    private VoicePeer login(String userId) throws Exception {
        // Login needs init to have finished first.
        await("onSDKInitDidFinish", "");
        chat.ChatSDKLogin(userId, ROOM);
        assertEquals("{\"result\":0,\"msg\":\"ok\"}", await("onLoginResp", ""));
        // The peer joins after the SDK's login so the SDK hears it; the caller owns the peer and
        // must close it.
        VoicePeer peer = new VoicePeer(9701, APP, ROOM, "peer");
        waitUntil(() -> connected("udpService"));
        return peer;
    }

    /** The peer's text reaches Unity once the SDK's UDP session is bound; retried until then. */
    private void assertProbeArrives(VoicePeer peer) throws Exception {
        // Sends every 200 ms, up to 25 times (about 5 s), and stops as soon as any text notify
        // reaches Unity, since a probe sent before the SDK's UDP session is bound gets no notify.
        for (int i = 0; i < 25 && unity("onTextMessageNotify").isEmpty(); i++) {
            SendMessageReq text = new SendMessageReq();
            text.setMsgType((byte) 1);
            text.setTextMsg("probe");
            text.setExt2("e");
            peer.send(text);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String got = await("onTextMessageNotify", "probe");
        // The notify must carry the room ids, the peer as sender, type 1 and ext2.
        assertTrue(got, got.contains("\"appId\":\"1\"") && got.contains("\"roomId\":\"room1\"")
                && got.contains("\"userId\":\"peer\"") && got.contains("\"msgType\":1")
                && got.contains("\"ext2\":\"e\""));
    }

    private boolean connected(String field) {
        // field names the SDK's connection object, "tcpService" or "udpService".
        return ((IConnect) serviceField(field)).isConnected();
    }

    private IAudioRecord<?> recorder() {
        return ((AudioEngine) serviceField("voiceEngine")).getRecorder();
    }

    /**
     * Reads QuadaTraLib's private mVoiceService, then the named private field of that object's
     * class. Reflection failures become an AssertionError, so the test fails rather than erroring.
     */
    private static Object serviceField(String field) {
        try {
            Field service = QuadaTraLib.class.getDeclaredField("mVoiceService");
            service.setAccessible(true);
            Object impl = service.get(QuadaTraLib.getInstance());
            Field conn = impl.getClass().getDeclaredField(field);
            conn.setAccessible(true);
            return conn.get(impl);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Payloads Unity got for method, oldest first. */
    private static List<String> unity(String method) {
        // For "VoiceReceiver.onLoginResp({...})", the prefix and the final ")" are cut, leaving
        // "{...}".
        String prefix = OBJ + "." + method + "(";
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .map(m -> m.substring(prefix.length(), m.length() - 1)).collect(Collectors.toList());
    }

    private static String await(String method, String contains) throws InterruptedException {
        // A one-element array lets the lambda hand back the match; contains "" matches any
        // payload, so await then returns the oldest one.
        String[] found = new String[1];
        waitUntil(() -> (found[0] = unity(method).stream().filter(m -> m.contains(contains))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets callbacks posted to the main looper reach the log before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that is true at the deadline still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
