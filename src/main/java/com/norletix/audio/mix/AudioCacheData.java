/*
 * Queues PCM frames for one mix source, up to 100, and makes poll hold back while the source is
 * warming up. Each put made while the count is under 10 pushes a 200 ms hold forward. poll honors
 * that hold only while fewer than 10 frames are queued, and an empty poll resets the count so the
 * warm-up starts again.
 */
package com.norletix.audio.mix;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioCacheData {
    private static int delayMs = 200;// 200ms缓存频率
    // 初始化返回数量
    private static int initialReturnNum = 10;
    private long lastPutTime;
    // 下一次可拿的时间
    private long nextPollTime = 0;//ms

    // 缓存数据的最小值，未达到该数量且未到下一次可拿时间时不返回数据
    private int returnThreshold = initialReturnNum;

    private long dataCount = 1L; // 记录数据个数
    private int count = 0;

    // 音频队列
    private BlockingQueue<short[]> audioDataQueue = new LinkedBlockingQueue<short[]>(100);

    private AtomicBoolean canMixFlag = new AtomicBoolean(false);

    /**
     * 移除并返回队列头部的元素,如果队列为空,则返回null
     */
    public short[] poll() {
        if (audioDataQueue.size() < returnThreshold && System.currentTimeMillis() < nextPollTime) {
            return null;
        }
        // Moving the hold to now lets later polls through until a put pushes it forward again.
        nextPollTime = System.currentTimeMillis();
        //返回头部元素
        short[] data = audioDataQueue.poll();
        if (data == null) {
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
        this.lastPutTime = System.currentTimeMillis();
        audioDataQueue.offer(data);
        dataCount++;
        if (dataCount < returnThreshold) {
            nextPollTime = System.currentTimeMillis() + delayMs;
        }
    }


}
