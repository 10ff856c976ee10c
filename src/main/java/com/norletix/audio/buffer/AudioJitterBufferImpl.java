/*
 * Wraps a JitterBuffer with one native handle per user. addBuffer creates a handle, addData pushes
 * each packet into it, and getData pulls at most one frame per handle into a per-user
 * ByteAudioCacheData staging queue, then emits one ByteAudioData for each user whose queue yields
 * data. Every handle call runs under lock and first checks that the handle is still in
 * bufferHandles, so handles destroyed by removeBuffer or release are skipped. Output arrays and
 * wrapper objects are pooled and reused, so a returned list is only valid until the next getData.
 */
package com.norletix.audio.buffer;

import android.text.TextUtils;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.base.AudioStrorageImpl;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.IAudioBuffer;
import com.norletix.audio.interfaces.JitterBuffer;
import com.norletix.audio.model.ByteAudioCacheData;
import com.norletix.audio.model.ByteAudioData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AudioJitterBufferImpl implements IAudioBuffer<ByteAudioData, List<ByteAudioData>, ByteAudioData> {

    private JitterBuffer jitterBuffer;
    private Map<String, Long> bufferHandles = new ConcurrentHashMap<>();

    /**
     * Monitor for every handle call, and for handle creation and removal in destroyBuffer and
     * release.
     */
    private volatile String lock = "lock";
    private boolean initialized = false;
    private Map<String, Byte> encodeTypes = new ConcurrentHashMap<>();
    private Map<String, Integer> frameSizes = new ConcurrentHashMap<>();
    private Map<String, ByteAudioCacheData> caches = new ConcurrentHashMap<>();
    private AudioStrorageImpl storage = new AudioStrorageImpl();
    private volatile int lastDataLength = 0;
    int counter = 0;
    private JitterBuffer.JitterBufferPackage inPackage;
    JitterBuffer.JitterBufferPackage outPackage;

    /**
     * Byte arrays kept by exact length. returnBuffer adds to these lists and borrowBuffer takes
     * from them, so getData can reuse the arrays it emitted on the previous call.
     */
    private Map<Integer, ArrayList<byte[]>> bytePool = new HashMap<>();
    private ArrayList<ByteAudioData> outputList = new ArrayList<>();
    private ArrayList<ByteAudioData> recycleList = new ArrayList<>();
    private int frameSize;

    public AudioJitterBufferImpl(JitterBuffer jitterBuffer) {
        this.jitterBuffer = jitterBuffer;
    }

    private void returnBuffer(int length, byte[] buffer) {
        ArrayList<byte[]> buffers = bytePool.get(length);
        if (buffers == null) {
            buffers = new ArrayList<>();
            bytePool.put(length, buffers);
        }
        buffers.add(buffer);
    }

    /**
     * A single inPackage is reused for every put, and its data field points straight at the
     * caller's array rather than a copy.
     */
    private void putData(long handle, ByteAudioData data) {
        if (inPackage == null) {
            inPackage = new JitterBuffer.JitterBufferPackage();
        }

        inPackage.data = data.getData();
        inPackage.len = inPackage.data.length;
        lastDataLength = inPackage.data.length;
        // The cast applies to the sum, and the product is then taken in int. Example: a 160-byte
        // packet with timeStamp 1000 gives (160 + 1000) * 160 = 185600.
        inPackage.timestamp = (int) (data.getData().length + data.getTimeStamp()) * inPackage.len;
        inPackage.span = inPackage.len;
        encodeTypes.put(data.getContext(), data.getVoiceEncodeType());
        // Records the last packet length per user.
        frameSizes.put(data.getContext(), inPackage.data.length);
        synchronized (lock) {
            // A handle destroyed since addData looked it up is not used.
            if (Long.valueOf(handle).equals(bufferHandles.get(data.getContext())))
                jitterBuffer.audio_buffer_put(handle, inPackage);
        }
    }

    /**
     * Takes the oldest pooled array of exactly this length, or allocates one when none is pooled.
     */
    private byte[] borrowBuffer(int length) {
        ArrayList<byte[]> buffers = bytePool.get(length);
        if (buffers == null) {
            buffers = new ArrayList<>();
            bytePool.put(length, buffers);
        }
        if (buffers.size() > 0) {

            return buffers.remove(0);
        } else {

            return new byte[length];
        }
    }

    /**
     * Reads one frame into a shared 320-byte outPackage. len is reset to the full capacity before
     * each get, and on success len holds the returned size. The delay update and tick run on every
     * poll, whether or not a frame came out.
     */
    private byte[] pollData(long handle, String userId) {
        byte[] result = null;
        if (outPackage == null) {
            outPackage = new JitterBuffer.JitterBufferPackage();
            outPackage.data = new byte[320];
        }

        outPackage.len = outPackage.data.length;
        synchronized (lock) {
            // A handle destroyed since getData read the map is not used.
            if (!Long.valueOf(handle).equals(bufferHandles.get(userId)))
                return null;
            int ret = jitterBuffer.audio_buffer_get(handle, outPackage, outPackage.len, null);
            if (ret == 0) {
                if (outPackage.len > 0) {
                    result = borrowBuffer(outPackage.len);
                    // result is exactly outPackage.len bytes long, so only the bytes the get
                    // returned are copied.
                    System.arraycopy(outPackage.data, 0, result, 0, result.length);
                }
            }
            jitterBuffer.audio_buffer_update_delay(handle, null, null);
            jitterBuffer.audio_buffer_tick(handle);
        }
        return result;
    }

    private long createWrapperHandle(int frameSize) {
        return jitterBuffer.audio_buffer_init(frameSize);
    }

    /**
     * Does nothing if the user already has a handle. Each new handle uses a fixed frame size of
     * 320 and passes 320 * 10 = 3200 as the argument to control request 0.
     */
    private void initJitterWithId(String userId) {
        if (bufferHandles.get(userId) == null) {
            frameSize = 320;
            MLog.d("initJitterWithId : " + userId + " ,frameSize : " + frameSize);
            long handle = createWrapperHandle(frameSize);
            jitterBuffer.audio_buffer_ctl(handle, 0, new int[]{frameSize * 10});
            bufferHandles.put(userId, handle);
        }
    }

    /**
     * The user's staging queue in caches stays in place, so frames already staged can still be
     * emitted by later getData calls.
     */
    private void destroyBuffer(String userId) {
        synchronized (lock) {
            if (bufferHandles.get(userId) != null) {
                jitterBuffer.audio_buffer_destroy(bufferHandles.get(userId));
                bufferHandles.remove(userId);
                encodeTypes.remove(userId);
                frameSizes.remove(userId);
            }
        }
    }

    @Override
    public void addBuffer(String userId) {
        initJitterWithId(userId);
    }

    @Override
    public void addData(ByteAudioData audioData) {
        // Nothing is accepted before init, or for users without a handle.
        if (!initialized) return;
        Long handle = bufferHandles.get(audioData.getContext());
        if (handle != null) {
            putData(handle, audioData);
        }
    }

    /**
     * Nothing is pooled here, which is why obtain always allocates.
     */
    @Override
    public void cache(ByteAudioData audioData) {

    }

    @Override
    public List<ByteAudioData> getData() {
        outputList.clear();
        try {
            // ConcurrentHashMap iteration tolerates handles being added or removed during the
            // loop; a removed one is rejected inside pollData.
            Set<Map.Entry<String, Long>> entries = bufferHandles.entrySet();

            for (Map.Entry<String, Long> entry : entries) {
                byte[] data = pollData(entry.getValue(), entry.getKey());
                if (data != null) {
                    ByteAudioCacheData audioCacheData = caches.get(entry.getKey());
                    if (audioCacheData == null) {
                        audioCacheData = new ByteAudioCacheData();
                        caches.put(entry.getKey(), audioCacheData);
                    }
                    audioCacheData.put(data);
                }
            }

            // This second pass covers every user with a staging queue, including users whose
            // handle has already been destroyed.
            Set<String> keys = caches.keySet();
            for (String key : keys) {
                ByteAudioCacheData audioCacheData = caches.get(key);
                if (audioCacheData != null) {
                    byte[] data = audioCacheData.poll();

                    if (data != null) {
                        ByteAudioData result = null;
                        // Wrappers emitted by the previous call are reused before new ones are
                        // allocated.
                        if (recycleList.size() > 0) {
                            result = recycleList.remove(0);
                        } else {
                            result = new ByteAudioData();
                        }
                        result.setData(data);
                        result.setContext(key);
                        result.setVoiceEncodeType(encodeTypes.get(key));
                        outputList.add(result);
                    }
                }
            }


            // Each emitted wrapper and its array go back to the pools while still in the returned
            // list, so the next getData may overwrite both.
            String debugLog = "";
            for (ByteAudioData temp : outputList) {
                recycleList.add(temp);
                returnBuffer(temp.getData().length, temp.getData());
                debugLog = debugLog + ": " + temp.getContext();
            }
            if (!TextUtils.isEmpty(debugLog)) {
                MLog.d("users " + debugLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("mix data error " + e.getMessage());
            // Any exception gives null rather than a partial list.
            return null;
        }
        return outputList;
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
        return new ByteAudioData();
    }

    @Override
    public void release() {
        MLog.d("jitter buffer release");
        if (initialized) {
            storage.close();
            // Destroys every handle under the lock, so no pollData or putData can use one halfway
            // through. Staging queues are then dropped.
            synchronized (lock) {
                Set<Map.Entry<String, Long>> entries = bufferHandles.entrySet();
                for (Map.Entry<String, Long> entry : entries) {
                    long handle = entry.getValue();
                    jitterBuffer.audio_buffer_destroy(handle);
                }
                bufferHandles.clear();
            }
            caches.clear();
        }
    }

    @Override
    public void removeBuffer(String userId) {
        destroyBuffer(userId);
    }

    @Override
    public void setAudioDataTransform(AudioDataTransform transform) {
        //not implemented.
    }
}
