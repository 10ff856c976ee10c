package com.norletix.audio.model;

import com.lib.commonlib.utils.MLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 混音器使用的音频缓存
 */
public class AudioCacheData {


    // 计时超时时间
    // 进行数据补充
    private static int TIME_OUT = 200;

    // 可返回的数据数量
    private static int CAN_RETURN_DATA_NUM = 2;
    // 定义超时的时间戳
    private volatile long mTimeout = 0;
    // 数据id
    private String dataId;
    // 最近一次放入数据的时间
    private volatile long addDataTime;
    private int mCount;
    // 上次时间的数据个数
    private int mCountTmp = 0;
    private volatile int canReturnDataNum = CAN_RETURN_DATA_NUM;
    private volatile long dataCount = 1L; // 记录数据个数


    // 音频队列
    private BlockingQueue<short[]> audioDataQueue = new LinkedBlockingQueue<short[]>(100);

    private AtomicBoolean canMixFlag = new AtomicBoolean(false);

    /**
     * Only the queue is emptied; mTimeout and dataCount keep their values.
     */
    public void clear() {
        audioDataQueue.clear();
    }

    /**
     * 移除并返回队列头部的元素,如果队列为空,则返回null
     */
    public short[] get() {

        // Returns the head without the hold that poll applies, or null when empty.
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
    public short[] poll() {

        // Returns null only when fewer than 2 frames are queued and a put came within the last
        // 200 ms. A new source waits for its second frame, while a stalled one gives up its last
        // frame.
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
        short[] data = audioDataQueue.poll();
        if (data == null) {
            // An empty queue resets dataCount to 0.
            dataCount = 0;
            return null;
        }
        return data;
    }



    // 帧缓存机制

    /**
     * 把音频数据加入到队列尾部,如果队列满,则丢弃该数据
     */
    public void put(short[] data) {
        addDataTime = System.currentTimeMillis();
        // offer drops the frame when 100 are already queued.
        audioDataQueue.offer(data);
        dataCount++;
        // Every put moves the deadline to 200 ms after the latest arrival.
        mTimeout = System.currentTimeMillis() + TIME_OUT;

    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
