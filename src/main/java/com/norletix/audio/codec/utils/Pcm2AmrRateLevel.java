/*
 * Derives AMR frame lengths in bytes from a rate level or from a frame header byte, and a frame
 * duration in ms from a sample rate. The header helpers take the 4-bit frame type from bits 3 to 6
 * of buffer[startIndex], look it up in a narrowband or wideband size table, and add one for the
 * header byte.
 */
package com.norletix.audio.codec.utils;

public class Pcm2AmrRateLevel {


    public static final float LEVEL_0 = 4.75f;
    public static final float LEVEL_1 = 5.15f;
    public static final float LEVEL_2 = 5.9f;
    public static final float LEVEL_3 = 6.7f;
    public static final float LEVEL_4 = 7.4f;
    public static final float LEVEL_5 = 7.95f;
    public static final float LEVEL_6 = 10.2f;
    public static final float LEVEL_7 = 12.2f;

    /**
     * Sizes exclude the header byte, so types 9 to 15 give a total length of 1.
     */
    private static int[] amrNbFrameSizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0,
            0, 0, 0, 0};

    public static int[] amrWbMode = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
    private static int[] amrWbFrameSizes = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5,
            -1, -1, -1, -1, -1, 0};


    /**
     * Levels 0 to 7 map to a byte count per frame; any other level gives -1.
     */
    public static int getBytesPerFrame(int amrNbLevel) {
        // Each result equals amrNbFrameSizes[level] + 1, e.g. level 6 gives 26 + 1 = 27.
        return (amrNbLevel == 7) ? 32 : (amrNbLevel == 6) ? 27 : (amrNbLevel == 5) ? 21 : (amrNbLevel == 4) ? 20 :
                (amrNbLevel == 3) ? 18 : (amrNbLevel == 2) ? 16 : (amrNbLevel == 1) ? 14 : (amrNbLevel == 0) ?
                        13 :
                        -1;
    }

    public static byte[] getEncodeAudio(byte[] buffer, int startIndex) {
        // Example: header 0x3C gives (60 >> 3) & 0x0f = 7, so 31 + 1 = 32 bytes, and all of them
        // must lie in buffer from startIndex on.
        int encodeLen = amrNbFrameSizes[(buffer[startIndex] >> 3) & 0x0f] + 1;
        byte[] encodedBuffer = null;
        if (encodeLen >0){
            encodedBuffer = new byte[encodeLen];
            System.arraycopy(buffer, startIndex, encodedBuffer, 0, encodedBuffer.length);
        }
        return encodedBuffer;
    }

    public static int getEncodeAudioLen(byte[] buffer, int startIndex) {
        return amrNbFrameSizes[(buffer[startIndex] >> 3) & 0x0f] + 1;
    }

    public static long getPerFrameTime(int sampleRate) {
        // 16000 gives 10, and every other rate gives 20.
        return sampleRate == 8000 ? 20 : (sampleRate == 16000 ? 10 : 20);
    }

    public static int getEncodeAudioAmrwbLen(byte[] buffer, int startIndex) {
        // The mask limits the index to 0..15. Type 15 (no data) is the header byte alone, and
        // entries of -1 give a length of 0.
        return amrWbFrameSizes[(buffer[startIndex] >> 3) & 0x0f] + 1;
    }


}
