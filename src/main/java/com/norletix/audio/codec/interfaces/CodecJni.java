/*
 * Declares the calls into the native audio library: a capture pipeline set up once by init and
 * ended by close, per-frame capture and render processing, AGC and VAD queries, and create, run
 * and close groups for AMR, AMR-WB, Opus and resampling. In each group the create or open call
 * returns a long handle that the run and close calls of the same group take.
 */
package com.norletix.audio.codec.interfaces;

/**
 * The native codec and audio processing calls, as handed on to the native library.
 */
public interface CodecJni {

    void init(int sampleRatesInHz, int processMode, int echoMode, int vadEnabled, int agcEnabled,
              int noiseSuppressionLevel, int vadLevel, int agcMaxLevel);

    void close();

    int ProcessCaptureData(short[] data, int count, int min, int max);

    int ProcessRenderData(short[] data);

    int ProcessRenderData(short[] data, int offset);

    int AGCAnalogLevel();

    int AGCSetAnalogLevel(int analogLevel);

    int VADActiveVoice();

    int VADActiveVoiceRun(short[] data, int sampleRate);

    void bw_run(short[] In, short[] Out, int len);

    /**
     * Each create or open method in this interface pairs with a close method that takes the handle
     * it returned.
     */
    long AMREncodeCreate(int bitrate);

    int AMREncodeRun(long handle, short[] encodeData, byte[] encodeRet, int format, int bitrate);

    void AMREncodeClose(long handle);

    long AMRDecodeCreate();

    /**
     * Returns nothing, so the decoded samples and any length or status can come back only through
     * recordData and lenStatus.
     */
    void AMRDecodeRun(long handle, byte[] data, short[] recordData, int[] lenStatus);

    void AMRDecodeClose(long handle);

    long AmrwbEncoder_open();

    int AmrwbEncoder_pcm2amr(long handle, short[] encodeData, byte[] encodeRet, int format, int bitrate);

    void AmrwbEncoder_close(long handle);

    long AmrwbDecoder_open();

    int AmrwbDecoder_amr2pcm(long handle, byte[] data, short[] recordData, int[] lenStatus);

    void AmrwbDecoder_close(long handle);

    long OpusEncodeCreat(int rate, int channels);

    void OpusEncodeInit(long handle, int bitrate);

    int OpusEncodeRun(long handle, short[] encodeData, byte[] encodeRet);

    void OpusEncodeClose(long handle);

    long OpusDecodeCreat(int rate);

    int OpusDecodeRun(long handle, byte[] data, short[] recordData);

    void OpusDecodeClose(long handle);

    long ResampleCreate(int in_rate, int out_rate);

    int ResampleRun(long handle, short[] inputData, int inputCount, short[] outputData);

    void ResampleClose(long handle);
}
