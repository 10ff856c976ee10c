package com.norletix.audio.base;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.lib.commonlib.utils.MLog;

import java.io.IOException;

/**
 * 提供播放文件实现
 */
public class AudioFilePlayerImpl extends
        BaseAudioPlayer<short[]> {

    /**
     * Created on first start. stop releases and nulls it, so each start after stop gets a fresh
     * player. A start without stop resets it, so it takes the data source again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Status and error callbacks are posted here, so listeners always run on the main thread,
     * whichever thread calls start.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void addData(short[] data) {
        //no need
    }

    @Override
    public boolean isWorking() {
        // Reports the MediaPlayer state, not the working flag. It is false before start, after
        // stop, and once playback completes.
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    @Override
    public void start() {
        super.start();
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        else
            mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(dataSource);
            //注册一个播放准备完毕的事件
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MLog.d("ImAudioPlayerImpl onPrepared");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (statusCallback != null)
                                statusCallback.onStatus(0, "start play " + dataSource, "");
                        }
                    });

                }
            });
            //注册一个播放完毕的监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MLog.d("ImAudioPlayerImpl onCompletion");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (statusCallback != null)
                                statusCallback.onStatus(1, "finish play " + dataSource, "");
                        }
                    });
                }
            });
            //注册一个播放出错监听
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MLog.d("ImAudioPlayerImpl onError what :" + what + " extra : " + extra);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCallback != null)
                                errorCallback.onError(2, "start play " + dataSource + " error");
                        }
                    });
                    // Returning false makes MediaPlayer also call the completion listener, so an
                    // error delivers code 2 and then status 1.
                    return false;
                }
            });
            // prepare is synchronous and blocks the calling thread until the source is ready.
            MLog.i("mediaPlayer prepareAsync");
            //同步准备，准备完成后开始播放
            mediaPlayer.prepare();
            //播放，异步
            mediaPlayer.start();
        } catch (IOException e) {
            // Only IOException is reported through the error callback. Unchecked exceptions from
            // setDataSource or prepare reach the caller.
            e.printStackTrace();
            MLog.e("ImAudioPlayerImpl error " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorCallback != null)
                        errorCallback.onError(2, "play " + dataSource + "IOException error ");
                }
            });
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (mediaPlayer != null) {
            MLog.i("stop play : " + dataSource);
            // The player is stopped before it is released. After an error or a failed prepare stop
            // throws, and the player is released all the same. Nulling it afterwards makes
            // isWorking return false and lets start build a new one.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
