/*
 * Orders one user's byte packets by timestamp and releases them one per get call once enough are
 * queued, or once a delay has passed since the last accepted packet. The whole queue is discarded
 * when it grows past maxSize, or when a packet arrives whose timestamp is not greater than that of
 * the last packet handed out. Both methods synchronize on the instance, so add and get may run on
 * different threads.
 */
package com.norletix.audio.buffer;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.interfaces.AudioCache;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioSortCache implements AudioCache<ByteAudioData, ByteAudioData>{

    private List<ByteAudioData> dataList;
    private long lastTimeStamp, lastGetTime;
    private String context;
    private int delayMs = 300;
    private volatile long releaseTime = 0;
    /**
     * The sizes are volatile, but they are written and read inside synchronized blocks in add and
     * get.
     */
    private volatile int minSize = defaultMinSize, maxSize = 15;

    private static int defaultMinSize = 3;

    private Comparator timeStampComparator = new Comparator<ByteAudioData>() {
        @Override
        public int compare(ByteAudioData o1, ByteAudioData o2) {
            return Long.compare(o1.getTimeStamp(), o2.getTimeStamp());
        }
    };

    public AudioSortCache(){

    }

    /**
     * Example at 8000 Hz: 500 / 5 / 20 = 5, so minSize is 5 and maxSize 10. At 16000 Hz: 500 / 5 /
     * 10 = 10, so minSize is 10 and maxSize 20. Other rates keep the current values, which start
     * at 300 ms, 3 and 15.
     */
    private void updateParams(ByteAudioData audioData) {
        switch (audioData.getSampleRate()) {
            case AudioParam.SAMPLE_SIZE_IN_HZ_8000: {
                delayMs = 500;
                minSize = delayMs / 5 / 20;
                maxSize = minSize * 2;
            }
                break;

            case AudioParam.SAMPLE_SIZE_IN_HZ_16000:
                delayMs = 500;
                minSize = delayMs / 5  / 10;
                maxSize = minSize * 2;
                break;

            default:
                break;
        }
    }

    @Override
    public void add(ByteAudioData audioData) {
        synchronized (this) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            context = audioData.getContext();

            updateParams(audioData);

            // lastTimeStamp is the timestamp of the packet last returned by get, 0 at first.
            // Example: after delivering 1000, an incoming 1000 or 900 clears the queue, this
            // packet included, and resets the mark to 0.
            if(audioData.getTimeStamp() > lastTimeStamp){
                // Each accepted packet moves the release deadline to delayMs from now.
                releaseTime = System.currentTimeMillis() + delayMs;
                dataList.add(audioData);
                Collections.sort(dataList, timeStampComparator);
            } else {
                MLog.d("pass user :" + audioData.getContext() + ",lastGotTimeStamp = " + lastTimeStamp + ", curTimeStamp : " + audioData.getTimeStamp());
                lastTimeStamp = 0;
                dataList.clear();
            }
        }
    }

    @Override
    public ByteAudioData get() {
        synchronized (this) {
            /**数据包为空或者数据包延迟**/
            if (dataList != null) {
                // Below minSize, packets are held until delayMs after the last accepted add. After
                // that deadline the stream has paused or ended, and the rest are released.
                if ((dataList.size() < minSize && System.currentTimeMillis() < releaseTime)
                        || dataList.size() <= 0) {
                    return null;
                }
                /**
                 * 丢弃过时包
                 */
                if (dataList.size() > maxSize) {
                    MLog.d("clear  user :" + context + ", cache size：" + dataList.size());
                    dataList.clear();
                    return null;
                } else {
                    // The list is kept sorted on add, so index 0 is the earliest timestamp.
                    ByteAudioData data = dataList.remove(0);
                    lastTimeStamp = data.getTimeStamp();
                    lastGetTime = System.currentTimeMillis();
                    return data;
                }
            }
            return null;
        }
    }
}
