/*
 * Wraps a CodecJni native backend behind ICodec. It turns 16-bit PCM into compressed bytes and
 * back, and also handles echo cancellation, gain control, VAD and resampling. setParams must run
 * first: it stores the CodecParam and derives sampleRate and aecLoopCount, which init, the Opus
 * handle calls and the echo loops all read. init then sets up the backend once and sets
 * initialized, and most calls are gated on that flag, returning -1 or null until init and again
 * after release. Handle-based calls take a type code: 0 selects the AMR calls, 1 the Opus calls
 * and 4 the AMR-WB calls, and any other code does nothing.
 */
package com.norletix.audio.codec.handler;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.codec.config.CodecParam;
import com.norletix.audio.codec.interfaces.CodecJni;
import com.norletix.audio.codec.interfaces.ICodec;
import com.norletix.audio.codec.utils.Pcm2AmrRateLevel;
import com.norletix.audio.model.AudioParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioCodecImpl implements ICodec<short[], byte[]> {

    /**
     * Set only by setParams; echoCancellation reads its voice value, so setParams must come before
     * any capture processing.
     */
    private CodecParam codecParam;
    /**
     * Nulled by release; bwRun and vadActiveVoiceRun test it directly, while the rest rely on
     * initialized.
     */
    private CodecJni codecJni;

    private int channelCount;			      // 声道数
    private int bitsPerSample;			      // 每个样点的bit数
    private int sampleRate;					  // 采样率
    private int frameDurationMs;		      // 帧时间长度(毫秒ms)
    private int framesPerSecond;		      // 每秒钟多少帧
    private int bufferDurationMs;		      // 频繁处理数据时间间隔(ms)
    /**
     * Number of equal chunks each capture or render buffer is split into before the native calls;
     * it comes from codecParam and is used as a divisor, so it must be positive.
     */
    private int aecLoopCount;                 // AEC循环次数

    /**
     * Derived in updateFrameParams, e.g. 16000 Hz gives 1 * 16000 / 100 = 160.
     */
    private int samplesPerFrame;  			  // 每帧的数据点数目
    private int bytesPerFrame;				  // 每个数据帧的字节数
    private int samplesPerChannelFrame;       // 每个声道数据点数目

    /**
     * These defaults, and agcMaxLevel below, are passed to the native init as they are; nothing in
     * this class changes them afterwards.
     */
    private int processMode = 1;
    private int echoMode = 0;
    private int vadEnabled = 0;						// 语音活动检测状态
    private int agcEnabled = 1;						// 自动增益控制
    private int noiseSuppressionLevel = 3;          // 噪声水平
    private int vadLevel = 3;			   			// VAD

    public AudioCodecImpl(CodecJni codec) {
        codecJni = codec;
    }

    private int agcMaxLevel = 150;
    /**
     * Set true by init and false by release; guards almost every backend call.
     */
    private boolean initialized = false;

    private List<Long> encodeTimestamps = Collections.synchronizedList(new ArrayList<Long>());
    private List<Long> decodeTimestamps = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * Scratch chunk buffers reused between calls and reallocated only when the chunk length
     * changes.
     */
    private short[] captureBuffer;
    private short[] renderBuffer;

    /**
     * Fixes the layout at mono, 16-bit, 10 ms frames, so framesPerSecond is 100; e.g. 8000 Hz
     * gives samplesPerFrame and samplesPerChannelFrame of 80, while bytesPerFrame is 1 * (16 / 8)
     * = 2.
     */
    private void updateFrameParams() {
        channelCount = 1;
        bitsPerSample = 16;
        sampleRate = codecParam.sampleSizeInHz;
        frameDurationMs = 10;
        framesPerSecond = 1000 / frameDurationMs;
        bufferDurationMs = 10;
        aecLoopCount = codecParam.aecLoopCount;
        MLog.i("aecLoopCount : " + aecLoopCount);
        samplesPerFrame = channelCount * sampleRate / framesPerSecond ;
        bytesPerFrame = channelCount * (bitsPerSample / 8);
        samplesPerChannelFrame = sampleRate / framesPerSecond;
    }

    @Override
    public void bwRun(short[] In, short[] Out){
        // Checks codecJni rather than initialized, so it runs even before init but does nothing
        // after release.
        if(codecJni != null){
            codecJni.bw_run(In, Out, In.length);
        }
    }

    @Override
    public long createDecodeHandle(int type) {
        // Stays -1 when not initialized or when the type code is unknown.
        long handle = -1;
        if (initialized) {
            switch (type) {
                case 0:
                    handle = codecJni.AMRDecodeCreate();
                    MLog.i("create amr decode : " + handle);
                    break;
                case 1:
                    // The Opus decoder uses the rate set by setParams, so it reads 0 if setParams
                    // never ran.
                    handle = codecJni.OpusDecodeCreat(sampleRate);
                    MLog.i("create opus decode : " + handle);
                    break;
                case 4:
                    handle = codecJni.AmrwbDecoder_open();
                    MLog.i("create amr wb decode : " + handle);
                    break;
                default:
                    break;
            }
        }
        return handle;
    }

    @Override
    public long createEncodeHandle(int type) {
        long handle = -1;
        if (initialized) {
            switch (type) {
                case 0:
                    // The single-argument overload always passes 1 here, where the other overload
                    // passes mode.
                    handle = codecJni.AMREncodeCreate(1);
                    MLog.i("create amr encode handle : " + handle);
                    break;
                case 1:
                    // Creates a mono Opus encoder at the configured rate; 24000 goes in as
                    // OpusEncodeInit's bitrate argument right after creation, before any encode.
                    handle = codecJni.OpusEncodeCreat(sampleRate, 1);
                    codecJni.OpusEncodeInit(handle, 24000);
                    MLog.i("create opus encode handle : " + handle);
                    break;
                case 4:
                    handle = codecJni.AmrwbEncoder_open();
                    MLog.i("create amr wb encode handle : " + handle);
                    break;
                default:
                    break;
            }
        }
        return handle;
    }

    @Override
    public long createEncodeHandle(int type, int mode) {
        long handle = -1;
        if (initialized) {
            switch (type) {
                case 0:
                    handle = codecJni.AMREncodeCreate(mode);
                    MLog.i("create amr encode handle : " + handle);
                    break;
                case 1:
                    handle = codecJni.OpusEncodeCreat(sampleRate, 1);
                    codecJni.OpusEncodeInit(handle, 24000);
                    MLog.i("create opus encode handle : " + handle);
                    break;
                case 4:
                    handle = codecJni.AmrwbEncoder_open();
                    MLog.i("create amr wb encode handle : " + handle);
                    break;
                default:
                    break;
            }
        }
        return handle;
    }

    @Override
    public int decode(long handle, int type, byte[] data, short[] decodeData) {
        int result = -1;
        if (initialized && data != null && decodeData != null) {
            // The AMR paths report through this array and the value at index 1 becomes the result,
            // while Opus returns its count directly.
            int[] statusPtr = new int[2];
            switch (type) {
                case 0:
                    codecJni.AMRDecodeRun(handle, data, decodeData, statusPtr);
                    result = statusPtr[1];
                    break;
                case 1:
                    result = codecJni.OpusDecodeRun(handle, data, decodeData);
                    break;
                case 4:
                    codecJni.AmrwbDecoder_amr2pcm(handle, data, decodeData, statusPtr);
                    result = statusPtr[1];
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * A handle must be closed with the same type code it was created with, since the type picks
     * which native close is called.
     */
    @Override
    public void destroyDecodeHandle(long handle, int type) {
        if (initialized) {
            switch (type) {
                case 0:
                    codecJni.AMRDecodeClose(handle);
                    break;
                case 1:
                    codecJni.OpusDecodeClose(handle);
                    break;
                case 4:
                    codecJni.AmrwbDecoder_close(handle);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void destroyEncodeHandle(long handle, int type) {
        if (initialized) {
            switch (type) {
                case 0:
                    codecJni.AMREncodeClose(handle);
                    break;
                case 1:
                    codecJni.OpusEncodeClose(handle);
                    break;
                case 4:
                    codecJni.AmrwbEncoder_close(handle);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public short[] echoCancellation(short[] captureData) {
        // Returns null before init; otherwise it returns the same array, with each processed chunk
        // copied back over captureData in place.
        short[] processedData = null;
        if (initialized) {
            processedData = captureData;

            // Reused while the chunk size stays the same, holding one chunk of
            // captureData.length / aecLoopCount samples.
            if (captureBuffer == null || captureBuffer.length != captureData.length / aecLoopCount) {
                captureBuffer = new short[captureData.length / aecLoopCount];
            }

            // Starts at 200 on each call; with AGC on, the level read after one chunk is set
            // before the next, so gain carries across chunks.
            int analogLevel = 200;
            int offset = 0;
            for (int i = 0; i < aecLoopCount; i++) {
                // E.g. 320 samples with aecLoopCount 2 gives chunks of 160 at offsets 0 and 160.
                offset = captureData.length * i / aecLoopCount;
                System.arraycopy(captureData, offset, captureBuffer, 0, captureBuffer.length);


                if (agcEnabled == AudioParam.C_TRUE) {
                    codecJni.AGCSetAnalogLevel(analogLevel);
                }

                // Passes the chunk's offset, 1 and codecParam.voice as the remaining arguments.
                codecJni.ProcessCaptureData(captureBuffer, offset, 1, codecParam.voice);

                System.arraycopy(captureBuffer, 0, processedData, offset, captureBuffer.length);

                if (agcEnabled == AudioParam.C_TRUE) {
                    analogLevel = codecJni.AGCAnalogLevel();
                }

                if (vadEnabled == AudioParam.C_TRUE) {
                    int isActive = codecJni.VADActiveVoice();
                    if (isActive == AudioParam.C_FALSE) {}
                }
            }
        }
        return processedData;
    }

    @Override
    public int echoCancellationIn(short[] captureData) {
        // Returns -1 without touching the backend, as echoCancellationOut does.
        return -1;
    }

    @Override
    public int echoCancellationOut(short[] captureData) {
        return -1;
    }

    @Override
    public int encoder(long handle, int type, short[] encodeData, byte[] encodeRet) {
        // Type 4 has no case here, so AMR-WB encoding goes through the overload that takes mode.
        int result = -1;
        if (initialized) {
            switch (type) {
                case 0:
                    // 7 goes in as the format argument and 0 as the bitrate; the mode overload
                    // passes mode there instead.
                    result = codecJni.AMREncodeRun(handle, encodeData, encodeRet, 7, 0);
                    break;
                case 1:
                    result = codecJni.OpusEncodeRun(handle, encodeData, encodeRet);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public int encoder(long handle, int type, short[] encodeData, byte[] encodeRet, int mode) {
        int result = -1;
        if (initialized) {
            switch (type) {
                case 0:
                    result = codecJni.AMREncodeRun(handle, encodeData, encodeRet, 7, mode);
                    break;
                case 1:
                    result = codecJni.OpusEncodeRun(handle, encodeData, encodeRet);
                    break;
                case 4:
                    // Passes entry 4 of Pcm2AmrRateLevel.amrWbMode as the format and mode as the
                    // bitrate.
                    result = codecJni.AmrwbEncoder_pcm2amr(handle, encodeData, encodeRet, Pcm2AmrRateLevel.amrWbMode[4], mode);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public CodecParam getParams() {
        return codecParam;
    }

    @Override
    public void init() {
        // initialized becomes true before the native call, so a thrown exception is only printed
        // and the object still counts as initialized.
        if (!initialized) {
            initialized = true;
            try {
                codecJni.init(sampleRate, processMode, echoMode, vadEnabled, agcEnabled, noiseSuppressionLevel, vadLevel, agcMaxLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        // Locks on this so that concurrent releases close the backend only once; codecJni is
        // dropped afterwards.
        synchronized (this) {
            if (initialized) {
                MLog.i("opus codec release");
                initialized = false;

                if (codecJni != null) {
                    codecJni.close();
                }

                codecJni = null;
            }
        }
    }

    @Override
    public int resample(long handle, short[] inputData, short[] outputData) {
        // -1 after release, like the other calls gated on initialized.
        return initialized ? codecJni.ResampleRun(handle, inputData, inputData.length, outputData) : -1;
    }

    @Override
    public long resampleInit(int inSampleRate, int outSampleRate) {
        // -1 also serves as the failure value, which resampleRelease recognises and skips.
        long resampleHandle = -1;
        if (initialized) {
            MLog.i("resampleInit");
            resampleHandle = codecJni.ResampleCreate(inSampleRate, outSampleRate);
        }
        return resampleHandle;
    }

    @Override
    public void resampleRelease(long handle) {
        if (initialized && handle != -1) {
            MLog.i("resampleRelease");
            codecJni.ResampleClose(handle);
        }
    }

    @Override
    public void setAgc(int level, int calibration) {
        if (initialized) {
        }
    }

    @Override
    public void setParams(CodecParam params) {
        // Must be called before init and any processing, since it supplies sampleRate,
        // aecLoopCount and codecParam.
        this.codecParam = params;
        updateFrameParams();
    }

    @Override
    public void setRenderData(short[] renderData) {

        // Ignores null input; the audio is split into chunks the same way as in echoCancellation.
        if (initialized && renderData != null) {
            int offset = 0;


            // Reused while the chunk size stays the same, holding one chunk of playback audio.
            if (renderBuffer == null || renderBuffer.length != renderData.length / aecLoopCount) {
                renderBuffer = new short[renderData.length / aecLoopCount];
            }

            for(int i = 0; i < aecLoopCount; i++) {
                offset = renderData.length * i / aecLoopCount;
                System.arraycopy(renderData, offset, renderBuffer, 0, renderBuffer.length);
                // Chunks reach the backend only when processMode or echoMode equals
                // AudioParam.C_TRUE.
                if (processMode == AudioParam.C_TRUE || echoMode == AudioParam.C_TRUE) {
                    codecJni.ProcessRenderData(renderBuffer, offset);
                }
            }
        }
    }

    @Override
    public int vadActiveVoiceRun(short[] vadData, int sampleRate) {
        // Works without init and needs only a backend that has not been released; the sampleRate
        // argument is the caller's, not the configured one.
        if (codecJni != null) {
            return codecJni.VADActiveVoiceRun(vadData, sampleRate);
        } else {
            return -1;
        }
    }

}
