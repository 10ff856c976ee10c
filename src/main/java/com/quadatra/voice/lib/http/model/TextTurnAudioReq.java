/*
 * Request data for turning text into audio. It holds the appId, yunvaId, the text itself, the
 * voice library choice and the wanted response format in mutable fields, with a toString that
 * lists every field.
 */
package com.quadatra.voice.lib.http.model;

public class TextTurnAudioReq {
    // tts 转音频
    private String appId;
    /**
     * yunvaId is a boxed Long, so it stays null until set, and toString then prints it as null.
     */
    private Long yunvaId;
    private String text;
    private String per;         // 音库
    private String respType;    // 返回数据的格式

    public String getAppId() {
        return appId;
    }

    public String getPer() {
        return per;
    }

    public String getRespType() {
        return respType;
    }

    public String getText() {
        return text;
    }

    public Long getYunvaId() {
        return yunvaId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public void setRespType(String respType) {
        this.respType = respType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setYunvaId(Long yunvaId) {
        this.yunvaId = yunvaId;
    }

    @Override
    public String toString() {
        return "TextTurnAudioReq{" +
                "appId='" + appId + '\'' +
                ", yunvaId=" + yunvaId +
                ", text='" + text + '\'' +
                ", per='" + per + '\'' +
                ", respType='" + respType + '\'' +
                '}';
    }
}
