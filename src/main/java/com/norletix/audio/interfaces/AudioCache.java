package com.norletix.audio.interfaces;

/**
 * Per-user cache: add takes data in, get hands out the next item or null.
 */
public interface AudioCache<I, O> {

    void add(I data);

    O get();
}
