/*
 * Bean on BaseSendMessage for a message that can hold text, a voice URL with its duration, a raw
 * body, a type byte and three extension slots. The first slot is bytes and the other two are
 * strings. The constructor passes 18 to the base class. Every field is an object type, so each
 * reads null until it is set.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class MultiMessage extends BaseSendMessage {


    private String ext2;
    private String ext3;
    private String textMsg;
    private String voiceUrl;
    private Byte msgType;
    /**
     * This is a boxed Integer, so an unset duration is null rather than 0, and unboxing it would
     * throw.
     */
    private Integer voiceDuration;
    /**
     * The byte array fields are stored and returned as the same array object. A caller that
     * changes its array after calling the setter changes what the getter returns.
     */
    private byte[] msgBody;
    private byte[] ext1;

    public MultiMessage() {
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
