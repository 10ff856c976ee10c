package com.cloud.audio;

/**
 * Java side of the native jitter buffer: every call works on the handle audio_buffer_init returns.
 */
public class Jitter {

    /**
     * One packet put into or taken out of the native jitter buffer.
     */
    public static class JitterBufferPacket {
        public byte[] data;
        public int len;
        public int timestamp;
        public int span;
        public short sequence;
        public int user_data;
    }

    public native long audio_buffer_init(int step);

    public native void audio_buffer_destroy(long jitter);

    public native void audio_buffer_put(long jitter, JitterBufferPacket packet);

    public native int audio_buffer_get(long jitter, JitterBufferPacket packet, int desired_span,
            int[] start_offset);

    public native void audio_buffer_tick(long jitter);

    public native int audio_buffer_update_delay(long jitter, JitterBufferPacket packet,
            int[] start_offset);

    public native int audio_buffer_ctl(long jitter, int request, int[] value);

    public native int audio_buffer_get_pointer_timestamp(long jitter);
}
