/*
 * Bean on BaseSendMessage for a mode change, holding a nickname, a mode byte and a leader-mode
 * byte. The constructor passes 25 to the base class.
 */
package com.quadatra.voice.lib.model.msgv1;

import com.quadatra.voice.lib.model.msg.base.BaseSendMessage;

public class ModeChangeNotify extends BaseSendMessage {

    private String nickname;
    private Byte mode;
    private Byte LeaderMode;

    public ModeChangeNotify() {
        super(25);
    }


    public Byte getLeaderMode() {
        return LeaderMode;
    }

    public Byte getMode() {
        return mode;
    }

    public String getNickname() {
        return nickname;
    }


    /**
     * Assigns the capitalised LeaderMode field. The parameter differs from it only in case, so no
     * this qualifier is needed.
     */
    public void setLeaderMode(Byte leaderMode) {
        LeaderMode = leaderMode;
    }

    public void setMode(Byte mode) {
        this.mode = mode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
