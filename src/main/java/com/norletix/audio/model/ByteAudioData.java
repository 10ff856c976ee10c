/*
 * Specialises AudioData to byte arrays, and the one-argument constructor tags the data with an
 * empty context.
 */
package com.norletix.audio.model;

public class ByteAudioData extends AudioData<byte[]> {
    public ByteAudioData() {
    }

    public ByteAudioData(byte[] data) {
        super(data,"");
    }

    public ByteAudioData(byte[] data, String context) {
        super(data, context);
    }
}
