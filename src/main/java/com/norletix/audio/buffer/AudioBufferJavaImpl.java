/*
 * Keeps one AudioSortDecodeCache per user key, sends each incoming packet to the cache named by
 * its context, and on getData collects at most one frame from each cache. Byte packets handed back
 * through cache() are queued in byteQueue so obtain() can reuse them, while short frames go back
 * to their user's cache. init must run before addData accepts anything, and the transform should
 * be set before addBuffer, because each cache keeps the transform it was given when it was
 * created.
 */
package com.norletix.audio.buffer;

import android.text.TextUtils;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.base.AudioStrorageImpl;
import com.norletix.audio.interfaces.AudioCache;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.IAudioBuffer;
import com.norletix.audio.model.AudioData;
import com.norletix.audio.model.ByteAudioData;
import com.norletix.audio.model.ShortAudioData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioBufferJavaImpl implements IAudioBuffer<AudioData, List<AudioData>, AudioData> {

    private boolean initialized = false;
    private Map<String, Byte> encodeTypes = new ConcurrentHashMap<>();
    private Map<String, AudioCache<AudioData, AudioData>> caches = new ConcurrentHashMap<>();
    private AudioStrorageImpl storage = new AudioStrorageImpl();
    private BlockingQueue<AudioData> byteQueue = new LinkedBlockingQueue<>();
    private ArrayList<AudioData> mixedData = new ArrayList<>();

    private AudioDataTransform transform;

    @Override
    public void addBuffer(String userId) {
        if(caches.containsKey(userId)){

        } else {
            MLog.i("add buffer : " + userId);
            // The cache keeps the transform held at this moment, so a later setAudioDataTransform
            // does not reach it; passing this lets the cache return packets it has used through
            // cache().
            caches.put(userId, new AudioSortDecodeCache(transform, this));
        }

    }

    @Override
    public void addData(AudioData audioData) {
        if (!initialized) return;
        Object data = audioData.getData();
        // The encode type is recorded even when the payload is null or the user has no cache.
        encodeTypes.put(audioData.getContext(), audioData.getVoiceEncodeType());
        if (data != null) {

            AudioCache<AudioData, AudioData> cache = caches.get(audioData.getContext());
            // Packets for a context that never went through addBuffer are silently dropped.
            if(cache != null) {
                cache.add(audioData);
            }
        }
    }

    @Override
    public void cache(AudioData audioData) {
        // Byte packets go to the obtain() pool. Short frames go back to their user's cache, which
        // pools them for its own obtain().
        if(audioData instanceof ByteAudioData) {
            byteQueue.offer(audioData);
        } else if(audioData instanceof ShortAudioData) {
            AudioCache<AudioData, AudioData> cache = caches.get(audioData.getContext());
            if(cache != null){
                cache.add(audioData);
            }
        }
    }

    @Override
    public List<AudioData> getData() {
        // The same list object is returned on every call, so a caller must finish with the result
        // before calling getData again.
        mixedData.clear();
        try {
            Set<String> keys = caches.keySet();
            for(String key : keys) {
                AudioCache<AudioData, AudioData> cache = caches.get(key);
                if(cache != null) {
                    AudioData result = cache.get();
                    if (result != null) {
                        mixedData.add(result);
                    }
                }
            }

            String debugLog = "";
            for (AudioData temp : mixedData) {
                debugLog = debugLog + ": " + temp.getContext();
            }
            if (!TextUtils.isEmpty(debugLog)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("mix data error " + e.getMessage());
            // Any exception gives null instead of a partial list.
            return null;
        }

        return mixedData;
    }

    @Override
    public void init() {
        try {
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    @Override
    public AudioData obtain() {
        // poll does not block, so an empty pool gives a freshly allocated packet.
        AudioData audioData = byteQueue.poll();
        if(audioData == null){
            audioData = new ByteAudioData();
        }
        return audioData;
    }

    @Override
    public void release() {
        MLog.d("jitter buffer release");
        // Does nothing before init. After release, initialized stays true but no caches remain, so
        // addData drops packets until addBuffer is called again.
        if (initialized) {
            storage.close();

            caches.clear();
        }
    }

    @Override
    public void removeBuffer(String userId) {
        if(caches.containsKey(userId)){
            MLog.i("remove buffer : " + userId);
            caches.remove(userId);
        }
    }

    @Override
    public void setAudioDataTransform(AudioDataTransform transform) {
        this.transform = transform;
    }
}
