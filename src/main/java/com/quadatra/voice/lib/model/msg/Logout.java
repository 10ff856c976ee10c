package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

/**
 * Leaves the room named by appId, roomId and userId.
 */
public class Logout extends BaseSendMessage {

    public Logout() {
        super(3);
    }
}
