/*
 * Exercises parts of the audio library by themselves: AudioFilePlayerImpl against Robolectric's
 * media player, AudioRecordFileImpl against a shadowed microphone, and the sort, frame and decode
 * caches. The recorder helper installs a microphone that sleeps 20 ms per read, so the record
 * thread runs at a device-like pace. It also wires a transform and a callback so that encoded
 * frames land in a blocking queue the test polls. The cache tests depend on wall-clock holds, so
 * they sleep past the hold before they expect data.
 */
package com.norletix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norletix.audio.base.AudioFilePlayerImpl;
import com.norletix.audio.base.AudioRecordFileImpl;
import com.norletix.audio.buffer.AudioSortCache;
import com.norletix.audio.buffer.DecodeAudioDataCache;
import com.norletix.audio.model.AudioCacheData;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioCacheData;
import com.norletix.audio.model.ByteAudioData;
import com.norletix.audio.model.ShortAudioData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The audio library's players, recorder and caches on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLibraryTest {

    @Test
    public void filePlayerStartsAgainWithoutStop() {
        // A call in a wrong state throws, as on a device.
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // A 300 ms duration with no preparation delay, so the 1 s idle below is enough for
        // playback to complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip.amr"), new ShadowMediaPlayer.MediaInfo(300, 0));
        AudioFilePlayerImpl player = new AudioFilePlayerImpl();
        player.setDataSource("clip.amr");
        player.start();
        // With EMULATE set, a start that is wrong for the player's state would throw here.
        player.start(); // while playing
        assertTrue(player.isWorking());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player.isWorking());
        // A start after completion must begin playing again without a stop in between.
        player.start(); // after playback completed
        assertTrue(player.isWorking());
        player.stop();
    }

    /** A recorder at this rate whose transform makes 10 bytes of each frame, given to encoded. */
    private static AudioRecordFileImpl recorder(int rate, BlockingQueue<byte[]> encoded) {
        // The source provider is static, so each call replaces the one an earlier recorder
        // installed.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Returning 0 on interrupt lets a stop end the record thread quickly.
                    return 0;
                }
                // Reports a full read of size samples and leaves the data as it was.
                return size;
            }
        });
        AudioParam param = new AudioParam();
        param.sampleSizeInHz = rate;
        AudioRecordFileImpl record = new AudioRecordFileImpl();
        record.setParam(param);
        // The transform reports 10 output bytes for every frame, so each queued frame is 10 bytes
        // long.
        record.setAudioDataTransform((pcm, out) -> 10);
        record.setAudioDataCallback((type, data, level) -> {
            // Only callbacks of type 4 are queued, with their data cast to byte[].
            if (type == 4) encoded.add((byte[]) data);
        });
        return record;
    }

    @Test
    public void recorderWithoutStorageGivesTransformedData() throws Exception {
        BlockingQueue<byte[]> encoded = new LinkedBlockingQueue<>();
        AudioRecordFileImpl record = recorder(8000, encoded);
        record.start();
        // Waits up to 5 s; null means no frame arrived.
        byte[] frame = encoded.poll(5, TimeUnit.SECONDS);
        record.stop();
        assertNotNull(frame);
        assertEquals(10, frame.length);
    }

    @Test
    public void recorderStartsAgainAfterAFailedStart() throws Exception {
        BlockingQueue<byte[]> encoded = new LinkedBlockingQueue<>();
        // No microphone takes 1 Hz: building the recorder throws on the record thread.
        AudioRecordFileImpl record = recorder(1, encoded);
        record.start();
        // Allows up to 100 × 20 ms for the failed start to clear isWorking.
        for (int i = 0; i < 100 && record.isWorking(); i++) {
            Thread.sleep(20);
        }
        assertFalse(record.isWorking());
        // Changing the object getParam returns sets the rate the next start uses.
        record.getParam().sampleSizeInHz = 8000;
        record.start();
        assertNotNull(encoded.poll(5, TimeUnit.SECONDS));
        record.stop();
    }

    @Test
    public void cachesHoldAFreshSourceAndDrainAStalledOne() throws Exception {
        // At 16000 Hz the sort cache holds 10 packets or 500 ms; the frame caches hold 2 frames
        // or 200 ms, and 6 frames or 600 ms.
        AudioSortCache packets = new AudioSortCache();
        // A 20-byte packet at 16000 Hz with timestamp 1 from source "peer".
        ByteAudioData packet = new ByteAudioData(new byte[20], "peer");
        packet.setSampleRate(16000);
        packet.setTimeStamp(1);
        packets.add(packet);
        AudioCacheData frames = new AudioCacheData();
        short[] frame = new short[160];
        frames.put(frame);
        ByteAudioCacheData bytes = new ByteAudioCacheData();
        byte[] encoded = new byte[20];
        bytes.put(encoded);
        // Straight after adding, all three caches hold their data back and return null.
        assertNull(packets.get());
        assertNull(frames.poll());
        assertNull(bytes.poll());
        // 700 ms is longer than the 500, 200 and 600 ms holds, so each cache then gives back the
        // very object it was given.
        Thread.sleep(700);
        assertSame(packet, packets.get());
        assertSame(frame, frames.poll());
        assertSame(encoded, bytes.poll());
    }

    @Test
    public void decodeCacheGivesBackWhatWasAdded() {
        DecodeAudioDataCache cache = new DecodeAudioDataCache();
        ShortAudioData frame = new ShortAudioData(new short[160], "peer");
        cache.add(frame);
        // obtain gives a different object from the frame added, while get returns the added frame
        // itself.
        assertNotSame(frame, cache.obtain());
        assertSame(frame, cache.get());
    }
}
