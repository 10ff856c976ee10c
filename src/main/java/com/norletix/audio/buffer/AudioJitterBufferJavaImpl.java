/*
 * Keeps one AudioSortCache per user key, which reorders and delays that user's byte packets.
 * getData gathers at most one packet per user each call. Packets passed to cache() are queued so
 * obtain() can hand them out again instead of allocating. addData ignores everything until init
 * has run and drops packets for users without a cache.
 */
package com.norletix.audio.buffer;

import android.text.TextUtils;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.base.AudioStrorageImpl;
import com.norletix.audio.interfaces.AudioCache;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.IAudioBuffer;
import com.norletix.audio.model.ByteAudioData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioJitterBufferJavaImpl implements IAudioBuffer<ByteAudioData, List<ByteAudioData>, ByteAudioData> {

    private boolean initialized = false;
    private Map<String, Byte> encodeTypes = new ConcurrentHashMap<>();
    private Map<String, AudioCache<ByteAudioData, ByteAudioData>> caches = new ConcurrentHashMap<>();
    private AudioStrorageImpl storage = new AudioStrorageImpl();
    private BlockingQueue<ByteAudioData> byteQueue = new LinkedBlockingQueue<>();
    private ArrayList<ByteAudioData> mixedData = new ArrayList<>();

    @Override
    public void addBuffer(String userId) {
        // A repeat call for an existing user keeps the existing cache and its queued packets.
        if(caches.containsKey(userId)){

        } else {
            MLog.i("add buffer : " + userId);
            caches.put(userId, new AudioSortCache());
        }

    }

    @Override
    public void addData(ByteAudioData audioData) {
        if (!initialized) return;
        byte[] data = audioData.getData();
        // The encode type is stored even for null payloads and unknown users.
        encodeTypes.put(audioData.getContext(), audioData.getVoiceEncodeType());
        if (data != null) {

            AudioCache<ByteAudioData, ByteAudioData> cache = caches.get(audioData.getContext());
            if(cache != null) {
                cache.add(audioData);
            }
        }
    }

    @Override
    public void cache(ByteAudioData audioData) {
        // Every packet given here is reused by a later obtain(), so the caller must no longer hold
        // it.
        byteQueue.offer(audioData);
    }

    @Override
    public List<ByteAudioData> getData() {
        // The same list is cleared and returned each call, so results must be consumed before the
        // next getData.
        mixedData.clear();
        try {
            Set<String> keys = caches.keySet();
            for(String key : keys) {
                AudioCache<ByteAudioData, ByteAudioData> cache = caches.get(key);
                if(cache != null) {
                    // At most one packet per user per call, and null while that user's cache is
                    // still holding packets back.
                    ByteAudioData result = cache.get();
                    if (result != null) {
                        mixedData.add(result);
                    }
                }
            }

            String debugLog = "";
            for (ByteAudioData temp : mixedData) {
                debugLog = debugLog + ": " + temp.getContext();
            }
            if (!TextUtils.isEmpty(debugLog)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("mix data error " + e.getMessage());
            // Any failure returns null rather than a partial list.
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
    public ByteAudioData obtain() {
        // poll does not block; an empty pool gives a new packet.
        ByteAudioData audioData = byteQueue.poll();
        if(audioData == null){
            audioData = new ByteAudioData();
        }
        return audioData;
    }

    @Override
    public void release() {
        MLog.d("jitter buffer release");
        // Before init this does nothing. Afterwards all caches are dropped, and users need
        // addBuffer again to receive data.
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

    }
}
