package com.norletix.audio.interfaces;

/**
 * Receives errors of players, recorders and storage.
 */
public interface AudioErrorCallback {

    void onError(int errorNo, String errorMsg);
}
