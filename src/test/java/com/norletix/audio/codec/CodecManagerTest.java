package com.norletix.audio.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lib.commonlib.CommonLib;
import com.norletix.audio.buffer.AudioJitterBufferJavaImpl;
import com.norletix.audio.codec.config.CodecParam;
import com.norletix.audio.codec.utils.Pcm2AmrRateLevel;
import com.norletix.audio.interfaces.AudioDataObtain;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioData;
import com.norletix.audio.utils.AudioDataUtils;
import com.quadatra.voice.lib.audio.AudioEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Codecs through CodecManager as AudioEngine opens them, and AudioEngine's splitting of received
 * packets into frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecManagerTest {
    private static final int TONE_LEVEL = 75; // dB of a sine of amplitude 8000
    private final CodecManager codec = CodecManager.getInstance();
    private final int[] phase = {0};
    private long timeStamp;

    private short[] tone(int rate, int n) {
        short[] pcm = new short[n];
        for (int i = 0; i < n; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 500 * phase[0]++ / rate));
        }
        return pcm;
    }

    /** Sets the codec up as VoiceServiceImpl does for these VoiceParam values. */
    private void init(int rate, byte format, int frames) {
        CodecParam param = codec.getCodecParam();
        param.sampleSizeInHz = rate;
        param.audioCodeFormat = format;
        param.framesPerBuffer = frames;
        param.aecLoopCount = frames / 160;
        codec.setCodecParam(param);
        codec.init();
    }

    @After
    public void release() {
        codec.release();
    }

    @Test
    public void roundTripEachFormat() {
        // rate, VoiceParam audioFormat, samples a frame, handle format (as AudioEngine opens it)
        int[][] formats = {{8000, 1, 160, 0}, {16000, 1, 320, 4}, {16000, 0, 160, 1}};
        for (int[] f : formats) {
            init(f[0], (byte) f[1], f[2]);
            codec.openEncodeHandler("enc", f[3], 0);
            codec.openDecodeHandler("dec", f[3]);
            byte[] out = new byte[f[2]];
            short[] pcm = new short[f[2]];
            for (int i = 0; i < 20; i++) {
                int n = codec.encode("enc", tone(f[0], f[2]), out, 0);
                int frameLen = f[3] == 1 ? out[0] : f[3] == 4
                        ? Pcm2AmrRateLevel.getEncodeAudioAmrwbLen(out, 0) : Pcm2AmrRateLevel.getEncodeAudioLen(out, 0);
                assertEquals("format " + f[3] + " frame length", frameLen, n);
                assertEquals(f[2], codec.decode("dec", Arrays.copyOf(out, n), pcm));
            }
            int level = AudioDataUtils.computeLevel(pcm);
            assertTrue("format " + f[3] + " decodes at " + level + " dB", Math.abs(level - TONE_LEVEL) <= 3);
            codec.release();
        }
    }

    @Test
    public void amrWbNoDataFrameIsItsHeaderByte() {
        assertEquals(1, Pcm2AmrRateLevel.getEncodeAudioAmrwbLen(new byte[]{15 << 3 | 4}, 0));
    }

    @Test
    public void echoCancellationAt8000HzIn10msChunks() {
        CodecParam param = codec.getCodecParam();
        param.sampleSizeInHz = 8000;
        param.framesPerBuffer = 160;
        param.aecLoopCount = 2; // two chunks of 80 samples
        codec.setCodecParam(param);
        codec.init();
        codec.setRenderData(tone(8000, 160));
        assertEquals(160, codec.echoCancellation(tone(8000, 160)).length);
    }

    /** Frames of a tone, each as the encoder gives it. */
    private byte[][] frames(int rate, int handleFormat, int samples, int count) {
        codec.openEncodeHandler("enc" + handleFormat, handleFormat, 0);
        byte[][] frames = new byte[count][];
        byte[] out = new byte[samples];
        for (int i = 0; i < count; i++) {
            frames[i] = Arrays.copyOf(out, codec.encode("enc" + handleFormat, tone(rate, samples), out, 0));
        }
        return frames;
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /**
     * Samples AudioEngine mixes from one received packet; 0 when it gives none. A lone packet is
     * handed on once the jitter buffer's 500 ms hold has passed.
     */
    private int mixed(AudioEngine engine, int type, byte[] packet) throws Exception {
        ByteAudioData data = new ByteAudioData(packet, "peer" + type);
        data.setVoiceEncodeType((byte) type);
        data.setSampleRate(16000);
        data.setTimeStamp(++timeStamp);
        engine.addData(data);
        Thread.sleep(600);
        short[] pcm = playback(engine).getData();
        return pcm == null ? 0 : pcm.length;
    }

    /** What the engine hands its player. */
    @SuppressWarnings("unchecked")
    private static AudioDataObtain<short[]> playback(AudioEngine engine) throws Exception {
        Field f = AudioEngine.class.getDeclaredField("playbackDataSource");
        f.setAccessible(true);
        return (AudioDataObtain<short[]>) f.get(engine);
    }

    private static AudioEngine engine(int frames) {
        AudioParam param = new AudioParam();
        param.sampleSizeInHz = 16000;
        param.framesPerBuffer = frames;
        AudioEngine engine = AudioEngine.create().setParam(param);
        engine.start();
        return engine;
    }

    @Test
    public void brokenPacketsGiveTheirWholeFrames() throws Exception {
        CommonLib.getInstance().setContext(RuntimeEnvironment.getApplication());
        init(16000, (byte) 1, 320);
        byte[][] wb = frames(16000, 4, 320, 7);
        byte[][] opus = frames(16000, 1, 160, 3);
        AudioEngine rateLevel = engine(320);
        AudioEngine prefixed = engine(160);
        try {
            // Rate-level frames (AMR-WB, header byte gives the length): a cut frame ends the
            // packet, at most codeNum (5) frames are taken, a reserved frame type gives nothing.
            assertEquals(2 * 320, mixed(rateLevel, 1, join(wb[0], wb[1], Arrays.copyOf(wb[2], 20))));
            assertEquals(5 * 320, mixed(rateLevel, 1, join(wb)));
            assertEquals(0, mixed(rateLevel, 1, new byte[]{10 << 3 | 4, 1, 2, 3}));
            // Length-prefixed frames (Opus): a length past the end or above 127 ends the packet;
            // a zero length ends it too, silencing what was decoded.
            assertEquals(3 * 160, mixed(prefixed, 0, join(opus)));
            assertEquals(2 * 160, mixed(prefixed, 0, join(opus[0], opus[1], new byte[]{100, 1, 2})));
            assertEquals(0, mixed(prefixed, 0, join(new byte[]{(byte) 0x80}, opus[0])));
            assertEquals(160, mixed(prefixed, 0, join(opus[0], new byte[]{0}, opus[1])));
        } finally {
            rateLevel.stop();
            prefixed.stop();
        }
    }

    @Test
    public void mixKeepsEveryUsersVoiceWhateverItsLength() throws Exception {
        CommonLib.getInstance().setContext(RuntimeEnvironment.getApplication());
        init(16000, (byte) 1, 320);
        byte[][] wb = frames(16000, 4, 320, 5);
        AudioEngine engine = engine(320);
        // the users' packets as the jitter buffer hands them out in one batch, in this order
        List<ByteAudioData> batch = new ArrayList<>();
        Field buffer = AudioEngine.class.getDeclaredField("jitterBuffer");
        buffer.setAccessible(true);
        buffer.set(engine, new AudioJitterBufferJavaImpl() {
            @Override
            public List<ByteAudioData> getData() {
                return batch;
            }
        });
        batch.add(new ByteAudioData(join(wb[0], wb[1], wb[2]), "three"));
        batch.add(new ByteAudioData(join(wb), "five"));
        batch.add(new ByteAudioData(new byte[0], "nothing"));
        for (ByteAudioData data : batch) {
            data.setVoiceEncodeType((byte) 1);
        }
        try {
            short[] mixed = playback(engine).getData();
            assertEquals(5 * 320, mixed.length);
            assertTrue(AudioDataUtils.computeLevel(Arrays.copyOfRange(mixed, 3 * 320, 5 * 320)) > 60);
            batch.remove(2); // the longer packet last
            assertEquals(5 * 320, playback(engine).getData().length);
        } finally {
            engine.stop();
        }
    }
}
