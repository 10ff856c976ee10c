/*
 * Writes recorded audio to one file through a FileOutputStream and its FileChannel. The expected
 * order is enable(true), setFilePath, open, any number of writes, then close. open does nothing
 * unless enabled, and writes do nothing until open has succeeded. A write or close failure is
 * reported through errorCallback with code 2, and a failed write also closes the file, so later
 * writes are ignored.
 */
package com.norletix.audio.base;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.interfaces.AudioErrorCallback;
import com.norletix.audio.interfaces.IAudioStrorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 *   提供数据存储的实现类，封装数据的I/O功能
 */
public class AudioStrorageImpl  implements IAudioStrorage{
    private String filePath;
    private FileOutputStream outputStream;
    private FileChannel fileChannel;
    private boolean enabled = false;
    private File file;
    protected AudioErrorCallback errorCallback;

    @Override
    public void write(byte[] bytes){
        // Ignored when the file is not open or bytes is null.
        if(outputStream != null && bytes != null){
            try {
                outputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                MLog.i("write error "+e);
                close();
                if(errorCallback != null)
                {
                    errorCallback.onError(2, "write data error");
                }
            }
        }
    }

    @Override
    public void write(ByteBuffer buffer) {

        if(fileChannel != null)
        {
            // Drains the buffer from position to limit. The loop ends on the first write call that
            // returns 0, which is what a fully drained buffer gives.
            try {
                while (fileChannel.write(buffer) != 0);
            } catch (IOException e) {
                e.printStackTrace();
                MLog.i("write error "+e);
                close();
                if(errorCallback != null)
                {
                    errorCallback.onError(2, "write data error");
                }
            }
        }
    }

    @Override
    public void close() {
        // Does nothing when the file is not open, so calling close twice has no further effect.
        if (outputStream != null) {
            try {
                // Closing the stream also closes fileChannel, so later writes of either kind are
                // ignored.
                outputStream.close();
                outputStream = null;
                fileChannel = null;
                MLog.i("保存录音文件："+file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                MLog.i("close异常 "+e);
                if(errorCallback != null)
                {
                    errorCallback.onError(2, "close outstream error");
                }
            }
        }
    }

    @Override
    public void setFilePath(String path) {
        this.filePath = path;
    }

    @Override
    public void enable(boolean enable) {
        enabled = enable;
    }

    @Override
    public void open() {
        // Without enable(true) the file stays unopened, and every later write is ignored.
        if (enabled) {
            // filePath must be set. An existing file at that path is deleted, so each recording
            // replaces the previous one.
            file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                // If the file can't be created, error 0 is sent and no stream is opened.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                MLog.i("createNewFile问题异常 "+e);
                if(errorCallback != null)
                {
                    errorCallback.onError(0, "create audio file error");
                }
                return;
            }
            try {
                outputStream = new FileOutputStream(file);
                // The channel shares the stream's file position, so both write methods append in
                // call order.
                fileChannel = outputStream.getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                MLog.i("FileOutputStream问题异常 "+e);
                if(errorCallback != null)
                {
                    errorCallback.onError(1, "create audio file outstream error");
                }
            }
        }
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setAudioErrorCallback(AudioErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public boolean isWorking() {
        // Always returns false, whether or not a file is open.
        return false;
    }
}
