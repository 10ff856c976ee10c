/*
 * Contract for a voice-file player and recorder; each start call takes its own callback for
 * events, and isPlaying and isRecording report current activity.
 */
package com.quadatra.voice.lib.interfaces;

import com.quadatra.voice.lib.model.RecordParam;

/**
 * Records voice files and plays local or remote ones.
 */
public interface VoiceFileService {

    boolean isPlaying();

    boolean isRecording();

    void startPlayVoice(String filePath, PlayCallback callback);

    void startPlayVoiceByUrl(String url, String originName, PlayCallback callback);

    void startVoiceRecord(RecordParam params, RecordCallback callback);

    void stopPlayVoice();

    void stopVoiceRecord();
}
