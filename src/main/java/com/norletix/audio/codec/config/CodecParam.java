package com.norletix.audio.codec.config;

/**
 * Codec settings that CodecManager hands to the codec.
 */
public class CodecParam {
    /**
     * Sample rate in Hz: 8000 uses AMR, 16000 AMR-WB (or Opus).
     */
    public int sampleSizeInHz = 16000;
    /**
     * 0 Opus, 1 AMR (AMR-WB at 16000 Hz).
     */
    public byte audioCodeFormat = 1;
    public int framesPerBuffer = 320;
    /**
     * Number of 160-sample chunks one buffer is processed in.
     */
    public int aecLoopCount = 2;
    /**
     * AMR rate level 0..7 (see Pcm2AmrRateLevel) and its bytes per frame.
     */
    public int level = 7;
    public int amrPerBuffer;
    /**
     * Passed to capture processing with each chunk.
     */
    public int voice = 1;
}
