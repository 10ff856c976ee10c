package com.norletix.audio.interfaces;

/**
 * Receive buffer with one cache per user: I is the data put in, O what getData returns, C the
 * item handed back through cache and reused by obtain.
 */
public interface IAudioBuffer<I, O, C> {

    void init();

    void release();

    void addBuffer(String userId);

    void removeBuffer(String userId);

    void addData(I data);

    O getData();

    void cache(C data);

    C obtain();

    void setAudioDataTransform(AudioDataTransform transform);
}
