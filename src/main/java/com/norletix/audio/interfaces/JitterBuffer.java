package com.norletix.audio.interfaces;

/**
 * Jitter buffer working on handles, as the native jitter buffer does.
 */
public interface JitterBuffer {

    /**
     * One packet put into or taken out of the buffer.
     */
    class JitterBufferPackage {
        public byte[] data;
        public int len;
        public int timestamp;
        public int span;
        public short sequence;
        public int user_data;
    }

    long audio_buffer_init(int step_size);

    void audio_buffer_destroy(long handle);

    void audio_buffer_put(long handle, JitterBufferPackage packet);

    int audio_buffer_get(long handle, JitterBufferPackage packet, int desired_span, int[] start_offset);

    void audio_buffer_tick(long handle);

    int audio_buffer_update_delay(long handle, JitterBufferPackage packet, int[] start_offset);

    int audio_buffer_ctl(long handle, int request, int[] value);

    int audio_buffer_get_pointer_timestamp(long handle);
}
