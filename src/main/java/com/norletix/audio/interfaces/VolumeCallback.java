package com.norletix.audio.interfaces;

/**
 * Receives the volume level of one context (user id).
 */
public interface VolumeCallback {

    void onVolumeLevel(String context, int level);
}
