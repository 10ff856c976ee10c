/*
 * Holds what is known about one voice file: path, id, MD5, URL, text, duration, size and ext1. The
 * empty constructor starts path, URL, text and ext1 as empty strings. The Builder fills only path,
 * size, URL, text and ext1, which leaves id, MD5 and duration to the setters.
 */
package com.quadatra.voice.lib.model;

/**
 * 语音文件信息.
 */
public class VoiceFileInfo {

    private String filePath="";

    private String fileId;
    private String fileMd5;

    private String url="";
    
    private String text="";

    /**
     * No unit is fixed by this class; it stays 0 until setDuration is called.
     */
    private long duration;

    // 额外字段
    private long fileLen;               // 文件大小
    private String ext1="";

    public VoiceFileInfo() {
    }

    /**
     * Copies each builder field as it is, so any of filePath, url, text or ext1 not set on the
     * Builder becomes null here in place of the empty-string default; fileId and fileMd5 stay null
     * and duration stays 0.
     */
    private VoiceFileInfo(Builder builder) {
        filePath = builder.filePath;
        fileLen = builder.fileLen;
        url = builder.url;
        text = builder.text;
        ext1 = builder.ext1;
    }

    public static Builder create(){
        return new Builder();
    }

    /**
     * Its string fields start null and fileLen starts at 0, and each setter returns the Builder so
     * calls can be chained.
     */
    public static class Builder{
        private String filePath;
        private long fileLen;

        private String url;
        private String text;
        private String ext1;

        /**
         * Each call creates a new VoiceFileInfo from the Builder's current values.
         */
        public VoiceFileInfo builder(){
            return new VoiceFileInfo(this);
        }

        public Builder setExt1(String ext1) {
            this.ext1 = ext1;
            return this;
        }

        public Builder setFileLen(long fileLen) {
            this.fileLen = fileLen;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    public long getDuration() {
        return duration;
    }

    public String getExt1() {
        return ext1;
    }

    public String getFileId() {
        return fileId;
    }

    public long getFileLen() {
        return fileLen;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
