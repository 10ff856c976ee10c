/*
 * Packs and unpacks frames made of a 4-byte big-endian type, a 4-byte big-endian payload length
 * and then the payload. The three upload helpers each build one frame, for parameters, audio data
 * or the finish marker. decode splits a received array into Result objects by calling decodeOne
 * repeatedly, each call starting where the previous frame ended.
 */
package com.quadatra.voice.lib.common.baidu;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class ElvUtil {

    public static final int TYPE_UPLOAD_PARAM = 0x10;
    public static final int TYPE_UPLOAD_DATA = 0x11;
    public static final int TYPE_UPLOAD_FINISH = 0x12;
    public static final int TYPE_DOWNLOAD_RESULT = 0x50;
    public static final int TYPE_DOWNLOAD_FINISH = 0x51;

    public static class Result {
        /**
         * @see #TYPE_DOWNLOAD_FINISH
         * @see #TYPE_DOWNLOAD_RESULT
         */
        public int type;
        public String result;
        public int byteBegin;
        public int byteEnd;

        @Override
        public String toString() {
            return "type:" + Integer.toHexString(type)
                    + " ; str :" + result;
        }
    }

    /**
     * A negative dataLength means the whole array is used. Example: type 0x11 with 3 data bytes
     * gives 11 bytes, namely 00 00 00 11, then 00 00 00 03, then the data.
     */
    private static byte[] encode(int type, byte[] data, int dataLength) {
        if (dataLength < 0) {
            dataLength = data.length;
        }
        ByteBuffer bf = ByteBuffer.allocate(8 + dataLength);
        // The int view writes at offsets 0 and 4 without moving bf's own position, so the position
        // is set to 8 by hand before the payload is copied. ByteBuffer defaults to big-endian,
        // which matches decodeOne.
        bf.asIntBuffer().put(type).put(dataLength);
        ((Buffer) bf).position(8);
        bf.put(data, 0, dataLength);
        ((Buffer) bf).position(0);
        return bf.array();
    }

    private static Result decodeOne(byte[] data, int begin) {
        if (data.length - begin < 8) {
            // 数据头都不够长
            return null;
        }
        ByteBuffer typeBytes = ByteBuffer.wrap(data, begin, 4);
        IntBuffer typeBuffer = typeBytes.order(ByteOrder.BIG_ENDIAN).asIntBuffer();

        ByteBuffer lengthBytes = ByteBuffer.wrap(data, begin + 4, 4);
        IntBuffer lengthBuffer = lengthBytes.order(ByteOrder.BIG_ENDIAN).asIntBuffer();

        int type = typeBuffer.get();
        int length = lengthBuffer.get();
        // A negative length, or one longer than the bytes left, returns null and ends decode's
        // loop, so a truncated last frame is dropped.
        if (length < 0 || length > data.length - begin - 8) {
            // 数据长度与剩余数据不符
            return null;
        }
        String result = null;
        if (length > 0) {
            // Converts the bytes in the platform default charset. A zero-length payload, such as a
            // finish frame, leaves result null.
            result = new String(data, begin + 8, length);
        }
        Result r = new Result();
        r.type = type;
        // Offset just past this frame, where decode starts the next one.
        r.byteEnd = begin + length + 8;
        r.result = result;

        return r;
    }

    public static byte[] paramUpload(String params) {
        return encode(TYPE_UPLOAD_PARAM, params.getBytes(), -1);
    }

    public static byte[] dataUpload(byte[] data, int length) {
        return encode(TYPE_UPLOAD_DATA, data, length);
    }

    public static byte[] dataFinish() {
        return encode(TYPE_UPLOAD_FINISH, new byte[0], 0);
    }

    /**
     * Fewer than 8 bytes throws. Otherwise frames are collected until one fails to decode, and any
     * trailing bytes are ignored without error.
     */
    public static ArrayList<Result> decode(byte[] data) {
        if (data.length < 8) {
            throw new RuntimeException("bytes length is :" + data.length);
        }
        ArrayList<Result> array = new ArrayList<ElvUtil.Result>();
        int pos = 0;
        Result r;
        do {
            r = decodeOne(data, pos);
            if (r != null) {
                pos = r.byteEnd;
                array.add(r);
            }
        } while (r != null);
        return array;
    }

}
