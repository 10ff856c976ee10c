/*
 * Storage contract for recorded audio: enable it and set a file path, then open, write bytes or
 * buffers, and close.
 */
package com.norletix.audio.interfaces;

import java.nio.ByteBuffer;

/**
 * File storage for recorded audio.
 */
public interface IAudioStrorage {

    void enable(boolean enable);

    void setFilePath(String path);

    String getFilePath();

    void open();

    void write(byte[] bytes);

    void write(ByteBuffer buffer);

    void close();

    void setAudioErrorCallback(AudioErrorCallback callback);

    boolean isWorking();
}
