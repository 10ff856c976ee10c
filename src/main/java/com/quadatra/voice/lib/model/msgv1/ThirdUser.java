package com.quadatra.voice.lib.model.msgv1;

/**
 * A user of a third-party account system: its uid and nickname.
 */
public class ThirdUser {

    private String uid;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
