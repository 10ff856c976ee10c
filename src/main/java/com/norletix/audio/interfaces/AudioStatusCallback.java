package com.norletix.audio.interfaces;

/**
 * Receives status changes: 0 started, 1 finished.
 */
public interface AudioStatusCallback {

    void onStatus(int status, String msg, String data);
}
