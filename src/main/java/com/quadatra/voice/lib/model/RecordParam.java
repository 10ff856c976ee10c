/*
 * Recording parameters: a file path, a mode, a file id and ext1. An instance is made by getting a
 * Builder from create(), setting values on it and calling builder(), and its setters can still
 * change it after that.
 */
package com.quadatra.voice.lib.model;

public class RecordParam {

    // 录音参数
    private String filePath;
    /**
     * This default of 1 applies only through the private no-argument constructor; an instance from
     * the Builder takes the Builder's mode, which is 0 unless setMode is called.
     */
    private int mode = 1;

    private String fileId;
    private String ext1;

    /**
     * Private, so outside code must go through create() and the Builder.
     */
    private RecordParam() {
    }

    private RecordParam(Builder builder) {
        filePath = builder.filePath;
        mode = builder.mode;
        fileId = builder.fileId;
        ext1 = builder.ext1;
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private String filePath;
        private int mode;
        private String fileId;
        private String ext1;

        /**
         * Copies the four current values into a new RecordParam, so each call yields a separate
         * instance and the Builder can be reused.
         */
        public RecordParam builder() {
            return new RecordParam(this);
        }

        public Builder setExt1(String ext1) {
            this.ext1 = ext1;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }
    }

    public String getExt1() {
        return ext1;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMode() {
        return mode;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
