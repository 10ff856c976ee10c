/*
 * Events of one recording; the start and error events carry its RecordParam, while the finish
 * event carries a VoiceFileInfo instead.
 */
package com.quadatra.voice.lib.interfaces;

import com.quadatra.voice.lib.model.RecordParam;
import com.quadatra.voice.lib.model.VoiceFileInfo;

/**
 * Recording events of a voice file.
 */
public interface RecordCallback {

    void onStart(RecordParam recordParam);

    void onFinish(VoiceFileInfo voiceFileInfo);

    void onError(int errorCode, String errorMessage, RecordParam recordParam);
}
