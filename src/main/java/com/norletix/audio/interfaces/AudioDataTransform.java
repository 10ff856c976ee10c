package com.norletix.audio.interfaces;

/**
 * Turns one block of data into another (encode or decode) and returns the length written to out.
 */
public interface AudioDataTransform<I, O> {

    int transform(I in, O out);
}
