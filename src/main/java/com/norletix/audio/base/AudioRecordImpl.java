/*
 * Captures microphone PCM on a dedicated high-priority thread. start sets working and launches the
 * thread, which creates and starts an AudioRecord and reports start status. It then reads
 * framesPerBuffer samples at a time and passes every full block, with its level, to dataCallback
 * until working is cleared. stop clears working and joins the thread, which releases the recorder
 * and reports finish status. If the recorder cannot be created, the thread ends without sending
 * any status event.
 */
package com.norletix.audio.base;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.utils.AudioDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供完整功能的录音实现,采用线程方式进行录音
 */

public class AudioRecordImpl extends
        BaseAudioRecord<short[]> {

    private AudioRecord audioRecord = null;
    private Thread recordThread;
    /**
     * Reused for every read, so receivers of onData get the same array, refilled by the next read.
     */
    private short[] readBuffer;

    int callbacksPerSecond;
    int bytesPerFrame;
    int frameBufferSize;

    private long startedMarker;

    private List<byte[]> dataList = new ArrayList<>();

    private void initRecorder() {
        // For example, callbackBufferSizeMs 20 gives 50. A value of 0 throws ArithmeticException,
        // a RuntimeException, so it takes the failure path in start.
        callbacksPerSecond = 1000 / audioParam.callbackBufferSizeMs;
        // For example, 1 channel at 16 bits gives 2 bytes per frame.
        bytesPerFrame = audioParam.channels * (audioParam.bitsPerSample / 8);
        frameBufferSize = audioParam.framesPerBuffer;
        // The minimum size is scaled by bufferSizeFactor. A negative error code times a positive
        // factor becomes 0 here, so creating the recorder fails and start's catch handles it.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(audioParam.sampleSizeInHz, audioParam.channelConfigRecord, audioParam.audioFormat)* audioParam.bufferSizeFactor, 0);
        readBuffer = new short[audioParam.framesPerBuffer];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioParam.sampleSizeInHz, audioParam.channelConfigRecord, audioParam.audioFormat, bufferSize);
        audioRecord.startRecording();
    }

    private void releaseRecorder() {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    @Override
    public void addData(short[] pcmData) {
        //no use
    }

    @Override
    public void start() {
        // A second start while working is ignored, so only one capture thread runs.
        if (working) {
            MLog.i(getClass().getCanonicalName() + " had start");
            return;
        }
        working = true;
        super.start();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                MLog.d("AudioRecorderHandler start run() tid=" + Thread.currentThread().getId());
                try {
                    initRecorder();
                } catch (RuntimeException e) {
                    // The microphone is busy or denied: the recorder is released and working is
                    // cleared, so a later start can try again.
                    e.printStackTrace();
                    if (audioRecord != null)
                        audioRecord.release();
                    audioRecord = null;
                    working = false;
                    return;
                }
                if (statusCallback != null)
                    statusCallback.onStatus(0, "录音开始", filePath);
                startedMarker = 1;
                while (working) {
                    /***获取一段时间的录音数据***/
                    int numOfShorts = audioRecord.read(readBuffer, 0, readBuffer.length);
                    /**回调该段音频数据**/
                    if (numOfShorts == readBuffer.length) {
                        // Reached only when the read filled the whole block; short reads and
                        // negative error codes are skipped.
                        if (dataCallback != null)
                            dataCallback.onData(2, readBuffer, AudioDataUtils.computeLevel(readBuffer));
                    }
                }
                /******************释放资源**************/
                releaseRecorder();
                if (statusCallback != null)
                    statusCallback.onStatus(1, "录音结束", filePath);
                MLog.d("录音器释放");
            }
        });
        recordThread.start();
    }

    @Override
    public void stop() {
        // working is cleared first, so the loop exits after its current read. join waits until the
        // recorder is released and the finish status has been sent.
        working = false;
        super.stop();
        resume();
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
