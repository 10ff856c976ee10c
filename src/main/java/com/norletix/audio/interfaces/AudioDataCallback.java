package com.norletix.audio.interfaces;

/**
 * Receives audio data: type 2 is a short[] PCM frame, type 4 encoded data.
 */
public interface AudioDataCallback {

    void onData(int dataType, Object data, int level);
}
