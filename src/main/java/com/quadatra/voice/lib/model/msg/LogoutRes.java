/*
 * Message id 4; its result code and text come from BaseRevMessage.
 */
package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseRevMessage;

/**
 * Reply to Logout.
 */
public class LogoutRes extends BaseRevMessage {

    public LogoutRes() {
        super(4);
    }
}
