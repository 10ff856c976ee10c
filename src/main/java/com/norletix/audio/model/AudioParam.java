/*
 * Holds audio settings: sample rate, playback and record channel layouts, PCM format, stream type,
 * track mode, buffer sizes and codec choice. One mutable instance is handed to users such as
 * MixHandler, which read the fields directly or through getters. sampleSizeInHz,
 * callbackBufferSizeMs, framesPerBuffer, framesPerLittleBuffer and aecLoopCount are volatile, so a
 * change made on one thread is seen by the others.
 */
package com.norletix.audio.model;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 音频参数
 */
public class AudioParam {
    /**
     * AMR is the default value of audioCodeFormat, and OPUS is the other choice.
     */
    public static final byte AUDIO_FORMAT_AMR = 1;
    public static final byte AUDIO_FORMAT_OPUS = 0;
    public static final int CACHE_AUDIO_DATA_TIME = 500;
    public static final int CODE_NUM = 5;
    public static final int SAMPLE_SIZE_IN_HZ_8000 = 8000;

    public static final int SAMPLE_SIZE_IN_HZ_16000 = 16000;
    /**
     * At 8000 Hz, 160 samples last 160 / 8000 = 20 ms, and at 16000 Hz they last 10 ms, which
     * matches Pcm2AmrRateLevel.getPerFrameTime.
     */
    public static final int FRAMES_PER_BUFFER_160 = 160;
    // 8000Hz 下 160帧为20ms
    public static int FRAMES_PER_BUFFER = FRAMES_PER_BUFFER_160;


    public static int C_TRUE = 1;
    public static int C_FALSE = 0;
    /**
     * 采样率单位hz 目前是8000
     */
    public volatile int sampleSizeInHz = SAMPLE_SIZE_IN_HZ_8000;
    /**
     * 播放通道 单声道
     */
    public int channelConfigPlay = AudioFormat.CHANNEL_OUT_MONO;// MONO 4
    /**
     * 录制通道 单声道
     */
    public int channelConfigRecord = AudioFormat.CHANNEL_IN_MONO;// 16
    /**
     * 音频输入格式 AudioFormat.ENCODING_PCM_16BIT，一个采样PCM 占用两个字节
     */
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 音频流类型
     */
    public int streamType = AudioManager.STREAM_MUSIC;
    //传输模式：MODE_STREAM
    public int mode = AudioTrack.MODE_STREAM;
    // 单通道
    public int channels = 1;
    /**
     * 回调缓冲时长，单位ms
     */
    public volatile int callbackBufferSizeMs = 10;
    /**
     * 设置缓存倍数
     */
    public int bufferSizeFactor = 2;
    // 每个采样的位数
    public int bitsPerSample = 16;
    /**
     * 16位短音频 帧数量
     */
    public volatile int framesPerBuffer = FRAMES_PER_BUFFER;
    /**
     * 设置底层循环的大小
     */
    public volatile int framesPerLittleBuffer = FRAMES_PER_BUFFER_160;
    public int codeNum = CODE_NUM;
    /**
     * 编码格式，见 AUDIO_FORMAT_AMR / AUDIO_FORMAT_OPUS
     */
    public byte audioCodeFormat = AUDIO_FORMAT_AMR;
    /**
     * AEC 循环次数
     */
    public volatile int aecLoopCount = 1;

    /**
     * Every field keeps its initializer: 8000 Hz, mono playback and record, 16-bit PCM, music
     * stream, streaming mode, 160 samples per buffer and AMR coding.
     */
    public AudioParam() {
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getBufferSizeFactor() {
        return bufferSizeFactor;
    }

    public int getCallbackBufferSizeMs() {
        return callbackBufferSizeMs;
    }

    public int getChannelConfigPlay() {
        return channelConfigPlay;
    }

    public int getChannelConfigRecord() {
        return channelConfigRecord;
    }

    public int getChannels() {
        return channels;
    }

    public int getCodeNum() {
        return codeNum;
    }

    public int getFramesPerBuffer() {
        return framesPerBuffer;
    }

    public int getFramesPerLittleBuffer() {
        return framesPerLittleBuffer;
    }

    public int getMode() {
        return mode;
    }

    public int getSampleSizeInHz() {
        return sampleSizeInHz;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setBufferSizeFactor(int bufferSizeFactor) {
        this.bufferSizeFactor = bufferSizeFactor;
    }

    public void setCallbackBufferSizeMs(int callbackBufferSizeMs) {
        this.callbackBufferSizeMs = callbackBufferSizeMs;
    }

    public void setChannelConfigPlay(int channelConfigPlay) {
        this.channelConfigPlay = channelConfigPlay;
    }

    public void setChannelConfigRecord(int channelConfigRecord) {
        this.channelConfigRecord = channelConfigRecord;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setCodeNum(int codeNum) {
        this.codeNum = codeNum;
    }

    /**
     * MixHandler mixes this many samples per call, so every incoming frame must be at least this
     * long.
     */
    public void setFramesPerBuffer(int framesPerBuffer) {
        this.framesPerBuffer = framesPerBuffer;
    }

    public void setFramesPerLittleBuffer(int framesPerLittleBuffer) {
        this.framesPerLittleBuffer = framesPerLittleBuffer;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Raising the rate to 16000 without changing framesPerBuffer halves the span of each buffer
     * from 20 ms to 10 ms.
     */
    public void setSampleSizeInHz(int sampleSizeInHz) {
        this.sampleSizeInHz = sampleSizeInHz;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
