/*
 * Holds the path and at most one open stream. open creates or truncates the file only when the
 * flag is set and nothing is open yet. close releases the stream and resets the field, so open can
 * run again.
 */
package com.norletix.audio.buffer;

import com.lib.commonlib.utils.MLog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Debug dump file of buffered audio. open creates the file only while saving is enabled.
 */
public class AudioSaveHandler {
    private String filePath;
    /**
     * On by default; turning it off later does not close a stream that is already open.
     */
    private boolean saveEnabled = true;
    private FileOutputStream outputStream;

    public AudioSaveHandler(String filePath) {
        this.filePath = filePath;
    }

    public void setSaveEnableFlag(boolean enabled) {
        saveEnabled = enabled;
    }

    public void open() {
        if (saveEnabled && outputStream == null) {
            try {
                // Truncates any existing file at that path; on failure the stream stays null, so a
                // later open tries again.
                outputStream = new FileOutputStream(filePath);
            } catch (IOException e) {
                MLog.e("open save file error " + e);
            }
        }
    }

    public void close() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                MLog.e("close save file error " + e);
            }
            // Cleared even when close failed, so the handler never reuses a broken stream.
            outputStream = null;
        }
    }
}
