package com.lib.commonlib.http;

/**
 * Result of an HTTP request: onResult with its data (a downloader passes the local path), or
 * onError.
 */
public interface HttpRequestCallback {
    void onResult(Object data);

    void onError(Exception e);
}
