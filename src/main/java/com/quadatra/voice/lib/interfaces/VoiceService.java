/*
 * Contract for a real-time voice client: init takes the application context, app id and
 * VoiceParam, sendMessage accepts any BaseMessage subtype, pull can run for all users or one
 * userId, and volume levels go to a VolumeCallback.
 */
package com.quadatra.voice.lib.interfaces;

import android.content.Context;

import com.quadatra.voice.lib.model.VoiceParam;
import com.quadatra.voice.lib.model.msg.base.BaseMessage;
import com.norletix.audio.interfaces.VolumeCallback;

/**
 * Real-time voice service: connection, room messages, microphone push and playback pull.
 */
public interface VoiceService {

    void init(Context applicationContext, String appId, VoiceParam voiceParam);

    <Msg extends BaseMessage> void sendMessage(Msg message);

    void startPull();

    void stopPull();

    void startPull(String userId);

    void stopPull(String userId);

    void startPush();

    void stopPush();

    void release();

    void setVolumeCallback(VolumeCallback volumeCallback);
}
