/*
 * Audio and connection settings: the Android stream type, an environment choice, a sample size, an
 * audio format and a version. Values come from a Builder whose defaults match the field
 * initializers: STREAM_MUSIC, ENV_PRODUCT_INLAND, AudioParam.SAMPLE_SIZE_IN_HZ_16000,
 * AUDIO_FORMAT_AMR and VERSION_2. Once built, the object has getters only, so its settings cannot
 * change.
 */
package com.quadatra.voice.lib.model;

import android.media.AudioManager;

import com.norletix.audio.model.AudioParam;

public class VoiceParam {
    private int streamType = AudioManager.STREAM_MUSIC;

    private int env = VoiceParam.ENV_PRODUCT_INLAND;
    private int sampleSize = AudioParam.SAMPLE_SIZE_IN_HZ_16000;
    /**
     * A byte, to match the byte constants AUDIO_FORMAT_OPUS and AUDIO_FORMAT_AMR.
     */
    private byte audioFormat = VoiceParam.AUDIO_FORMAT_AMR;

    private int version = VERSION_2;

    public static final int ENV_TEST = 0;             // 内网开发环境
    public static final int ENV_PRODUCT_INLAND = 1;   // 国内公网

    public static final byte AUDIO_FORMAT_OPUS = 0;   // opus 格式
    public static final byte AUDIO_FORMAT_AMR = 1;    // amr 格式

    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;

    private VoiceParam() {
    }

    /**
     * Replaces every field initializer with the Builder's value, so the Builder's own defaults
     * decide what an unset setting becomes.
     */
    public VoiceParam(Builder builder) {
        streamType = builder.streamType;
        env = builder.env;
        audioFormat = builder.audioFormat;
        sampleSize = builder.sampleSize;
        version = builder.version;
    }

    public static Builder create(){
        return new Builder();
    }

    public static class Builder {
        private int streamType = AudioManager.STREAM_MUSIC;

        private int env = ENV_PRODUCT_INLAND;
        private int sampleSize = AudioParam.SAMPLE_SIZE_IN_HZ_16000;
        private byte audioFormat = AUDIO_FORMAT_AMR;

        private int version = VERSION_2;

        public VoiceParam builder(){
            return new VoiceParam(this);
        }

        /**
         * None of the Builder setters check their argument, so any int or byte passes into the
         * built object.
         */
        public Builder setAudioFormat(byte audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setSampleSize(int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        /**
         * Unlike the other setters this returns void, so it cannot be chained and must be called
         * as a separate statement on the Builder before builder().
         */
        public void setVersion(int version) {
            this.version = version;
        }
    }

    public byte getAudioFormat() {
        return audioFormat;
    }

    public int getEnv() {
        return env;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getVersion() {
        return version;
    }
}
