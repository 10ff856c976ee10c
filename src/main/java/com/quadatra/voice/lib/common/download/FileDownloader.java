package com.quadatra.voice.lib.common.download;

import com.lib.commonlib.http.HttpRequestCallback;

/**
 * Fetches a remote file into a local path.
 */
public interface FileDownloader {

    /**
     * Reports the local path to onResult, or the failure to onError.
     */
    void download(String url, String localPath, HttpRequestCallback callback);
}
