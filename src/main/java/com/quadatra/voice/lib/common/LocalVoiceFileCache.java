/*
 * Keeps one folder path, creates the folder on init, and records added file paths in an in-memory
 * list without touching the files.
 */
package com.quadatra.voice.lib.common;

import com.quadatra.voice.lib.cache.VoiceFileCache;
import com.lib.commonlib.utils.MLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Voice files in one local folder, with the paths added to it.
 */
public class LocalVoiceFileCache implements VoiceFileCache {

    private String cacheDir;
    private final List<String> files = new CopyOnWriteArrayList<>();

    @Override
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public String getCacheDir() {
        return cacheDir;
    }

    @Override
    public void init() {
        // setCacheDir must come first, because new File(null) throws NullPointerException.
        File dir = new File(cacheDir);
        // mkdirs also creates missing parent folders; a failure is only logged, and init returns
        // normally.
        if (!dir.exists() && !dir.mkdirs()) {
            MLog.e("create voice cache dir fail : " + cacheDir);
        }
    }

    @Override
    public void addFile(String filePath) {
        // Duplicates are matched by exact string, so two spellings of one path are both kept.
        if (!files.contains(filePath)) {
            files.add(filePath);
        }
    }
}
