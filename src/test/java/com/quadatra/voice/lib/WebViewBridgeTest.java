/*
 * Runs the SDK's JavaScript bridge against a WebView whose evaluateJavascript calls are recorded.
 * Each test calls VoiceJsInterface methods as a page would, then searches the recorded scripts for
 * the callback it expects. awaitCall unwraps the JSON argument from a script of the form
 * javascript:(function)('json'). A VoiceServer on port 9701 serves the connection for init, and
 * tearDown releases the SDK before stopping the server.
 */
package com.quadatra.voice.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.VoiceServer;

/**
 * A page drives the SDK through the WebView bridge and gets its results as javascript: calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    /**
     * Every script the SDK evaluated, oldest first; await scans all of it on each pass.
     */
    private final List<String> scripts = new ArrayList<>();
    private VoiceServer server;
    private VoiceJsInterface page;

    @Before
    public void setUp() throws Exception {
        server = new VoiceServer(9701).start();
        Application app = RuntimeEnvironment.getApplication();
        // the page's side: every script the SDK evaluates is kept
        WebView webView = new WebView(app) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
                super.evaluateJavascript(script, callback);
            }
        };
        // configWebView has to register the bridge under "voiceLib"; the assertion below fails
        // setUp otherwise.
        QuadaTraLib.getInstance().configWebView(app, webView);
        page = (VoiceJsInterface) shadowOf(webView).getJavascriptInterface("voiceLib");
        assertNotNull(page);
    }

    @After
    public void tearDown() throws Exception {
        QuadaTraLib.getInstance().release();
        server.close();
    }

    /** Waits (up to 10 s, running main-looper posts) for a script that starts with start and holds part. */
    private String await(String start, String part) throws Exception {
        // Each of the 200 passes advances the main looper by 100 ms and then sleeps 50 ms, so
        // background threads get real time too.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each pass rescans from the oldest script, so a match that was already there before
            // the call is returned as well.
            for (String s : scripts) {
                if (s.startsWith(start) && s.contains(part)) {
                    return s;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + start + " with " + part + " in " + scripts);
    }

    /** The JSON argument of the js function's call that holds part. */
    private JSONObject awaitCall(String function, String part) throws Exception {
        String prefix = "javascript:(" + function + ")('";
        String s = await(prefix, part);
        // Cuts the prefix and the closing "')" (two characters), then undoes the quote and
        // backslash escaping: "javascript:(onStatus)('{\"id\":3}')" yields {"id":3}.
        return new JSONObject(s.substring(prefix.length(), s.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void initThenLogin() throws Exception {
        page.init("1", "{\"env\":1}");
        // Waits for the onStatus call whose JSON contains "id":3 and checks its idInfo text.
        assertEquals("connect server success", awaitCall("onStatus", "\"id\":3").getString("idInfo"));

        page.sendMessage("1", "{\"appId\":\"1\",\"roomId\":\"r1\",\"userId\":\"u1\"}");
        // The reply is picked out by containing a result field.
        JSONObject reply = awaitCall("onMessage", "\"result\"");
        assertEquals(2, reply.getInt("messageId"));
        assertEquals(0, reply.getInt("result"));
    }

    @Test
    public void initWithAnotherVersionStillConnects() throws Exception {
        // no service from an earlier init, as in a freshly started app
        Field service = QuadaTraLib.class.getDeclaredField("mVoiceService");
        // Clears the singleton's service, so init has to build a new one with the version given.
        service.setAccessible(true);
        service.set(QuadaTraLib.getInstance(), null);
        page.init("1", "{\"env\":1,\"version\":3}");
        assertEquals("connect server success", awaitCall("onStatus", "\"id\":3").getString("idInfo"));
    }

    @Test
    public void recordThenPlayAndStop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read sleeps 20 ms and reports the full size without writing samples, so recording
        // proceeds at a steady pace on untouched buffers.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        page.init("1", "{\"env\":1}");
        page.startVoiceRecord("");
        await("javascript:onRecordStart()", "");
        // Lets a few reads happen before stopping.
        Thread.sleep(200);
        page.stopVoiceRecord();
        String path = awaitCall("onRecordFinish", "filePath").getString("filePath");

        // Robolectric's MediaPlayer only plays sources it has media info for; this one lasts 5000
        // ms and prepares without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        page.startPlayVoice(path);
        await("javascript:onPlayStart()", "");
        assertTrue(QuadaTraLib.getInstance().getVoiceFileService().isPlaying());
        page.stopPlayVoice();
        // stopPlayVoice takes effect at once, without idling the looper.
        assertFalse(QuadaTraLib.getInstance().getVoiceFileService().isPlaying());
    }
}
