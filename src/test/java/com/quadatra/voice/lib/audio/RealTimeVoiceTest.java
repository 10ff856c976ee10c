/*
 * Exercises both directions of real-time audio between the SDK and a VoicePeer in one room.
 * Robolectric's AudioRecord is fed a 500 Hz tone in real time; the peer receives the SDK's voice
 * packets and decodes them with CodecManager to prove the tone is audible. The peer then sends its
 * own encoded tone every 50 ms. A wrapper around the SDK player's data callback counts loud chunks
 * to prove playback, including that it stops and resumes with pause and with stopPull/startPull.
 * State inside the SDK is reached by reflection through QuadaTraLib's private service.
 */
package com.quadatra.voice.lib.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.bratetor.maowan14.MainActivity;
import com.norletix.audio.base.BaseAudioPlayer;
import com.norletix.audio.codec.CodecManager;
import com.norletix.audio.codec.utils.Pcm2AmrRateLevel;
import com.norletix.audio.interfaces.AudioDataCallback;
import com.norletix.audio.interfaces.IAudioPlayer;
import com.norletix.audio.utils.AudioDataUtils;
import com.quadatra.udprealtime.u3d.api.ChatManageUnity3dExtension;
import com.quadatra.voice.lib.QuadaTraLib;
import com.quadatra.voice.lib.VoicePeer;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.VoiceServer;

/**
 * Real-time voice and the microphone push as Unity starts them, against the voice server stand-in
 * on the manifest's port, with a second room member (VoicePeer) on the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeVoiceTest {
    /**
     * Sample rate for both the mic tone and the peer's packets, and the rate the SDK's packets
     * must report.
     */
    private static final int RATE = 16000;
    private final ChatManageUnity3dExtension unity = ChatManageUnity3dExtension.Instance();
    private VoiceServer server;

    /** A steady 500 Hz tone; phase runs on across calls. */
    private static short[] tone(short[] buf, int off, int n, int[] phase) {
        for (int i = 0; i < n; i++) {
            // Amplitude 8000; at 16000 Hz one 500 Hz cycle spans 32 samples, and phase keeps the
            // wave continuous when reads split it.
            buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 500 * phase[0]++ / RATE));
        }
        return buf;
    }

    /** Waits up to 10 s, running main-looper posts. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling then sleeping 50 ms, followed by one final check that fails
        // with what.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Whether Unity got a message containing all the parts. */
    private static boolean unity(String... parts) {
        // Any single log line that contains every part; the parts may appear in any order.
        return ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(l -> Arrays.stream(parts).allMatch(l.msg::contains));
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField only finds fields declared on type itself, so inherited fields need
        // their declaring class, as with BaseAudioPlayer below.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Loudest level of the AMR-WB frames in a voice packet, decoded through CodecManager. */
    private static int decodedLevel(byte[] body) {
        CodecManager codec = CodecManager.getInstance();
        codec.openDecodeHandler("testPeer", 4);
        short[] pcm = new short[320];
        int level = 0;
        // Each frame's length is read from the bytes at off, so the body is walked frame by frame.
        // Every frame must decode to 320 samples, 20 ms at 16000 Hz, and the loudest frame sets
        // the result.
        for (int off = 0, len; off < body.length; off += len) {
            len = Pcm2AmrRateLevel.getEncodeAudioAmrwbLen(body, off);
            byte[] frame = new byte[len];
            System.arraycopy(body, off, frame, 0, len);
            assertEquals(320, codec.decode("testPeer", frame, pcm));
            level = Math.max(level, AudioDataUtils.computeLevel(pcm));
        }
        codec.closeDecodeHandler("testPeer");
        return level;
    }

    @Test
    public void micPushReachesPeerAndPeerVoiceIsPlayed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int[] micPhase = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
                try {
                    // Sleeps for as long as the requested samples last, 20 ms for 320, so the mic
                    // delivers at real-time pace; an interruption returns 0 samples.
                    Thread.sleep(n * 1000L / RATE);
                } catch (InterruptedException e) {
                    return 0;
                }
                tone(buf, off, n, micPhase);
                return n;
            }
        });
        // The server is up before the activity and init, so the SDK's connection finds it.
        server = new VoiceServer(9701).start();
        Robolectric.buildActivity(MainActivity.class).setup();
        unity.ChatSDKInit(0, "app6", 0, "VoiceReceiver");
        await("init", () -> unity("VoiceReceiver.onSDKInitDidFinish({\"result\":0"));
        unity.ChatSDKLogin("host", "room6");
        await("login", () -> unity("VoiceReceiver.onLoginResp({\"result\":0"));

        // What the player writes to its AudioTrack: its data callback gets each chunk just
        // before AudioTrack.write(short[]), which Robolectric's AudioTrack does not pass on.
        Object service = field(QuadaTraLib.class, QuadaTraLib.getInstance(), "mVoiceService");
        IAudioPlayer<?> player = ((AudioEngine) field(service.getClass(), service, "voiceEngine")).getPlayer();
        // The original callback is kept so the wrapper below can forward to it and playback
        // carries on as before.
        AudioDataCallback render = (AudioDataCallback) field(BaseAudioPlayer.class, player, "dataCallback");
        AtomicInteger played = new AtomicInteger();
        player.setAudioDataCallback((type, data, level) -> {
            // Only chunks louder than 60 are counted, so quiet chunks are not taken for the peer's
            // voice.
            if (AudioDataUtils.computeLevel((short[]) data) > 60) played.incrementAndGet();
            render.onData(type, data, level);
        });

        try (VoicePeer peer = new VoicePeer(9701, "app6", "room6", "peer")) {
            // The SDK has seen the peer join before the mic is switched on.
            await("peer notify", () -> unity("VoiceReceiver.onLoginNotify("));
            unity.ChatMic(true);
            await("mic on", () -> unity("\"onoff\":1}"));
            // The first voice packet must describe itself: type 0, 16000 Hz, encode type 1, sent
            // as host.
            SendMessageReq voice = peer.receive(5000);
            assertNotNull("no voice packet", voice);
            assertEquals(0, (byte) voice.getMsgType());
            assertEquals(RATE, (int) voice.getSampleRate());
            assertEquals(1, (byte) voice.getVoiceEncodeType());
            assertEquals("host", voice.getUserId());
            int heard = 0;
            // Up to ten packets, each awaited for at most 1 s, stopping at the first timeout; the
            // loudest decoded level must exceed 50.
            for (int i = 0; i < 10 && voice != null; i++, voice = peer.receive(1000)) {
                heard = Math.max(heard, decodedLevel(voice.getMsgBody()));
            }
            assertTrue("peer hears " + heard + " dB", heard > 50);

            unity.ChatMic(false);
            await("mic off", () -> unity("\"onoff\":0}"));
            long end = System.currentTimeMillis() + 5000;
            while (peer.receive(300) != null && System.currentTimeMillis() < end) ;
            assertNull("push goes on", peer.receive(600));

            // The peer speaks: a tone in AMR-WB, five frames a packet, levels 57.
            CodecManager codec = CodecManager.getInstance();
            // Five 320-sample frames are encoded into one body; frame is reused, and encode's
            // return value says how many of its bytes to keep.
            codec.openEncodeHandler("testPeerEnc", 4, 0);
            short[] pcm = new short[320];
            byte[] frame = new byte[320];
            int[] phase = {0};
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int i = 0; i < 5; i++) {
                body.write(frame, 0, codec.encode("testPeerEnc", tone(pcm, 0, 320, phase), frame, 0));
            }
            codec.closeEncodeHandler("testPeerEnc");
            // The talker resends the same body every 50 ms with a rising timestamp until talking
            // is cleared or a send fails.
            AtomicBoolean talking = new AtomicBoolean(true);
            Thread talker = new Thread(() -> {
                for (long ts = 1; talking.get(); ts++) {
                    SendMessageReq m = new SendMessageReq();
                    m.setMsgType((byte) 0);
                    m.setMsgBody(body.toByteArray());
                    m.setSampleRate(RATE);
                    m.setVoiceEncodeType((byte) 1);
                    m.setTimestemp(ts);
                    // Unity receives this power as "avgPower":"5.7", which is checked below.
                    m.setAgvPower(57L);
                    try {
                        peer.send(m);
                        Thread.sleep(50);
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            talker.start();
            try {
                await("peer played", () -> played.get() > 0);
                await("peer's level to Unity", () -> unity("onTextMessageNotify(",
                        "\"userId\":\"peer\",\"msgType\":0", "\"avgPower\":\"5.7\""));
                checkStopsAndResumes(played, () -> unity.setPausePlayRealAudio(true),
                        () -> unity.setPausePlayRealAudio(false));
                checkStopsAndResumes(played, () -> unity.stopPull("peer"), () -> unity.startPull("peer"));
            } finally {
                // The talker is stopped and joined before the try-with-resources closes the peer,
                // so it no longer sends once the peer's sockets are closed.
                talking.set(false);
                talker.join();
            }
        }
    }

    @After
    public void release() throws Exception {
        unity.Release();
        // Null when the test failed before starting the server.
        if (server != null) {
            server.close();
        }
    }

    private static void checkStopsAndResumes(AtomicInteger played, Runnable stop, Runnable start)
            throws InterruptedException {
        stop.run();
        // 300 ms for audio already queued to finish, then 500 ms during which the count must not
        // move.
        Thread.sleep(300);
        int before = played.get();
        Thread.sleep(500);
        assertEquals("still playing", before, played.get());
        start.run();
        // Resuming must push the count above the value taken after stopping.
        await("playing again", () -> played.get() > before);
    }
}
