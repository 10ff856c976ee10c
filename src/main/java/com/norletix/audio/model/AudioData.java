/*
 * Pairs a chunk of audio of type T with a context string that names its source, plus a timestamp,
 * level, sample rate, encode type and number. Only the two-argument constructor and the setters
 * assign fields, and the rest stay at zero or null.
 */
package com.norletix.audio.model;

/**
 * 混音获取到数据对象，同一传递的命名方式
 */
public class AudioData<T> {
    private T data;
    /**
     * MixHandler keys its per-source caches on this value, so chunks with equal strings share one
     * cache.
     */
    private String context;// 区分数据身份，哪一路的标识
    private long timeStamp; //what time store the data
    private int level = 0; //the data level
    private int sampleRate;//mix data sample rate

    private byte voiceEncodeType;
    private int num;

    /**
     * Leaves data and context null, and MixHandler.addData drops a chunk whose context is null.
     */
    public AudioData() {

    }

    /**
     * 初始化
     *
     * @param data    数据
     * @param context 身份标识
     */
    public AudioData(T data, String context) {
        this.data = data;
        this.context = context;

    }

    public String getContext() {
        return context;
    }

    public T getData() {
        return data;
    }

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }


    public int getSampleRate() {
        return sampleRate;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public byte getVoiceEncodeType() {
        return voiceEncodeType;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVoiceEncodeType(byte voiceEncodeType) {
        this.voiceEncodeType = voiceEncodeType;
    }
}
