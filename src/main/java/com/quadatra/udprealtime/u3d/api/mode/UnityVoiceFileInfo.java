/*
 * Describes one recorded voice file: length, id, MD5 string, local path, remote URL, a text, a
 * duration and an extension string, held in plain getters and setters.
 */
package com.quadatra.udprealtime.u3d.api.mode;

public class UnityVoiceFileInfo {
    /**
     * fileId and fileMd5 start as null while filePath, voiceUrl, text and ext start as empty
     * strings, so readers must null-check the first two but only test the others for emptiness.
     */
    private long fileLen;
    private String fileId;
    private String fileMd5;
    private String filePath = "";
    private String voiceUrl = "";
    private String text = "";
    /**
     * A float whose unit this class does not fix.
     */
    private float duration;
    private String ext = "";
    public long getFileLen() {
        return fileLen;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
