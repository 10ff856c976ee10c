/*
 * Mixes mono 16-bit PCM by adding the samples at each index across sources and clamping the sum to
 * the short range. One overload reads a list of buffers into a new array, one writes into an array
 * the caller passes in, and the rest take two to six buffers each. All of them loop only over the
 * first bufferSize samples, so every input and the output must hold at least that many.
 */
package com.norletix.audio.mix;

import java.util.ArrayList;

public class Mix {

    /**
     * 混音规则：对各路音频对应的采样值挨个累加。如果超过32767，就取最大值32767；如果小于-32768，就取最小值-32768。
     */

    public static short[] mixAudio(ArrayList<short[]> lists, int bufferSize) {
        if (lists == null || lists.size() == 0) return null;
        // The output takes the first buffer's length, so that length must be at least bufferSize,
        // and entries past bufferSize stay 0.
        short[] data = new short[lists.get(0).length];
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;//最终值
            for (int i = 0; i < lists.size(); i++) {
                // Summing in an int keeps the total from wrapping before it is clamped, so two
                // samples of 30000 give 60000, not a negative short.
                count += (int) lists.get(i)[j];
            }
            // 最大值
            if (count > 32767) {
                // Example: 30000 + 10000 = 40000 clamps to 32767 instead of wrapping to -25536 on
                // the cast.
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                count = -32768;
            }
            // The cast is exact because count now lies in -32768..32767.
            data[j] = (short) count;
        }
        return data;
    }


    /**
     * Uses the same sum and clamp as the list version but writes into data and returns it. There
     * is no null check, and an empty list fills the first bufferSize entries with 0.
     */
    public static short[] mixAudio(ArrayList<short[]> lists, int bufferSize, short[] data) {
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;
            for (int i = 0; i < lists.size(); i++) {
                count += (int) lists.get(i)[j];
            }
            // 最大值
            if (count > 32767) {
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                count = -32768;
            }
            data[j] = (short) count;
        }
        return data;
    }


    public static short[] mixAudio(short[] data1, short[] data2, int bufferSize) {
        // Returns a fresh array of exactly bufferSize, and data1 and data2 are not changed.
        short[] data = new short[bufferSize];
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;
            count += (int) (data1[j]);
            count += (int) (data2[j]);
            // 最大值
            if (count > 32767) {
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                // Example: -20000 + -20000 = -40000 clamps to -32768.
                count = -32768;
            }
            data[j] = (short) count;
        }
        return data;
    }


    public static short[] mixAudio(short[] data1, short[] data2, short[] data3, int bufferSize) {
        short[] data = new short[bufferSize];
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;
            count += (int) (data1[j]);
            count += (int) (data2[j]);
            count += (int) (data3[j]);
            // 最大值
            if (count > 32767) {
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                count = -32768;
            }
            data[j] = (short) count;
        }
        return data;
    }


    public static short[] mixAudio(short[] data1,
                                   short[] data2, short[] data3, short[] data4, int bufferSize) {
        short[] data = new short[bufferSize];
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;
            count += (int) (data1[j]);
            count += (int) (data2[j]);
            count += (int) (data3[j]);
            count += (int) (data4[j]);
            // 最大值
            if (count > 32767) {
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                count = -32768;
            }
            data[j] = (short) count;
        }
        return data;
    }


    public static short[] mixAudio(short[] data1,
                                   short[] data2, short[] data3, short[] data4, short[] data5, int bufferSize) {
        short[] data = new short[bufferSize];
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;
            count += (int) (data1[j]);
            count += (int) (data2[j]);
            count += (int) (data3[j]);
            count += (int) (data4[j]);
            count += (int) (data5[j]);
            // 最大值
            if (count > 32767) {
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                count = -32768;
            }
            data[j] = (short) count;
        }
        return data;
    }


    public static short[] mixAudio(short[] data1,
                                   short[] data2, short[] data3, short[] data4, short[] data5, short[] data6, int bufferSize) {
        // Six inputs of 10000 each sum to 60000, which clamps to 32767.
        short[] data = new short[bufferSize];
        int count;
        for (int j = 0; j < bufferSize; j++) {
            count = 0;
            count += (int) (data1[j]);
            count += (int) (data2[j]);
            count += (int) (data3[j]);
            count += (int) (data4[j]);
            count += (int) (data5[j]);
            count += (int) (data6[j]);
            // 最大值
            if (count > 32767) {
                count = 32767;
            }
            // 最小值
            if (count < -32768) {
                count = -32768;
            }
            data[j] = (short) count;
        }

        return data;
    }


}
