/*
 * Mutable holder for a bAppId, bAppKey, bAppSecret and an int result, with plain getters and
 * setters that do no checking.
 */
package com.quadatra.voice.lib.http.model;

public class Recparam {

    private int bAppId;
    private String bAppKey;
    private String bAppSecret;
    /**
     * result stays 0 until setResult is called, and the class gives no meaning to any of its
     * values.
     */
    private int result;

    public int getBAppId() {
        return bAppId;
    }

    public String getBAppKey() {
        return bAppKey;
    }

    public String getBAppSecret() {
        return bAppSecret;
    }

    public int getResult() {
        return result;
    }

    public void setBAppId(int bAppId) {
        this.bAppId = bAppId;
    }

    public void setBAppKey(String bAppKey) {
        this.bAppKey = bAppKey;
    }

    public void setBAppSecret(String bAppSecret) {
        this.bAppSecret = bAppSecret;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
