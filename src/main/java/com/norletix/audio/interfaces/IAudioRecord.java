/*
 * Recorder contract: configured through param, file path, storage, transform and callbacks, then
 * driven by start, pause, resume and stop, with isWorking telling whether it runs.
 */
package com.norletix.audio.interfaces;

import com.norletix.audio.model.AudioParam;

/**
 * A recorder: hands recorded PCM to its AudioDataCallback, optionally transformed and stored.
 */
public interface IAudioRecord<T> {

    void addData(T data);

    void start();

    void stop();

    void pause();

    void resume();

    boolean isWorking();

    void setFilePath(String path);

    String getFilePath();

    void setParam(AudioParam param);

    AudioParam getParam();

    void setAudioStatusCallback(AudioStatusCallback callback);

    void setAudioDataCallback(AudioDataCallback callback);

    void setAudioDataTransform(AudioDataTransform transform);

    void setAudioErrorCallback(AudioErrorCallback callback);

    void setAudioDataObtain(AudioDataObtain obtain);

    void setAudioStrorage(IAudioStrorage storage);
}
