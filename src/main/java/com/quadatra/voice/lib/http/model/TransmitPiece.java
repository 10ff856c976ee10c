/*
 * Describes one piece of a data transfer through plain accessors: the piece bytes, a tag, total
 * and length counts, a file id, recognition and end flags, and a success flag.
 */
package com.quadatra.voice.lib.http.model;

public class TransmitPiece {

    /**
     * These name 1 and 0, but isEnd and isDiscern are plain ints, so nothing here limits them to
     * these values.
     */
    public static final int END_PIECE = 1;
    public static final int NOT_END_PIECE = 0;

    /**
     * Starts false until setSuccess is called.
     */
    private boolean Success;

    private String mFileId;

    private int tag;
    private int total;
    private int length;
    private int isDiscern;      //是否识别
    private int isEnd;          //当前数据分片是否结束
    /**
     * Stored and returned by reference without a copy, so later changes by any holder show
     * through; length is not checked against the array size.
     */
    private byte[] piece;

    public String getFileId() {
        return mFileId;
    }

    public int getIsDiscern() {
        return isDiscern;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public int getLength() {
        return length;
    }

    public byte[] getPiece() {
        return piece;
    }

    public int getTag() {
        return tag;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public void setIsDiscern(int isDiscern) {
        this.isDiscern = isDiscern;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPiece(byte[] piece) {
        this.piece = piece;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
