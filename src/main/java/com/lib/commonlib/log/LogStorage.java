/*
 * File sink for log lines. The setters choose the context, folder and file name. start opens the
 * file in append mode and makes this instance the one that static write feeds; stop detaches it
 * and closes the file. One lock on the class serialises start, stop and every write, so lines from
 * several threads do not interleave and a write cannot reach a writer that stop is closing.
 */
package com.lib.commonlib.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * While started, appends every MLog line to files/&lt;logFilePath&gt;/&lt;logTag&gt;.log.
 */
public class LogStorage {
    /**
     * Only one instance receives lines at a time; starting another replaces it, and the replaced
     * one keeps its writer open until its own stop.
     */
    private static LogStorage running;
    /**
     * SimpleDateFormat keeps internal state; it is used only from write, under the class lock.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Context context;
    private String logFilePath = "Log";
    private String logTag = "log";
    private Writer writer;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void start() {
        synchronized (LogStorage.class) {
            // setContext must be called first; the folder lies under the app's private files
            // directory.
            File dir = new File(context.getFilesDir(), logFilePath);
            dir.mkdirs();
            try {
                writer = new FileWriter(new File(dir, logTag + ".log"), true);
                // Set only after the file opened, so a failed start leaves the previous receiver
                // in place.
                running = this;
            } catch (IOException e) {
                android.util.Log.e(logTag, "open log file fail " + e);
            }
        }
    }

    public void stop() {
        synchronized (LogStorage.class) {
            // Stopping an instance that was already replaced leaves the newer one running.
            if (running == this) {
                running = null;
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
                writer = null;
            }
        }
    }

    /**
     * Called by MLog; does nothing while no LogStorage is started.
     */
    public static void write(String level, String tag, String msg) {
        synchronized (LogStorage.class) {
            if (running != null) {
                running.append(level + "/" + tag + ": " + msg);
            }
        }
    }

    private void append(String line) {
        try {
            // Flushed after each line, so a line reaches the file without waiting for stop.
            writer.write(timeFormat.format(new Date()) + " " + line + "\n");
            writer.flush();
        } catch (IOException ignored) {
        }
    }
}
