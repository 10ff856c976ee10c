/*
 * Specialises AudioData to short PCM arrays as MixHandler.addData takes them, and the one-argument
 * constructor uses an empty context.
 */
package com.norletix.audio.model;

public class ShortAudioData extends AudioData<short[]> {
    public ShortAudioData() {
    }

    public ShortAudioData(short[] data) {
        super(data, "");
    }

    public ShortAudioData(short[] data, String context) {
        super(data, context);
    }

}
