package com.quadatra.voice.lib.cache;

/**
 * A folder that keeps voice files.
 */
public interface VoiceFileCache {

    void setCacheDir(String cacheDir);

    String getCacheDir();

    /**
     * Creates the folder if it is missing.
     */
    void init();

    void addFile(String filePath);
}
