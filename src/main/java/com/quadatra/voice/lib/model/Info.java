/*
 * Pairs an int id with a string idInfo; the empty constructor leaves id 0 and idInfo null, and
 * both stay changeable afterwards.
 */
package com.quadatra.voice.lib.model;

public class Info {
    private int id;
    private String idInfo;

    public Info() {
    }

    public Info(int id, String idInfo) {
        this.id = id;
        this.idInfo = idInfo;
    }

    public int getId() {
        return id;
    }

    public String getIdInfo() {
        return idInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdInfo(String idInfo) {
        this.idInfo = idInfo;
    }
}
