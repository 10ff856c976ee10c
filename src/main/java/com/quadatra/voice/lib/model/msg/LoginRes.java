/*
 * Carries message id 2, with result code and text from BaseRevMessage.
 */
package com.quadatra.voice.lib.model.msg;

import com.quadatra.voice.lib.model.msg.base.BaseRevMessage;

/**
 * Reply to Login.
 */
public class LoginRes extends BaseRevMessage {

    public LoginRes() {
        super(2);
    }
}
