/*
 * Plays PCM audio on a dedicated high-priority thread through an AudioTrack. start launches the
 * thread, which builds and starts the track and then keeps asking dataObtain for samples. It
 * splits them into chunks of framesPerBuffer samples, reports each chunk to dataCallback, writes
 * it to the track, and parks while paused. stop clears working, wakes a paused thread and joins
 * it, after which the thread releases the track and reports finish. The working flag is shared by
 * both threads and is the only signal that ends the loop.
 */
package com.norletix.audio.base;

import android.media.AudioTrack;
import android.os.Process;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.utils.AudioDataUtils;

/**
 * 提供播放录音数据实现
 */
public class AudioPlayerImpl extends
        BaseAudioPlayer<short[]> {

    private AudioTrack audioTrack;
    private Thread playThread;
    private int bufferSize;

    @Override
    public void addData(short[] pcmData) {
        //no use
    }

    /**
     * Runs on the play thread once the loop has ended. flush drops queued samples before stop and
     * release, and nulling the field lets the next initAudioTrack build a new track.
     */
    private void releaseAudioTrack() {
        audioTrack.flush();
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
    }

    /**
     * Builds a track only when none exists, using audioParam's stream type, rate, channel layout,
     * format and mode, with a fixed buffer of 1600 bytes.
     */
    public void initAudioTrack() {
        if (audioTrack == null) {
            AudioTrack.getMinBufferSize(audioParam.sampleSizeInHz,
                    audioParam.channelConfigPlay,
                    audioParam.audioFormat);
            bufferSize = 1600;
            audioTrack = new AudioTrack(audioParam.streamType,
                    audioParam.sampleSizeInHz, audioParam.channelConfigPlay,
                    audioParam.audioFormat, bufferSize, audioParam.mode);
        }
    }

    @Override
    public void start() {
        // A second start while working is ignored, so a running thread is never joined by another
        // one.
        if (working) {
            MLog.i(getClass().getCanonicalName() + " had start");
            return;
        }
        working = true;
        super.start();
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                MLog.d("start run() tid=" + Thread.currentThread().getId());
                initAudioTrack();
                audioTrack.play();
                if (statusCallback != null)
                    statusCallback.onStatus(0, "audio player start", "");
                // One chunk array is reused for every write and handed to dataCallback each time,
                // so a receiver sees it overwritten by the next chunk.
                short[] chunkData = new short[audioParam.framesPerBuffer];
                while (working) {
                    try {
                        short[] pcmData = null;
                        if (dataObtain != null) {
                            pcmData = dataObtain.getData();
                        }
                        if (pcmData != null && pcmData.length > 0) {
                            // Only whole chunks are played. For example, 1000 samples with
                            // framesPerBuffer 320 give 3 chunks, or 960 samples, and the last 40
                            // samples are not written.
                            int chunkCount = pcmData.length / chunkData.length;
                            for (int i = 0; i < chunkCount; i++) {
                                System.arraycopy(pcmData, i * chunkData.length, chunkData, 0, chunkData.length);
                                if (dataCallback != null)
                                    dataCallback.onData(2, chunkData, AudioDataUtils.computeLevel(pcmData));
                                audioTrack.write(chunkData, 0, chunkData.length);
                            }
                        }
                        // Pausing blocks here after the current block has been written. stop calls
                        // resume so the thread wakes and then sees working cleared.
                        if (paused) {
                            waitWhilePaused();
                        }
                        // The short sleep keeps the loop from spinning when dataObtain has nothing
                        // to give.
                        Thread.sleep(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MLog.e("player error：" + e);
                    }
                }
                MLog.d("audio player impl release finish");
                releaseAudioTrack();
                if (statusCallback != null)
                    statusCallback.onStatus(1, "audio player finish", "");
            }

        });
        playThread.setName("audio player impl Thread");
        playThread.start();
    }

    @Override
    public void stop() {
        MLog.d("Audio play Handler stop");
        // working is cleared before resume, so the woken thread leaves the loop. join then waits
        // until the track is released and the finish status has been sent.
        working = false;
        super.stop();
        resume();
        if (playThread != null) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
