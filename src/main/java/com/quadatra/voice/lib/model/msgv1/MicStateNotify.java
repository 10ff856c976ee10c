/*
 * Bean on BaseSendMessage that pairs an int action type with the UserInfo it concerns. The
 * constructor passes 24 to the base class.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class MicStateNotify extends BaseSendMessage {

    /**
     * This is a primitive int, so it reads 0 until setActionType is called.
     */
    private int actionType;
    /**
     * The setter keeps the caller's UserInfo object itself.
     */
    private UserInfo userInfo;


    public MicStateNotify() {
        super(24);
    }

    public int getActionType() {
        return actionType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }


    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
