/*
 * Buffers decoded frames in a FIFO list guarded by the object's monitor and holds them back until
 * enough are queued or frames have arrived recently; obtain hands out frame objects for reuse.
 */
package com.norletix.audio.buffer;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.interfaces.AudioCache;
import com.norletix.audio.model.AudioData;
import com.norletix.audio.model.ShortAudioData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * ShortAudioData passed to add is queued in audioList, and get hands it out.
 */
public class DecodeAudioDataCache implements AudioCache<AudioData, AudioData> {
    private String contextTag;
    private List<AudioData> audioList;
    /**
     * get's gate is at least threshold frames queued, or the clock not past releaseTime; each
     * accepted add sets releaseTime to now plus delayMillis.
     */
    private static int defaultThreshold = 3;
    private int delayMillis = 300;
    private volatile long releaseTime = 0;
    private volatile int threshold = defaultThreshold;
    private volatile int maxSize = 15;
    private BlockingQueue<AudioData> pendingQueue = new LinkedBlockingQueue<AudioData>();


    @Override
    public void add(AudioData data) {
        if (audioList == null) {
            audioList = new ArrayList<AudioData>();
        }
        // Other AudioData types are dropped without notice, and they do not extend releaseTime.
        if (data instanceof ShortAudioData) {
            synchronized (this) {
                audioList.add(data);
            }
            releaseTime = (System.currentTimeMillis() + delayMillis);
        }

    }

    @Override
    public AudioData get() {
        AudioData data = null;
        synchronized (this) {
            if (audioList != null) {
                MLog.d("context :" + contextTag + " decodeCache size : " + audioList.size());

                // Example: with two frames queued and the last add 500 ms ago, 2 < 3 and the 300
                // ms window has passed, so null is returned until a third frame arrives or another
                // add reopens the window.
                if (audioList.size() >= threshold || System.currentTimeMillis() <= releaseTime) {
                    if (audioList.size() > 0) {
                        data = audioList.remove(0);
                    }
                }
            }
        }

        return data;
    }

    /**
     * Hands out a ShortAudioData from pendingQueue if one is there, else a fresh one. It never
     * returns null.
     */
    public AudioData obtain() {
        AudioData data = pendingQueue.poll();

        if (data == null) {
            data = new ShortAudioData();
        }
        return data;

    }
}
