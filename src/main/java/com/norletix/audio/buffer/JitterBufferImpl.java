/*
 * Keeps one jitter-buffer handle per context string; addData feeds each context's byte frames in,
 * and getData pulls one frame from every context per call. A handle is created on the first frame
 * of a context, sized from that frame's length. It is destroyed by removeData, or together with
 * all others by release. The lock string guards every library call that uses a handle, and
 * putPacket and fetchPacket re-check the map under it. init must run first, since addData ignores
 * frames while started is false.
 */
package com.norletix.audio.buffer;

import com.cloud.audio.Jitter;
import com.lib.commonlib.utils.MLog;
import com.lib.commonlib.utils.time.DateTimeUtils;
import com.norletix.audio.interfaces.IBuffer;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JitterBufferImpl implements IBuffer<ByteAudioData, List<ByteAudioData>> {

    /**
     * Maps each context to its native handle; the ConcurrentHashMap lets getData iterate while
     * addData inserts new contexts.
     */
    private Map<String, Long> handles = new ConcurrentHashMap<String, Long>();
    private AudioParam audioParam;
    private int frameSize;
    private AudioSaveHandler putSaveHandler;
    private AudioSaveHandler getSaveHandler;
    private volatile String lock = "lock";
    private boolean started = false;
    private ArrayList<ByteAudioData> outputData = new ArrayList<ByteAudioData>();
    /**
     * Byte length of the most recent frame put for any context; fetchPacket sizes its read buffer
     * from it.
     */
    private volatile int lastPacketSize = 0;
    int pendingCount = 0;
    private Jitter jitter = new Jitter();
    int putSaveIndex;
    int getSaveIndex;

    /**
     * 得到handler，不存在时创建
     *
     * @param context
     * @param stepSize
     * @return
     */
    private long getOrCreateHandle(String context, int stepSize) {
        // frameSize is overwritten with each new context's step size. The value passed with
        // command 0 is ten step sizes, for example 3200 for 320-byte frames.
        if (handles.get(context) == null) {
            long handle = jitter.audio_buffer_init(stepSize);
            frameSize = stepSize;
            jitter.audio_buffer_ctl(handle, 0, new int[]{stepSize * 10});
            handles.put(context, handle);
        }
        return handles.get(context);
    }

    private void openPutSaveHandler() {
        if (putSaveHandler == null) {
            putSaveHandler = new AudioSaveHandler("/sdcard/audio_Put_" + putSaveIndex + "_" + DateTimeUtils.format(DateTimeUtils.FILE_NAME_FORMAT));
            putSaveIndex++;
            putSaveHandler.setSaveEnableFlag(false);
            putSaveHandler.open();
        }
    }

    private void destroyHandle(String context) {
        synchronized (lock) {
            if (handles.get(context) != null) {
                //若存在
                jitter.audio_buffer_destroy(handles.get(context));
                handles.remove(context);
            }
        }
    }

    private void putPacket(long handle, ByteAudioData data) {

        Jitter.JitterBufferPacket packet;
        packet = new Jitter.JitterBufferPacket();
        packet.data = data.getData();
        packet.len = packet.data.length;

        // The timestamp is (frame length + frame timestamp) times the length, so a 320-byte frame
        // stamped 10 gets (320 + 10) * 320 = 105600; its span equals its length.
        lastPacketSize = packet.data.length;
        packet.timestamp = (int) (data.getData().length + data.getTimeStamp()) * packet.len;
        packet.span = packet.len;

        synchronized (lock) {
            // A handle destroyed since addData looked it up is not used.
            if (Long.valueOf(handle).equals(handles.get(data.getContext())))
                jitter.audio_buffer_put(handle, packet);
        }
    }

    private byte[] fetchPacket(long handle, String context) {
        byte[] result = null;
        Jitter.JitterBufferPacket packet = new Jitter.JitterBufferPacket();
        // Before any frame has been put this array has length zero, so the request asks for a zero
        // span.
        packet.data = new byte[lastPacketSize];
        packet.len = packet.data.length;
        int res = -1;
        synchronized (lock) {
            // A handle destroyed since getData read the map is not used.
            if (!Long.valueOf(handle).equals(handles.get(context)))
                return null;
            res = jitter.audio_buffer_get(handle, packet, packet.len, null);
            // Only a return of 0 yields data, and any other code leaves result null. The delay
            // update and tick below still run, so the buffer advances once per fetch either way.
            if (res == 0) {
                result = packet.data;
            }
            jitter.audio_buffer_update_delay(handle, null, null);
            jitter.audio_buffer_tick(handle);
        }
        return result;
    }

    private void closePutSaveHandler() {
        if (putSaveHandler != null) {
            putSaveHandler.close();
            putSaveHandler = null;
        }
    }

    private void openGetSaveHandler() {
        if (getSaveHandler == null) {
            getSaveHandler = new AudioSaveHandler("/sdcard/audio_Get_" + getSaveIndex + "_" + DateTimeUtils.format(DateTimeUtils.FILE_NAME_FORMAT));
            getSaveIndex++;
            getSaveHandler.setSaveEnableFlag(false);
            getSaveHandler.open();
        }
    }

    private void closeGetSaveHandler() {
        if (getSaveHandler != null) {
            getSaveHandler.close();
            getSaveHandler = null;
        }
    }

    @Override
    public void addData(ByteAudioData data) {
        if (started) {
            long handle = getOrCreateHandle(data.getContext(), data.getData().length);
            putPacket(handle, data);
        }
    }

    @Override
    public List<ByteAudioData> getData() {
        // The same list instance is cleared and refilled on every call, so callers must read or
        // copy it before calling again. Contexts with nothing ready are left out, and an exception
        // yields null.
        outputData.clear();
        try {
            for (Map.Entry<String, Long> entry : handles.entrySet()) {
                byte[] buff = fetchPacket(entry.getValue(), entry.getKey());
                if (buff != null) {
                    outputData.add(new ByteAudioData(buff, entry.getKey()));
                }
            }
            return outputData;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("mix data error " + e.getMessage());
        }
        return null;

    }


    @Override
    public void init() {
        try {
            // started is set before the save handlers are opened and reset to false if opening
            // throws, so addData then keeps ignoring frames.
            started = true;
            openPutSaveHandler();
            openGetSaveHandler();
        } catch (Exception e) {
            e.printStackTrace();
            started = false;
        }
    }

    @Override
    public void release() {
        MLog.d("jitter buffer release");
        closeGetSaveHandler();
        closePutSaveHandler();
        // Handles are destroyed only when started is true, while the save handlers above are
        // closed regardless.
        if (started) {
            synchronized (lock) {
                for (Map.Entry<String, Long> entry : handles.entrySet()) {
                    jitter.audio_buffer_destroy(entry.getValue());
                }
                handles.clear();
            }
        }
    }

    @Override
    public void removeData(String context) {
        destroyHandle(context);
    }

    @Override
    public void setParam(AudioParam audioParam) {
        this.audioParam = audioParam;
        // The frameSize set here is replaced by the step size of the next context whose handle is
        // created.
        this.frameSize = audioParam.framesPerBuffer;
    }

}
