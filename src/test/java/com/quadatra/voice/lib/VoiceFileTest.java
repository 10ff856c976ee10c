/*
 * Drives recording and playback through ChatManageUnity3dExtension as Unity would, and reads the
 * results from the "Unity" log messages sent to the VoiceReceiver object. setUp starts a
 * VoiceServer on port 9701, builds MainActivity, grants the microphone permission, installs a
 * microphone that gives a tone every 20 ms, and then initialises the extension. tearDown releases
 * the extension and closes the servers. Helpers filter the messages for that object, parse the
 * JSON of a method's last reply, and wait by advancing main-looper time while real threads keep
 * running.
 */
package com.quadatra.voice.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.bratetor.maowan14.MainActivity;
import com.quadatra.udprealtime.u3d.api.ChatManageUnity3dExtension;
import com.quadatra.voice.lib.interfaces.RecordCallback;
import com.quadatra.voice.lib.model.RecordParam;
import com.quadatra.voice.lib.model.VoiceFileInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.VoiceServer;

/**
 * Voice files recorded and played as Unity calls them through ChatManageUnity3dExtension.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFileTest {
    /**
     * Messages look like "VoiceReceiver.method(json)", matching the object name passed to
     * ChatSDKInit.
     */
    private static final String OBJ = "VoiceReceiver.";
    private VoiceServer server;
    private HttpServer http;
    private ChatManageUnity3dExtension unity;

    @Before
    public void setUp() throws Exception {
        server = new VoiceServer(9701).start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Granted before init and recording; errorPaths later denies it to reach the permission
        // error.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: a 20 ms tone per read, at the pace of a real device
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // A sine stepping 0.3 rad per sample, so the recorder gets sound rather than
                    // silence.
                    data[offset + i] = (short) (8000 * Math.sin(i * 0.3));
                }
                try {
                    // 20 ms per read, so half a second of recording takes about 25 reads.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        unity = ChatManageUnity3dExtension.Instance();
        unity.ChatSDKInit(0, "1", 0, "VoiceReceiver");
    }

    @After
    public void tearDown() throws Exception {
        unity.Release();
        server.close();
        if (http != null) {
            http.stop(0);
        }
    }

    /** Unity messages sent so far, "method(json)" without the object name. */
    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(OBJ)).map(m -> m.substring(OBJ.length())).collect(Collectors.toList());
    }

    private static JSONObject lastReply(String method) throws Exception {
        String last = null;
        for (String m : unityMessages()) {
            if (m.startsWith(method + "(")) {
                // Keeps the last match. For example, "onRecordCompleteNotify({"result":0})" gives
                // {"result":0}.
                last = m.substring(method.length() + 1, m.length() - 1);
            }
        }
        // Fails, naming the method, if it was never sent.
        assertNotNull(method, last);
        return new JSONObject(last);
    }

    private static int count(String method) {
        return (int) unityMessages().stream().filter(m -> m.startsWith(method + "(")).count();
    }

    /** Runs main-looper posts until done holds (up to 10 s). */
    private static void await(BooleanSupplier done) throws Exception {
        // Each round advances 100 ms of looper time and sleeps 50 ms in real time; 200 rounds
        // cover about 10 s of real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void awaitCount(String method, int n) throws Exception {
        await(() -> count(method) >= n);
        // Checks the exact count after the wait, so an extra message also fails.
        assertEquals(method, n, count(method));
    }

    @Test
    public void recordThenPlay() throws Exception {
        unity.startRecord(1);
        assertTrue(unity.isRecording());
        // A second start while recording is answered with result 3 on onRecordCompleteNotify.
        unity.startRecord(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lastReply("onRecordCompleteNotify").getInt("result"));
        // Waits until the recorder reports onStart, so the 500 ms below is all recording time.
        await(() -> ShadowLog.getLogsForTag("Unity_android").stream().anyMatch(l -> l.msg.startsWith("startRecord: onStart")));
        // 500 ms of recording is why voiceDuration must be at least 400.
        Thread.sleep(500);
        unity.stopRecord();
        assertFalse(unity.isRecording());
        // After stop, the file is uploaded and then recognised; the recognition reply comes last.
        awaitCount("onRecognizeResp", 1);

        List<String> names = unityMessages().stream().map(m -> m.substring(0, m.indexOf('(')))
                .filter(m -> !m.equals("onSDKInitDidFinish")).collect(Collectors.toList());
        assertEquals(Arrays.asList("onRecordCompleteNotify", "onRecordCompleteNotify", "onUploadVoiceResp",
                "onRecognizeResp"), names);
        JSONObject done = lastReply("onRecordCompleteNotify");
        assertEquals(0, done.getInt("result"));
        assertTrue(done.getInt("voiceDuration") >= 400);
        String path = done.getString("filePath");
        byte[] amr = Files.readAllBytes(new File(path).toPath());
        // The file must begin with the 9-byte AMR-WB header.
        assertArrayEquals("#!AMR-WB\n".getBytes(), Arrays.copyOf(amr, 9));
        // More than 189 bytes: the 9-byte header plus over ten 18-byte units.
        assertTrue(amr.length > 9 + 10 * 18);

        // the host's player knows the file's length; it ends after 300 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(300, 0));
        unity.startPlayVoice(path);
        assertTrue(unity.isPlaying());
        awaitCount("onPlayAudioCompleteNotify", 1);
        assertEquals(0, lastReply("onPlayAudioCompleteNotify").getInt("result"));
        assertFalse(unity.isPlaying());

        unity.startPlayVoice(path);
        assertTrue(unity.isPlaying());
        // Stopping by hand sends no completion, so after 1 s more the count stays at 1.
        unity.stopPlayVoice();
        assertFalse(unity.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, count("onPlayAudioCompleteNotify"));
    }

    @Test
    public void playByUrlDownloadsOnce() throws Exception {
        AtomicInteger gets = new AtomicInteger();
        byte[] body = "#!AMR\n0123456789".getBytes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/voice/", exchange -> {
            // Only the first GET succeeds, so the second successful play proves the file was
            // reused without a download.
            if (gets.incrementAndGet() > 1) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        // The nanoTime name keeps a file from an earlier run from being found instead.
        String name = "clip" + System.nanoTime() + ".amr";
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/voice/" + name;
        // Every source reports 200 ms, so each downloaded file plays through to completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Unity reaches the package-private method as it reaches the others, by name
        Method byUrl = ChatManageUnity3dExtension.class.getDeclaredMethod("startPlayVoiceByUrl", String.class);
        byUrl.setAccessible(true);

        byUrl.invoke(unity, url);
        awaitCount("onPlayAudioCompleteNotify", 1);
        assertEquals(0, lastReply("onPlayAudioCompleteNotify").getInt("result"));
        byUrl.invoke(unity, url);
        awaitCount("onPlayAudioCompleteNotify", 2);
        assertEquals(0, lastReply("onPlayAudioCompleteNotify").getInt("result"));
        assertEquals(1, gets.get());
        // A name not yet fetched gets a 404, which gives the download failure message with the
        // full URL.
        byUrl.invoke(unity, url.replace(name, "other" + name));
        awaitCount("onPlayAudioCompleteNotify", 3);
        assertEquals("download fail : " + url.replace(name, "other" + name),
                lastReply("onPlayAudioCompleteNotify").getString("msg"));
    }

    @Test
    public void errorPaths() throws Exception {
        // An empty path gets "filePath is null", and a path with no file gets "file is not exist".
        unity.startPlayVoice("");
        awaitCount("onPlayAudioCompleteNotify", 1);
        assertEquals("filePath is null", lastReply("onPlayAudioCompleteNotify").getString("msg"));
        unity.startPlayVoice(RuntimeEnvironment.getApplication().getFilesDir() + "/missing.amr");
        awaitCount("onPlayAudioCompleteNotify", 2);
        assertEquals("file is not exist", lastReply("onPlayAudioCompleteNotify").getString("msg"));
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.amr");
        Files.write(broken.toPath(), new byte[]{1});
        // The player throws on this path, which the extension answers with result 2.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
        unity.startPlayVoice(broken.getPath());
        awaitCount("onPlayAudioCompleteNotify", 3);
        assertEquals(2, lastReply("onPlayAudioCompleteNotify").getInt("result"));

        List<String> errors = new ArrayList<>();
        // Calling the service directly with a null param gives only onError with code 1, with no
        // start or finish.
        QuadaTraLib.getInstance().getVoiceFileService().startVoiceRecord(null, new RecordCallback() {
            @Override
            public void onStart(RecordParam param) {
                errors.add("start");
            }

            @Override
            public void onFinish(VoiceFileInfo info) {
                errors.add("finish");
            }

            @Override
            public void onError(int code, String msg, RecordParam param) {
                errors.add(code + " " + msg);
            }
        });
        // Runs posted tasks, since the callback may be delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1 param is null"), errors);
        assertFalse(unity.isRecording());

        // With the permission denied, startRecord is answered with result 2.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        unity.startRecord(1);
        awaitCount("onRecordCompleteNotify", 1);
        assertEquals(2, lastReply("onRecordCompleteNotify").getInt("result"));
    }
}
