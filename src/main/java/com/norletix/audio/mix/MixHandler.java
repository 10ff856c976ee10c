/*
 * Mixes live audio from several sources, each keyed by its context string. addData routes each
 * frame into that source's AudioCacheData and creates one the first time a source appears.
 * getMixData polls at most one frame per source and sums the frames over framesPerBuffer samples.
 * It returns null when no source yields a frame or when mixing throws.
 */
package com.norletix.audio.mix;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ShortAudioData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MixHandler {
    private AudioParam audioParam;
    private Map<String, AudioCacheData> audioCacheMap = new ConcurrentHashMap<String, AudioCacheData>();
    ArrayList<short[]> mixList = new ArrayList<>();

    public MixHandler(AudioParam audioParam) {
        this.audioParam = audioParam;
    }

    /**
     * 添加用户音频数据
     */
    public void addData(ShortAudioData data) {
        try {
            // 以 context 区分
            if (audioCacheMap.get(data.getContext()) == null) {
                // A null context makes the ConcurrentHashMap lookup above throw, and the catch
                // logs it and drops the frame.
                AudioCacheData cacheData = new AudioCacheData();
                cacheData.put(data.getData());//放入初始的数据
                audioCacheMap.put(data.getContext(), cacheData);

            } else {
                audioCacheMap.get(data.getContext()).put(data.getData());//一次只放入一帧数据。
            }
        } catch (Exception e) {
            MLog.e("error " + e);
            e.printStackTrace();
        }
    }

    /**
     * 拿到当前的混音结果
     */
    public short[] getMixData() {

        mixList.clear();// 每次混音前清空上一次的数据
        short[] data = null;
        try {
            // map方式组合数据
            String key;
            AudioCacheData cacheData;
            short[] frame;
            for (Iterator<String> iterator = audioCacheMap.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                // removeData can remove a key between next() and get(), and then the lookup yields
                // null.
                cacheData = audioCacheMap.get(key);

                if (cacheData == null) {
                    continue;
                }
                frame = cacheData.poll();
                if (frame != null) {
                    mixList.add(frame);
                }
            }

            if (mixList.size() > 0) {
                // Every polled frame must hold at least framesPerBuffer samples.
                data = Mix.mixAudio(mixList, audioParam.framesPerBuffer);
            }


        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("混音异常：" + e);
        }

        return data;
    }


    /**
     * 清空所有数据
     */
    public void removeAllData() {
        audioCacheMap.clear();

    }

    public void removeData(String key) {
        MLog.i("移除混音用户数据：" + key);
        // The queued frames go with the cache, so a later addData for this key starts a new cache
        // and a new warm-up.
        audioCacheMap.remove(key);
    }
}
