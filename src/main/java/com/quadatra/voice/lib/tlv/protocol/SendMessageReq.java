/*
 * Message-sending request tied to module 0 and message code 0x05; its counterpart SendMessageResp
 * uses code 0x06. It holds fifteen fields under tags 0x01 to 0x0F: text values as Strings, two raw
 * byte arrays, and numbers as boxed Byte, Integer and Long. No field has a default, so every field
 * is null until its setter runs. No accessor checks values or links one field to another.
 */
package com.quadatra.voice.lib.tlv.protocol;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.annotation.TlvSignalField;
import com.protocol.tlv.signal.TlvSignal;

/**
 * @Description:发送消息
 */
@TlvMsg(moduleId = 0, msgCode = 0x05)
public class SendMessageReq extends TlvSignal {
    @TlvSignalField(tag = 0X01)
    private String appId;
    @TlvSignalField(tag = 0X02)
    private String roomId;
    @TlvSignalField(tag = 0X03)
    private String userId;
    @TlvSignalField(tag = 0X04)
    private Byte msgType;
    /**
     * Kept by reference: setMsgBody stores the caller's array and getMsgBody returns that same
     * array, with no copy in either direction, so later changes to the array by either side show
     * up in this message.
     */
    @TlvSignalField(tag = 0X05)
    private byte[] msgBody;
    @TlvSignalField(tag = 0X06)
    private String textMsg;
    @TlvSignalField(tag = 0X07)
    private String voiceUrl;
    /**
     * ext1 is a byte array shared by reference in the same way as msgBody, while ext2 and ext3 are
     * Strings.
     */
    @TlvSignalField(tag = 0X08)
    private byte[] ext1;
    @TlvSignalField(tag = 0X09)
    private String ext2;
    /**
     * From here the tags are written in 0x form instead of 0X, which only changes the literal's
     * spelling; 0x0A and 0X0A are both the value 10.
     */
    @TlvSignalField(tag = 0x0A)
    private Integer sampleRate;
    @TlvSignalField(tag = 0x0B)
    private Byte voiceEncodeType;
    /**
     * The Long fields at tags 0x0C and 0x0D hold 64-bit values, whereas sampleRate and
     * voiceDuration are 32-bit Integers.
     */
    @TlvSignalField(tag = 0x0C)
    private Long timestemp;
    @TlvSignalField(tag = 0x0D)
    private Long agvPower;
    @TlvSignalField(tag = 0x0E)
    private Integer voiceDuration;
    @TlvSignalField(tag = 0x0F)
    private String ext3;

    /**
     * Returns an empty string, so logging the request exposes neither the byte arrays nor the text
     * fields.
     */
    @Override
    public String toString() {
        return "";
    }

    public Long getAgvPower() {
        return agvPower;
    }

    public String getAppId() {
        return appId;
    }

    public byte[] getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public byte[] getMsgBody() {
        return msgBody;
    }

    public Byte getMsgType() {
        return msgType;
    }

    public String getRoomId() {
        return roomId;
    }

    public Integer getSampleRate() {
        return sampleRate;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public Long getTimestemp() {
        return timestemp;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getVoiceDuration() {
        return voiceDuration;
    }

    public Byte getVoiceEncodeType() {
        return voiceEncodeType;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setAgvPower(Long agvPower) {
        this.agvPower = agvPower;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExt1(byte[] ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    /**
     * Stores the given array itself, so a caller that reuses its buffer afterwards changes this
     * message's body too.
     */
    public void setMsgBody(byte[] msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgType(Byte msgType) {
        this.msgType = msgType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSampleRate(Integer sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public void setTimestemp(Long timestemp) {
        this.timestemp = timestemp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceDuration(Integer voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceEncodeType(Byte voiceEncodeType) {
        this.voiceEncodeType = voiceEncodeType;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
