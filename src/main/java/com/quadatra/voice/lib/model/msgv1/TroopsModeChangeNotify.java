/*
 * Bean on BaseSendMessage with an int mode type and a leader flag. The constructor passes 34 to
 * the base class.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class TroopsModeChangeNotify extends BaseSendMessage {

    private int modeType;
    /**
     * This field is reached through isLeader() and setLeader(), and it is false until set.
     */
    private boolean isLeader;

    public TroopsModeChangeNotify() {
        super(34);
    }


    public int getModeType() {
        return modeType;
    }

    public boolean isLeader() {
        return isLeader;
    }


    public void setLeader(boolean leader) {
        isLeader = leader;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }
}
