/*
 * Records from the microphone and writes the transformed audio to a file. start installs this
 * object as the base recorder's data and status callback and keeps the caller's callbacks aside,
 * so every event passes through here first. The start status opens the storage and, for .amr
 * paths, writes a header chosen by sample rate. Each PCM block of type 2 goes to the caller, then
 * through dataTransform, into storage, and back to the caller as encoded bytes of type 4. The
 * finish status closes the storage.
 */
package com.norletix.audio.base;

import com.norletix.audio.constants.AudioConstants;
import com.norletix.audio.interfaces.AudioDataCallback;
import com.norletix.audio.interfaces.AudioStatusCallback;
import com.norletix.audio.model.AudioParam;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 提供完整功能的录音实现,采用线程方式进行录音
 */

public class AudioRecordFileImpl extends AudioRecordImpl
        implements AudioDataCallback, AudioStatusCallback {
    /**
     * Output area for dataTransform; its 1024 bytes match the ByteBuffer's capacity.
     */
    private byte[] transformOutput = new byte[1024];
    private ByteBuffer buffer;
    protected AudioDataCallback callerDataCallback;
    protected AudioStatusCallback callerStatusCallback;

    @Override
    public void onData(int type, Object data, int level) {
        //提供录音原始数据的对外部接口
        if (callerDataCallback != null)
            callerDataCallback.onData(type, data, level);
        // The buffer is created on first use and cleared on each call, so every block starts at
        // position 0.
        if (buffer == null)
            buffer = ByteBuffer.allocate(1024);
        ((Buffer) buffer).clear();
        switch (type) {
            case 2:
                short[] pcmData = (short[]) data;
                byte[] tranData = null;
                // With no transform, or when it returns 0 or less, nothing goes to storage and no
                // type 4 event is sent.
                if (dataTransform != null) {
                    int size = dataTransform.transform(pcmData, transformOutput);
                    if (size > 0) {
                        buffer.put(transformOutput, 0, size);
                        ((Buffer) buffer).flip();
                        // storage.write leaves the position at the limit, or at 0 when nothing was
                        // written. The following rewind keeps the limit, so the same size bytes are
                        // copied out as type 4.
                        if (storage != null)
                            storage.write(buffer);
                        ((Buffer) buffer).rewind();
                        // A fresh array is made for each block, so the caller may keep these
                        // bytes.
                        tranData = new byte[buffer.remaining()];
                        buffer.get(tranData);
                        if (callerDataCallback != null)
                            callerDataCallback.onData(4, tranData, level);
                    }
                }
                break;
        }
    }

    @Override
    public void onStatus(int code, String msg, String data) {
        switch (code) {
            case 0:
                if (storage != null) {
                    storage.enable(true);
                    // The recorder's own path is handed to storage here, so setFilePath has to be
                    // called before recording starts.
                    storage.setFilePath(AudioRecordFileImpl.this.getFilePath());
                    storage.open();
                    //录音之前写入amr的标识
                    String path = getFilePath();
                    if (path != null && path.endsWith(".amr")) {
                        // Rates other than 8000 and 16000 get no header.
                        switch (audioParam.sampleSizeInHz) {
                            case AudioParam.SAMPLE_SIZE_IN_HZ_8000:
                                storage.write(AudioConstants.AMR_HEAD);
                                break;
                            case AudioParam.SAMPLE_SIZE_IN_HZ_16000:
                                storage.write(AudioConstants.AMR_HEAD_WB);
                                break;
                        }
                    }
                }
                break;
            case 1:
                if (storage != null)
                    storage.close();
                break;
        }
        // The caller hears each status only after the storage has been opened or closed.
        if (callerStatusCallback != null)
            callerStatusCallback.onStatus(code, msg, data);
    }

    @Override
    public void setAudioDataCallback(AudioDataCallback callback) {
        // Kept apart from the base dataCallback, which start points at this object.
        callerDataCallback = callback;
    }

    @Override
    public void setAudioStatusCallback(AudioStatusCallback callback) {
        callerStatusCallback = callback;
    }

    /**
     * 设置新的录音通道，连接录音和文件存储的功能
     */
    @Override
    public void start() {
        // Routing through this object comes before super.start, so the first status event already
        // reaches onStatus and opens the storage.
        super.setAudioDataCallback(this);
        super.setAudioStatusCallback(this);
        // Storage failures go straight to the caller's error callback.
        if (storage != null)
            storage.setAudioErrorCallback(errorCallback);
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }
}
