/*
 * A send message that can carry text, a voice URL and duration, a raw body with a type byte, and
 * three extra fields. These sit on top of the user, app and room ids and the success flag it
 * inherits from BaseSendMessage.
 */
package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class MultiMessage extends BaseSendMessage {

    private String textMsg;
    private String voiceUrl;
    /**
     * Integer and Byte are boxed, so voiceDuration and msgType stay null rather than 0 until set,
     * and code that unboxes them must check for null first.
     */
    private Integer voiceDuration;
    /**
     * Byte arrays are stored and returned by reference without copying.
     */
    private byte[] msgBody;
    private Byte msgType;
    private byte[] ext1;
    private String ext2;
    private String ext3;
    
    public MultiMessage() {
        // Sets messageId to 18 when the object is made, though setMessageId can still change it
        // later.
        super(18);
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
    public String getTextMsg() {
        return textMsg;
    }
    public Integer getVoiceDuration() {
        return voiceDuration;
    }
    public String getVoiceUrl() {
        return voiceUrl;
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
    public void setMsgBody(byte[] msgBody) {
        this.msgBody = msgBody;
    }
    public void setMsgType(Byte msgType) {
        this.msgType = msgType;
    }
    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }
    public void setVoiceDuration(Integer voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
