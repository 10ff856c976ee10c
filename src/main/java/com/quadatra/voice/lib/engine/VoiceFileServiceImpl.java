/*
 * Plays, downloads and records voice files, and reports playback results to callbacks on the main
 * thread. Local playback drives one shared IAudioPlayer. URL playback first looks for the file in
 * the cache directory, downloads it there if it is absent, and then plays the local copy.
 * Recording fills in defaults on the RecordParam, hands it to VoiceRecorder and registers the
 * output path with the cache. The storage directory is chosen once and reused: the external app
 * files directory when media is mounted and write permission is held, otherwise the internal files
 * directory.
 */
package com.quadatra.voice.lib.engine;

import android.Manifest;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadatra.voice.lib.cache.VoiceFileCache;
import com.quadatra.voice.lib.common.LocalVoiceFileCache;
import com.quadatra.voice.lib.common.download.FileDownloader;
import com.quadatra.voice.lib.common.download.HttpFileDownloader;
import com.quadatra.voice.lib.interfaces.PlayCallback;
import com.quadatra.voice.lib.interfaces.RecordCallback;
import com.quadatra.voice.lib.interfaces.VoiceFileService;
import com.quadatra.voice.lib.model.RecordParam;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.dispatch.MessageDispatch;
import com.lib.commonlib.http.HttpRequestCallback;
import com.lib.commonlib.utils.MLog;
import com.lib.commonlib.utils.PermssionUtils;
import com.norletix.audio.base.AudioFilePlayerImpl;
import com.norletix.audio.interfaces.AudioErrorCallback;
import com.norletix.audio.interfaces.AudioStatusCallback;
import com.norletix.audio.interfaces.IAudioPlayer;

import java.io.File;

public class VoiceFileServiceImpl implements VoiceFileService {

    /**
     * A single player is shared by all playback calls, so starting a new file stops whatever is
     * playing.
     */
    private IAudioPlayer audioPlayer;

    private VoiceFileCache voiceCache;
    private FileDownloader downloader;
    private VoiceRecorder recorder;

    /**
     * Bound to the main looper, so every PlayCallback and the null-param RecordCallback error run
     * on the main thread.
     */
    private Handler mainHandler;

    /**
     * Null until resolveVoicePath first runs; after that it is returned as is.
     */
    private String voicePath;

    public VoiceFileServiceImpl() {
        audioPlayer = new AudioFilePlayerImpl();

        voiceCache = new LocalVoiceFileCache();
        downloader = new HttpFileDownloader();
        recorder = new VoiceRecorder();
        mainHandler = new Handler(Looper.getMainLooper());

        // The cache directory must be set before init so that init works on the chosen storage
        // directory.
        voiceCache.setCacheDir(resolveVoicePath());
        voiceCache.init();
    }

    /**
     * The choice is made on the first call and cached in voicePath. A later change in permission
     * or media state does not move the directory.
     */
    private String resolveVoicePath() {
        if (voicePath != null) return voicePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && PermssionUtils.checkPermision(CommonLib.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MLog.i("had WRITE_EXTERNAL_STORAGE permission");
            voicePath = CommonLib.getInstance().getContext().getExternalFilesDir(null).getPath();
        } else {
            // internal storage
            MLog.i("had not WRITE_EXTERNAL_STORAGE permission");
            voicePath = CommonLib.getInstance().getContext().getFilesDir().getPath();
        }
        MLog.i("voice path : " + voicePath);
        return voicePath;
    }


    /**
     * Posting instead of calling directly means the callback runs after the current method has
     * returned, whatever thread the player or downloader reported on. A null callback is skipped.
     */
    private void notifyError(final int errorCode, final String errorMsg, final PlayCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    private void notifyStart(final PlayCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    private void notifyFinish(final PlayCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return audioPlayer.isWorking();
    }

    @Override
    public boolean isRecording() {
        return recorder.isRecording();
    }

    @Override
    public void startPlayVoice(String filePath, final PlayCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            notifyError(0, "filePath is null", callback);
            return;
        }
        // Any current playback is stopped before the new file is checked, so a missing file still
        // ends the previous playback.
        if (audioPlayer.isWorking()) {
            audioPlayer.stop();
        }
        if (!new File(filePath).exists()) {
            notifyError(0, "file is not exist", callback);
            return;
        }
        audioPlayer.setDataSource(filePath);
        // The status and error callbacks are replaced on every call, so only the latest
        // PlayCallback hears from the player. Status 0 maps to onStart and 1 to onFinish; any
        // other status is ignored.
        audioPlayer.setAudioStatusCallback(new AudioStatusCallback() {
            @Override
            public void onStatus(int status, String msg, String data) {
                switch (status) {
                    case 0: // playback started
                        notifyStart(callback);
                        break;
                    case 1: // playback finished
                        // Callbacks are cleared and the player stopped before onFinish is posted.
                        stopPlayVoice();
                        notifyFinish(callback);
                        break;
                }
            }
        });
        audioPlayer.setAudioErrorCallback(new AudioErrorCallback() {
            @Override
            public void onError(int errorNo, String errorMsg) {
                stopPlayVoice();
                notifyError(errorNo, errorMsg, callback);
            }
        });
        audioPlayer.start();
    }

    @Override
    public void startPlayVoiceByUrl(final String url, String originName, final PlayCallback callback) {
        if (TextUtils.isEmpty(url)) {
            notifyError(0, "url is null", callback);
            return;
        }
        int slashIndex = url.lastIndexOf("/");
        if (slashIndex < 0) {
            notifyError(0, "url is error 1", callback);
            return;
        }
        // The file name keeps its leading slash: for a URL ending in ".../voice/abc.amr" it is
        // "/abc.amr", and localPath becomes the cache directory plus "/abc.amr". Two URLs with the
        // same last segment share one cached file.
        String fileName = url.substring(slashIndex);
        final String localPath = voiceCache.getCacheDir() + fileName;
        MLog.i("play voice file : " + localPath);
        if (new File(localPath).exists()) {
            startPlayVoice(localPath, callback);
        } else {
            MLog.i("download voice file : " + localPath);
            downloader.download(url, localPath, new HttpRequestCallback() {
                @Override
                public void onResult(Object data) {
                    // The path reported by the downloader is passed along, but onDownloaded plays
                    // localPath.
                    onDownloaded((String) data);
                }

                @Override
                public void onError(Exception e) {
                    // A download failure is reported through the global MessageDispatch error and
                    // through this call's PlayCallback.
                    MessageDispatch.getInstance().dispatchError(0, "download fail : " + url);
                    notifyError(0, "download fail : " + url, callback);
                }

                public void onDownloaded(String path) {
                    // The file is registered with the cache before playback, so later calls for
                    // the same URL find it locally.
                    voiceCache.addFile(localPath);
                    startPlayVoice(localPath, callback);
                }
            });
        }
    }

    @Override
    public void startVoiceRecord(RecordParam params, final RecordCallback callback) {
        if (params == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(1, "param is null", null);
                    }
                }
            });
            return;
        }
        // Missing fields get defaults. fileId becomes the current time in milliseconds. filePath
        // becomes the storage directory plus "/voice", a time value and ".amr", for example
        // "/voice123.amr". The two time reads are separate, so fileId and the name in the path may
        // differ. A null ext1 becomes an empty string.
        if (params.getFileId() == null) {
            params.setFileId(String.valueOf(System.currentTimeMillis()));
        }
        if (params.getFilePath() == null) {
            params.setFilePath(resolveVoicePath() + "/voice" + String.valueOf(System.currentTimeMillis()) + ".amr");
        }
        if (params.getExt1() == null) {
            params.setExt1("");
        }
        recorder.startRecord(params, callback);
        // The output path is added to the cache right after startRecord returns.
        voiceCache.addFile(params.getFilePath());
    }

    @Override
    public void stopPlayVoice() {
        // Detaching both callbacks before stop keeps events raised while stopping from reaching
        // the previous PlayCallback.
        audioPlayer.setAudioErrorCallback(null);
        audioPlayer.setAudioStatusCallback(null);
        audioPlayer.stop();
    }

    @Override
    public void stopVoiceRecord(){
        recorder.stopRecord();
    }
}
