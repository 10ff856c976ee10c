package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

/**
 * Another member (appId, roomId, userId) left the room.
 */
public class LogoutNotify extends BaseSendMessage {

    public LogoutNotify() {
        super(21);
    }
}
