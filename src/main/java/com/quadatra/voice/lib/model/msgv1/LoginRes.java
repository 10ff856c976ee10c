/*
 * Plain bean on top of BaseRevMessage that carries a login result: a user id, a leader id, a mode
 * byte and a leader-mode flag, each reached through its own getter and setter. The constructor
 * passes the fixed value 2 to the base class.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseRevMessage;

public class LoginRes extends BaseRevMessage {

    private String userId;
    private Long leaderId;
    private Byte mode;
    /**
     * This is a primitive, so it is false until set. Both getLeaderMode and isLeaderMode read it.
     */
    private boolean leaderMode;

    public LoginRes() {
        super(2);
    }


    public Long getLeaderId() {
        return leaderId;
    }

    /**
     * Returns the same field as isLeaderMode, so the two accessors always agree.
     */
    public boolean getLeaderMode(){
        return leaderMode;
    }

    public Byte getMode() {
        return mode;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLeaderMode() {
        return leaderMode;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public void setLeaderMode(boolean leaderMode) {
        this.leaderMode = leaderMode;
    }

    public void setMode(Byte mode) {
        this.mode = mode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
