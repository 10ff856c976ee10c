package com.norletix.audio.interfaces;

/**
 * Supplies the next block of data, or null when there is none.
 */
public interface AudioDataObtain<T> {

    T getData();
}
