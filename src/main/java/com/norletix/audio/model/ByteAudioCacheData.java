/*
 * Buffers encoded byte frames for one source in a queue of up to 100 and makes poll hold back
 * until enough have built up. Every put restarts a 600 ms window. While that window is open and
 * fewer than 6 frames are queued, poll returns null, and once the window closes poll hands out
 * whatever remains. get reads the head without that hold.
 */
package com.norletix.audio.model;

import com.lib.commonlib.utils.MLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音频缓存
 */
public class ByteAudioCacheData {

    // 计时超时时间
    private static int TIME_OUT = 600;

    // 可返回的数据数量
    private static int CAN_RETURN_DATA_NUM = 6;
    // 定义超时的时间戳
    private volatile long mTimeout = 0;
    // 数据id
    private String dataId;
    // 最近一次放入数据的时间
    private volatile long addDataTime;
    private int mCount;
    // 上次时间的数据个数
    private int mCountTmp = 0;
    /**
     * poll compares the queue size against this threshold, and only its initializer sets it here.
     */
    private volatile int canReturnDataNum = CAN_RETURN_DATA_NUM;
    private volatile long dataCount = 1L; // 记录数据个数


    // 音频队列
    private BlockingQueue<byte[]> audioDataQueue = new LinkedBlockingQueue<byte[]>(100);

    private AtomicBoolean canMixFlag = new AtomicBoolean(false);

    public void clear() {
        audioDataQueue.clear();
    }

    /**
     * 移除并返回队列头部的元素,如果队列为空,则返回null
     */
    public byte[] get() {

        if (audioDataQueue.size() < 4) {
        }

        if (audioDataQueue.size() > 200) {
            MLog.d("缓存大小：" + audioDataQueue.size());
            for (int i = 0; i < audioDataQueue.size() - canReturnDataNum; i++) {
                audioDataQueue.remove();
            }
        }

        //返回头部元素
        return audioDataQueue.poll();
    }

    /**
     * 移除并返回队列头部的元素,如果队列为空,则返回null
     */
    public byte[] poll() {

        // Returns null only when fewer than 6 frames are queued and a put came within the last
        // 600 ms. Once that time has passed, a stalled source gives up its last (up to 5) frames.
        if (audioDataQueue.size() < canReturnDataNum && System.currentTimeMillis() < mTimeout) {
            return null;
        }
        if (audioDataQueue.size() > 200) {
            MLog.d("缓存大小：" + audioDataQueue.size());
            for (int i = 0; i < audioDataQueue.size() - canReturnDataNum; i++) {
                audioDataQueue.remove();
            }
        }


        //返回头部元素
        byte[] data = audioDataQueue.poll();
        if (data == null) {
            dataCount = 0;
            return null;
        }
        return data;
    }

    /**
     * offer drops the frame when 100 are already queued, but the 600 ms window still restarts.
     */
    public void put(byte[] data) {
        addDataTime = System.currentTimeMillis();
        audioDataQueue.offer(data);
        dataCount++;
        // Frames arriving every 20 ms keep this deadline ahead, so poll waits for 6 to queue, and
        // after 600 ms without a put it releases the rest.
        mTimeout = System.currentTimeMillis() + TIME_OUT;

    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
