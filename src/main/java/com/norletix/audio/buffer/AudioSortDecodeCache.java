/*
 * Buffers one user's audio in two stages. Byte packets are sorted by timestamp and gated by
 * minSize, maxSize and a release delay. Each get passes at most one byte packet through the
 * transform into fixed-size ShortAudioData frames, hands the used packet back through
 * audioBuffer.cache, and returns at most one decoded frame under a second set of limits. Short
 * frames given to add are pooled for obtain. Without a transform, get returns the byte packet
 * itself.
 */
package com.norletix.audio.buffer;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.interfaces.AudioCache;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.IAudioBuffer;
import com.norletix.audio.model.AudioData;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioData;
import com.norletix.audio.model.ShortAudioData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioSortDecodeCache implements AudioCache<AudioData, AudioData> {

    private List<AudioData> byteDataList;
    private List<AudioData> decodedList;
    private long lastTimeStamp;
    private String context;
    private short[] decodeBuffer;
    private int delayMs = 300;
    private volatile long releaseTime = 0;
    private volatile int minSize = defaultMinSize, maxSize = 15;
    private int decodeDelayMs = 200;
    private volatile long decodeReleaseTime = 0;
    private volatile int decodeMinSize = defaultMinSize, decodeMaxSize = 15;
    private AudioDataTransform transform;
    private static int defaultMinSize = 3;
    private BlockingQueue<AudioData> recycleQueue = new LinkedBlockingQueue<>();
    private IAudioBuffer audioBuffer;

    private Comparator timeStampComparator = new Comparator<ByteAudioData>() {
        @Override
        public int compare(ByteAudioData o1, ByteAudioData o2) {
            return Long.compare(o1.getTimeStamp(), o2.getTimeStamp());
        }
    };

    public AudioSortDecodeCache(AudioDataTransform transform, IAudioBuffer audioBuffer) {
        this.transform = transform;
        this.audioBuffer = audioBuffer;
    }

    /**
     * 8000 Hz: bytes 500 ms, 5 to 10 packets; decoded 400 ms, 20 to 50 frames. 16000 Hz: bytes 400
     * ms, 8 to 20; decoded 200 ms, 20 to 100. Any other rate keeps the current values.
     */
    private void applyRateSettings(AudioData audioData) {
        switch (audioData.getSampleRate()) {
            case AudioParam.SAMPLE_SIZE_IN_HZ_8000: {
                delayMs = 500;
                minSize = 5;
                maxSize = 10;

                decodeDelayMs = 400;
                decodeMinSize = 20;
                decodeMaxSize = 50;
            }
            break;

            case AudioParam.SAMPLE_SIZE_IN_HZ_16000:
                delayMs = 400;
                minSize = 8;
                maxSize = 20;

                decodeDelayMs = 200;
                decodeMinSize = 20;
                decodeMaxSize = 100;
                break;

            default:
                break;
        }

    }


    /**
     * decodeBuffer holds five frames. Only whole frames are emitted: a decoded size of two frames
     * plus a few samples gives two frames, and the extra samples are dropped.
     */
    private void transformToShorts(ByteAudioData audioData) {
        if (decodeBuffer == null) {
            decodeBuffer = new short[AudioParam.FRAMES_PER_BUFFER * 5];
        }
        int decodedSize = transform.transform(audioData, decodeBuffer);
        for (int i = 0; i < decodedSize / AudioParam.FRAMES_PER_BUFFER; i++) {
            // Recycled frames keep their arrays; the copy offset data.length * i assumes each
            // array is FRAMES_PER_BUFFER long.
            ShortAudioData frame = (ShortAudioData) obtain();
            short[] data = frame.getData();

            if (data == null) {
                data = new short[AudioParam.FRAMES_PER_BUFFER];
            }

            System.arraycopy(decodeBuffer, data.length * i, data, 0, data.length);
            frame.setData(data);
            frame.setContext(audioData.getContext());
            frame.setLevel(audioData.getLevel());
            frame.setNum(audioData.getNum());
            frame.setSampleRate(audioData.getSampleRate());
            frame.setVoiceEncodeType(audioData.getVoiceEncodeType());
            // Every frame cut from one packet carries that packet's timestamp.
            frame.setTimeStamp(audioData.getTimeStamp());

            decodedList.add(frame);
            // Each new frame moves the decoded-stage deadline to decodeDelayMs from now.
            decodeReleaseTime = System.currentTimeMillis() + decodeDelayMs;
        }
    }

    @Override
    public void add(AudioData audioData) {
        // The lists are created before the lock is taken.
        if (byteDataList == null) {
            byteDataList = new ArrayList<>();
        }

        if (decodedList == null) {
            decodedList = new ArrayList<>();
        }

        if (audioData instanceof ByteAudioData) {
            synchronized (this) {
                context = audioData.getContext();

                applyRateSettings(audioData);

                // The same rule as AudioSortCache: a packet not newer than the last one taken from
                // the list clears the whole byte list, itself included, and resets the mark to 0.
                if (audioData.getTimeStamp() > lastTimeStamp) {
                    releaseTime = System.currentTimeMillis() + delayMs;
                    byteDataList.add(audioData);
                    Collections.sort(byteDataList, timeStampComparator);
                } else {
                    MLog.d("context :" + audioData.getContext() + ",lastGotTimeStamp = " + lastTimeStamp + ", curTimeStamp : " + audioData.getTimeStamp());
                    lastTimeStamp = 0;
                    byteDataList.clear();
                }
            }
        } else if (audioData instanceof ShortAudioData) {
            // Returned frames are pooled for obtain() in transformToShorts.
            recycleQueue.offer(audioData);
        }
    }

    @Override
    public AudioData get() {
        synchronized (this) {
            if (byteDataList == null) {
                return null;
            }

            AudioData decoded = null;

            ByteAudioData data = null;
            // With fewer than minSize packets and the deadline passed, this call decodes nothing
            // and returns null, even if decodedList still holds frames. Before the deadline, or
            // with at least minSize packets, one packet is taken.
            if ((byteDataList.size() < minSize && System.currentTimeMillis() > releaseTime)) {

            } else {
                /**
                 * 丢弃过时包
                 */
                if (byteDataList.size() > maxSize) {
                    MLog.i("context :" + context + ", encodeCache size：" + byteDataList.size());
                    byteDataList.clear();
                } else {
                    if (byteDataList.size() > 0) {
                        data = (ByteAudioData) byteDataList.remove(0);
                        lastTimeStamp = data.getTimeStamp();
                    }
                    if (transform != null && data != null) {
                        transformToShorts(data);
                        // The used packet goes back to the owning buffer and data is cleared, so
                        // it is not returned as well.
                        audioBuffer.cache(data);
                        data = null;
                    }
                }

                if (transform != null) {
                    MLog.d("decodeCache size : " + decodedList.size());
                    // Example at 16000 Hz: with 20 or more decoded frames one is returned; with 5,
                    // one is returned only until 200 ms after the latest frame was added.
                    if (((decodedList.size() >= decodeMinSize || System.currentTimeMillis() <= decodeReleaseTime))
                            && decodedList.size() > 0) {
                        decoded = decodedList.remove(0);

                        MLog.d("audioData : " + decoded);
                    }

                } else {
                    // Without a transform, the byte packet taken on this call is returned, or null
                    // if none was taken.
                    decoded = data;
                }
            }

            return decoded;
        }
    }

    /**
     * Reuses a frame given back through add, or allocates one with no array, which
     * transformToShorts then fills in.
     */
    public AudioData obtain() {
        AudioData frame = recycleQueue.poll();
        if (frame == null) {
            frame = new ShortAudioData();
        }
        return frame;
    }
}
