/*
 * startRecord checks the record permission and that no recording is running, then builds a
 * Recording. The Recording configures an AudioRecordFileImpl with the rate, file path, storage,
 * and itself as transform and callbacks, then opens the encoder and starts recording. The record
 * thread hands each PCM frame to transform, which encodes it through CodecManager. Status 0 stamps
 * the start time and reports onStart; status 1 closes the encoder and reports onFinish with file
 * length and duration. The single recording field and the fixed encoder id allow one recording at
 * a time.
 */
package com.quadatra.voice.lib.engine;

import android.os.Handler;
import android.os.Looper;

import com.quadatra.voice.lib.interfaces.RecordCallback;
import com.quadatra.voice.lib.model.RecordParam;
import com.quadatra.voice.lib.model.VoiceFileInfo;
import com.quadatra.voice.lib.task.BackgroundTasks;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.utils.MLog;
import com.lib.commonlib.utils.PermssionUtils;
import com.norletix.audio.base.AudioRecordFileImpl;
import com.norletix.audio.base.AudioStrorageImpl;
import com.norletix.audio.codec.CodecManager;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.AudioErrorCallback;
import com.norletix.audio.interfaces.AudioStatusCallback;
import com.norletix.audio.model.AudioParam;

import java.io.File;

/**
 * Records the microphone into an AMR file: AMR-WB when the codec runs at 16000 Hz, AMR at 8000 Hz
 * otherwise, one 20 ms frame per read. The file header is written by AudioRecordFileImpl for
 * paths ending in ".amr". Callbacks arrive on the main thread.
 */
public class VoiceRecorder {

    /**
     * Every Recording opens its encoder, encodes with it and closes it under this one id.
     */
    private static final String ENCODE_ID = "voiceRecordId";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest Recording even after it stops, so checks go through record.isWorking
     * instead of a null test.
     */
    private volatile Recording recording;

    public boolean isRecording() {
        // Read once so that the null check and the call use the same object.
        Recording current = recording;
        return current != null && current.record.isWorking();
    }

    public void startRecord(RecordParam params, RecordCallback callback) {
        if (!PermssionUtils.isHadRecordPermision(CommonLib.getInstance().getContext())) {
            // Error codes used here: 2 for no permission, 3 for busy, and 4 for storage errors
            // reported by Recording.
            notifyError(callback, 2, "had not record audio permission", params);
        } else if (isRecording()) {
            notifyError(callback, 3, "is recording", params);
        } else {
            // Replaces the previous Recording, which is no longer working.
            recording = new Recording(params, callback);
            recording.start();
        }
    }

    public void stopRecord() {
        Recording current = recording;
        if (current != null) {
            // Does nothing when no recording was ever started, and does not clear the recording
            // field.
            current.record.stop();
        }
    }

    private void notifyError(final RecordCallback callback, final int errorCode, final String errorMsg,
                             final RecordParam params) {
        // Posted even when called on the main thread, so the error arrives after startRecord
        // returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg, params);
                }
            }
        });
    }

    /**
     * One recording into one file. A storage error stops it from another thread (stop joins the
     * record thread) and suppresses onStart and onFinish.
     */
    private class Recording implements AudioStatusCallback, AudioErrorCallback,
            AudioDataTransform<short[], byte[]> {
        final AudioRecordFileImpl record = new AudioRecordFileImpl();
        final RecordParam params;
        final RecordCallback callback;
        final int sampleRate;
        /**
         * Written by onError and read by onStatus, which can run on different threads.
         */
        volatile boolean failed;
        long startTime;

        Recording(RecordParam params, RecordCallback callback) {
            this.params = params;
            this.callback = callback;
            // Any codec rate other than 16000, such as 44100, records at 8000.
            sampleRate = CodecManager.getInstance().getCodecParam().sampleSizeInHz == 16000 ? 16000 : 8000;
            AudioParam audioParam = new AudioParam();
            audioParam.sampleSizeInHz = sampleRate;
            // 50 frames per second, that is 20 ms each: 320 samples at 16000 Hz, or 160 at 8000
            // Hz.
            audioParam.framesPerBuffer = sampleRate / 50;
            record.setParam(audioParam);
            record.setFilePath(params.getFilePath());
            record.setAudioStrorage(new AudioStrorageImpl());
            record.setAudioDataTransform(this);
            record.setAudioStatusCallback(this);
            record.setAudioErrorCallback(this);
        }

        void start() {
            // codec type 4 is AMR-WB, 0 is AMR
            CodecManager.getInstance().openEncodeHandler(ENCODE_ID, sampleRate == 16000 ? 4 : 0, 0);
            // Started after the encoder is open, so the first transform call finds it.
            record.start();
        }

        @Override
        public int transform(short[] pcm, byte[] out) {
            // Returns what encode reports for out under ENCODE_ID, as the transform contract's
            // length.
            return CodecManager.getInstance().encode(ENCODE_ID, pcm, out, 0);
        }

        @Override
        public void onStatus(int status, String msg, String data) {
            switch (status) {
                case 0:
                    startTime = System.currentTimeMillis();
                    // Skipped once onError has run, so a failed recording reports only the error.
                    if (!failed) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onStart(params);
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    // Closed whether or not the recording failed, so the shared encoder id is free
                    // for the next start.
                    CodecManager.getInstance().closeEncodeHandler(ENCODE_ID);
                    if (!failed) {
                        final VoiceFileInfo info = new VoiceFileInfo();
                        info.setFilePath(params.getFilePath());
                        info.setFileId(params.getFileId());
                        // File.length gives 0 for a missing file.
                        info.setFileLen(new File(params.getFilePath()).length());
                        // Wall-clock time between the two statuses: status 0 at 1000 ms and status
                        // 1 at 4500 ms give 3500 ms.
                        info.setDuration(System.currentTimeMillis() - startTime);
                        MLog.i("record finish : " + info.getFilePath() + ", " + info.getDuration() + " ms");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFinish(info);
                                }
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void onError(int errorNo, String errorMsg) {
            // Only the first error is reported; later ones are ignored.
            if (!failed) {
                failed = true;
                notifyError(callback, 4, errorMsg, params);
                // onError returns at once, while the stop runs on the background worker.
                BackgroundTasks.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        record.stop();
                    }
                });
            }
        }
    }
}
