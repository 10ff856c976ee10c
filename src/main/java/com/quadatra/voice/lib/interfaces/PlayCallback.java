package com.quadatra.voice.lib.interfaces;

/**
 * Playback events of a voice file.
 */
public interface PlayCallback {

    void onStart();

    void onFinish();

    void onError(int errorCode, String errorMessage);
}
