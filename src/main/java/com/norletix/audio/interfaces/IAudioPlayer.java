/*
 * Player contract: give it a source or an AudioDataObtain and a param, attach callbacks, then
 * control playback with start, pause, resume and stop, and ask isWorking whether it runs.
 */
package com.norletix.audio.interfaces;

import com.norletix.audio.model.AudioParam;

/**
 * A player: plays a data source or the PCM that its AudioDataObtain supplies.
 */
public interface IAudioPlayer<T> {

    void addData(T data);

    void start();

    void stop();

    void pause();

    void resume();

    boolean isWorking();

    void setDataSource(String source);

    void setParam(AudioParam param);

    AudioParam getParam();

    void setAudioStatusCallback(AudioStatusCallback callback);

    void setAudioDataCallback(AudioDataCallback callback);

    void setAudioErrorCallback(AudioErrorCallback callback);

    void setAudioDataObtain(AudioDataObtain obtain);

    void setTrumpetEnable(boolean enable);

    boolean isTrumpetEnable();
}
