package com.norletix.audio.utils;

/**
 * Helpers on PCM data.
 */
public class AudioDataUtils {

    /**
     * Level of a 16-bit PCM block in dB (10 * log10 of the mean square), 0 for silence.
     */
    public static int computeLevel(short[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        double sum = 0;
        for (short s : data) {
            sum += s * s;
        }
        double mean = sum / data.length;
        return mean > 1 ? (int) (10 * Math.log10(mean)) : 0;
    }
}
