/*
 * Adapts the CodecJni interface to a single Apm instance, forwarding each call with its arguments
 * unchanged and returning Apm's result where there is one. The Apm is created only in init, which
 * takes the sample rate and processing settings. Until init succeeds the field is null, and any
 * forwarded call throws NullPointerException. close forwards to Apm's close but keeps the
 * reference, so the same object is still reached afterwards.
 */
package com.norletix.audio.codec.handler;

import com.cloud.audio.Apm;
import com.lib.commonlib.utils.MLog;
import com.norletix.audio.codec.interfaces.CodecJni;

public class CloudCodecJni implements CodecJni {

    /**
     * The one backend object shared by all calls; replaced on each successful init.
     */
    private Apm apm;

    @Override
    public int AGCAnalogLevel() {
        return apm.AGCAnalogLevel();
    }

    @Override
    public int AGCSetAnalogLevel(int analogLevel) {
        // Forwards only; AudioCodecImpl sets a level before each capture chunk and reads it back
        // afterwards.
        return apm.AGCSetAnalogLevel(analogLevel);
    }

    @Override
    public void AMRDecodeClose(long handle) {
        apm.AMRDecodeClose(handle);
    }

    @Override
    public long AMRDecodeCreate() {
        return apm.AMRDecodeCreate();
    }

    @Override
    public void AMRDecodeRun(long handle, byte[] data, short[] recordData, int[] lenStatus) {
        // Results come back through recordData and lenStatus rather than through a return value.
        apm.AMRDecodeRun(handle, data, recordData, lenStatus);
    }

    @Override
    public void AMREncodeClose(long handle) {
        apm.AMREncodeClose(handle);
    }

    @Override
    public long AMREncodeCreate(int bitrate) {
        return apm.AMREncodeCreate(bitrate);
    }

    @Override
    public int AMREncodeRun(long handle, short[] encodeData,
                            byte[] encodeRet, int format, int bitrate) {
        // format and bitrate pass through exactly as given; AudioCodecImpl supplies format 7 for
        // AMR.
        return apm.AMREncodeRun(handle, encodeData, encodeRet, format, bitrate);
    }

    @Override
    public int AmrwbDecoder_amr2pcm(long handle, byte[] data,
                                    short[] recordData, int[] lenStatus) {
        return apm.AmrwbDecoder_amr2pcm(handle, data, recordData, lenStatus);
    }

    @Override
    public void AmrwbDecoder_close(long handle) {
        // This forwards to the AMR-WB specific close.
        apm.AmrwbDecoder_close(handle);
    }

    @Override
    public long AmrwbDecoder_open() {
        return apm.AmrwbDecoder_open();
    }

    @Override
    public void AmrwbEncoder_close(long handle) {
        apm.AmrwbEncoder_close(handle);
    }

    @Override
    public long AmrwbEncoder_open() {
        return apm.AmrwbEncoder_open();
    }

    @Override
    public int AmrwbEncoder_pcm2amr(long handle, short[] encodeData,
                                    byte[] encodeRet, int format, int bitrate) {
        return apm.AmrwbEncoder_pcm2amr(handle, encodeData, encodeRet, format, bitrate);
    }

    @Override
    public void OpusDecodeClose(long handle) {
        apm.OpusDecodeClose(handle);
    }

    @Override
    public long OpusDecodeCreat(int rate) {
        return apm.OpusDecodeCreat(rate);
    }

    @Override
    public int OpusDecodeRun(long handle, byte[] data, short[] recordData) {
        return apm.OpusDecodeRun(handle, data, recordData);
    }

    @Override
    public void OpusEncodeClose(long handle) {
        apm.OpusEncodeClose(handle);
    }

    @Override
    public long OpusEncodeCreat(int rate, int channels) {
        return apm.OpusEncodeCreat(rate, channels);
    }

    @Override
    public void OpusEncodeInit(long handle, int bitrate) {
        apm.OpusEncodeInit(handle, bitrate);
    }

    @Override
    public int OpusEncodeRun(long handle, short[] encodeData, byte[] encodeRet) {
        return apm.OpusEncodeRun(handle, encodeData, encodeRet);
    }

    @Override
    public int ProcessCaptureData(short[] data, int count, int min, int max) {
        // Arguments pass straight through; AudioCodecImpl copies the chunk back out of data after
        // this call returns.
        return apm.ProcessCaptureData(data, count, min, max);
    }

    @Override
    public int ProcessRenderData(short[] data) {
        return apm.ProcessRenderData(data);
    }

    /**
     * This offset overload is the one AudioCodecImpl uses, passing each chunk's position alongside
     * the data.
     */
    @Override
    public int ProcessRenderData(short[] data, int offset) {
        return apm.ProcessRenderData(data, offset);
    }

    @Override
    public void ResampleClose(long handle) {
        apm.ResampleClose(handle);
    }

    @Override
    public long ResampleCreate(int in_rate, int out_rate) {
        return apm.ResampleCreate(in_rate, out_rate);
    }

    @Override
    public int ResampleRun(long handle, short[] inputData,
                           int inputCount, short[] outputData) {
        // inputCount is passed separately from the array; AudioCodecImpl supplies the full input
        // length.
        return apm.ResampleRun(handle, inputData, inputCount, outputData);
    }

    @Override
    public int VADActiveVoice() {
        return apm.VADActiveVoice();
    }

    @Override
    public int VADActiveVoiceRun(short[] data, int sampleRate) {
        return apm.VADActiveVoiceRun(data, sampleRate);
    }

    @Override
    public void bw_run(short[] In, short[] Out, int len) {
        apm.bw_run(In, Out, len);
    }

    @Override
    public void close() {
        // The apm reference is kept, so calls after close still reach the same Apm.
        apm.close();
    }

    @Override
    public void init(int sampleRatesInHz, int processMode,
                     int echoMode, int vadEnabled, int agcEnabled,
                     int noiseSuppressionLevel, int vadLevel, int agcMaxLevel) {

        // Any Exception from the Apm constructor is printed and logged, leaving apm at its
        // previous value, which is null on a first call; an Error is not caught here.
        try {
            apm = new Apm(sampleRatesInHz, processMode, echoMode, vadEnabled,
                    agcEnabled, noiseSuppressionLevel, vadLevel, agcMaxLevel);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("new Apm error : " + e);
        }
    }

}
