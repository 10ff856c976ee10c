package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

/**
 * Another member (appId, roomId, userId) joined the room.
 */
public class LoginNotify extends BaseSendMessage {

    private Byte type;

    public LoginNotify() {
        super(20);
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
