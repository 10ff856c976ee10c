package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

/**
 * Joins the room named by appId, roomId and userId.
 */
public class Login extends BaseSendMessage {

    public Login() {
        super(1);
    }
}
