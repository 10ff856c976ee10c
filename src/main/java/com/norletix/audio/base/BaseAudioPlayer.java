/*
 * Holds the settings, callbacks and run flags shared by player implementations, and leaves start
 * and stop empty for subclasses. pause and resume drive a small wait protocol: pause only raises
 * the paused flag, a worker thread calls waitWhilePaused to block on a private lock, and resume
 * clears the flag and wakes it. The flags are volatile because the caller's thread sets them and
 * the worker reads them.
 */
package com.norletix.audio.base;

import com.lib.commonlib.broadcast.AudioStatusReceiver;
import com.norletix.audio.interfaces.AudioDataCallback;
import com.norletix.audio.interfaces.AudioDataObtain;
import com.norletix.audio.interfaces.AudioErrorCallback;
import com.norletix.audio.interfaces.AudioStatusCallback;
import com.norletix.audio.interfaces.IAudioPlayer;
import com.norletix.audio.model.AudioParam;

/**
 * 提供了IPlayer的空实现，暂时由子类实现对应的不完整的功能
 */
public  abstract class BaseAudioPlayer<T> implements IAudioPlayer<T> {
    protected AudioStatusCallback statusCallback;
    protected AudioDataCallback dataCallback;
    protected AudioErrorCallback errorCallback;
    protected AudioDataObtain<T> dataObtain;
    protected AudioParam audioParam;

    /**
     * Source set by setDataSource; volatile so the worker thread sees the latest value.
     */
    protected volatile String dataSource;
    private AudioStatusReceiver statusReceiver = new AudioStatusReceiver();
    protected volatile boolean enabled = false;
    protected volatile boolean working = false;
    protected volatile boolean paused = false;
    private final Object pauseLockKey = new Object();

    /**
     * Only stored and returned here; it starts out enabled.
     */
    private volatile boolean trumpetEnabled = true;

    /**
     * 暂停播放
     **/
    @Override
    public void pause() {
        // Takes effect only when the worker next reaches waitWhilePaused.
        paused = true;
    }

    @Override
    public void resume() {
        // The flag is cleared before notify, so a worker that checks it under the lock after this
        // point does not wait. notify wakes only one waiting thread.
        paused = false;
        synchronized (pauseLockKey) {
            pauseLockKey.notify();
        }
    }

    @Override
    public  boolean isWorking()
    {
        // The base version only reports the working flag, which subclasses set in start and clear
        // in stop.
        return working;
    }

    /**
     * Waits until resume clears paused, rechecking it under the lock. An interrupt ends the wait
     * and is kept on the thread.
     */
    protected void waitWhilePaused() {
        try {
            synchronized (pauseLockKey) {
                while (paused)
                    pauseLockKey.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public BaseAudioPlayer() {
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
    public void setDataSource(String source) {
        dataSource = source;
    }

    @Override
    public void setAudioErrorCallback(AudioErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void setParam(AudioParam param) {
        audioParam = param;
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
    public void setTrumpetEnable(boolean enable) {
        trumpetEnabled = enable;
    }

    @Override
    public boolean isTrumpetEnable() {
        return trumpetEnabled;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }
}
