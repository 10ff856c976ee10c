/*
 * Holds the settings, callbacks, storage and run flags shared by recorder implementations, and
 * leaves start and stop empty for subclasses to fill. The setters only store references, which
 * take effect when a subclass reads them. working and paused are volatile because the caller's
 * thread sets them and a recording thread reads them.
 */
package com.norletix.audio.base;

import com.norletix.audio.interfaces.AudioDataCallback;
import com.norletix.audio.interfaces.AudioDataObtain;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.AudioErrorCallback;
import com.norletix.audio.interfaces.AudioStatusCallback;
import com.norletix.audio.interfaces.IAudioRecord;
import com.norletix.audio.interfaces.IAudioStrorage;
import com.norletix.audio.model.AudioParam;

/**
 * 提供了IRecord的空实现，暂时由子类实现对应的不完整的功能
 */

public abstract class BaseAudioRecord<T> implements IAudioRecord<T> {
    protected AudioStatusCallback statusCallback;
    protected AudioDataCallback dataCallback;
    protected AudioDataTransform dataTransform;
    protected AudioDataObtain<T> dataObtain;
    protected AudioErrorCallback errorCallback;
    protected AudioParam audioParam;

    /**
     * Storage that subclasses write recorded data to; it may be null, and users check for that.
     */
    protected IAudioStrorage storage;

    /**
     * Path handed to storage and to status events; volatile because it is read on the recording
     * thread.
     */
    protected volatile String filePath;
    protected volatile boolean working = false;
    protected volatile boolean paused = false;
    private final Object pauseLockKey = new Object();

    @Override
    public boolean isWorking() {
        return working;
    }

    public BaseAudioRecord() {
    }

    @Override
    public void setAudioStatusCallback(AudioStatusCallback callback) {
        statusCallback = callback;
    }

    @Override
    public void setAudioDataCallback(AudioDataCallback callback) {
        dataCallback = callback;
    }

    @Override
    public void setAudioDataTransform(AudioDataTransform transform) {
        dataTransform = transform;
    }

    @Override
    public void setAudioErrorCallback(AudioErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void setFilePath(String path) {
        this.filePath = path;
    }

    @Override
    public void setParam(AudioParam param) {
        this.audioParam = param;
    }

    @Override
    public AudioParam getParam() {
        return audioParam;
    }

    @Override
    public void setAudioDataObtain(AudioDataObtain obtain) {
        dataObtain = obtain;
    }

    @Override
    public void setAudioStrorage(IAudioStrorage storage) {
        this.storage = storage;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    /**
     * 暂停录音，
     **/
    @Override
    public void pause() {
        // Only raises the flag; whether capture actually stops depends on a subclass loop reading
        // it.
        paused = true;
    }

    @Override
    public void resume() {
        // Clears the flag, then wakes one thread waiting on the private lock.
        paused = false;
        synchronized (pauseLockKey) {
            pauseLockKey.notify();
        }
    }
}
