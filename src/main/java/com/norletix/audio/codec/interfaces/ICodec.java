/*
 * Codec facade over type-coded handles: a create call returns a handle for type 0, 1 or 4, and
 * encoder, decode and destroy take that handle with the same type. The echo, AGC, VAD, bandwidth
 * and resample calls work on PCM of type P.
 */
package com.norletix.audio.codec.interfaces;

import com.norletix.audio.codec.config.CodecParam;

/**
 * Codec over handles: type 0 AMR, 1 Opus, 4 AMR-WB. P is the PCM type, E the encoded type.
 */
public interface ICodec<P, E> {

    void setParams(CodecParam params);

    CodecParam getParams();

    void init();

    void release();

    long createEncodeHandle(int type);

    long createEncodeHandle(int type, int mode);

    void destroyEncodeHandle(long handle, int type);

    long createDecodeHandle(int type);

    /**
     * Destroying a handle needs the same type it was created with.
     */
    void destroyDecodeHandle(long handle, int type);

    int encoder(long handle, int type, P encodeData, E encodeRet);

    int encoder(long handle, int type, P encodeData, E encodeRet, int mode);

    int decode(long handle, int type, E data, P decodeData);

    P echoCancellation(P captureData);

    int echoCancellationIn(P captureData);

    int echoCancellationOut(P captureData);

    void setRenderData(P renderData);

    void setAgc(int level, int calibration);

    int vadActiveVoiceRun(P vadData, int sampleRate);

    void bwRun(P in, P out);

    long resampleInit(int inSampleRate, int outSampleRate);

    int resample(long handle, P inputData, P outputData);

    void resampleRelease(long handle);
}
