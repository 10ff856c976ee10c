/*
 * Bean on BaseSendMessage that pairs a change type with the UserInfo it applies to. The
 * constructor passes 32 to the base class.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class TroopsChangeNotify extends BaseSendMessage {

    /**
     * This is a boxed Integer, so it is null until set, unlike the primitive int fields of the
     * other notifies.
     */
    private Integer changeType;
    private UserInfo userInfo;

    public TroopsChangeNotify() {
        super(32);
    }

    public Integer getChangeType() {
        return changeType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
