/*
 * Bean on BaseSendMessage for a mic request, carrying an optional time limit and a mic type byte.
 * The constructor passes 5 to the base class.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class MicReq extends BaseSendMessage {


    private Long limitTime;
    /**
     * Starts at 1, so a new request already has a mic type. limitTime stays null until set.
     */
    private Byte micType = (byte) 1;

    public MicReq() {
        super(5);
    }

    public Long getLimitTime() {
        return limitTime;
    }

    public Byte getMicType(){
        return micType;
    }


    public void setLimitTime(Long limitTime) {
        this.limitTime = limitTime;
    }

    public void setMicType(Byte micType){
        this.micType = micType;
    }
}
