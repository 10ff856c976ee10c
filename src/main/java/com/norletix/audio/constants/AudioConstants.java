package com.norletix.audio.constants;

/**
 * Audio file constants.
 */
public class AudioConstants {
    /**
     * Headers written at the start of AMR (8000 Hz) and AMR-WB (16000 Hz) files.
     */
    public static final byte[] AMR_HEAD = "#!AMR\n".getBytes();
    public static final byte[] AMR_HEAD_WB = "#!AMR-WB\n".getBytes();
}
