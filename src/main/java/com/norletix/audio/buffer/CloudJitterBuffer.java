/*
 * Adapts the JitterBuffer interface onto the Jitter library object held in jitter, passing
 * handle-based calls straight through. For put, get and update_delay it copies the six fields of
 * the caller's JitterBufferPackage into a Jitter.JitterBufferPacket. That packet is created on
 * first use and then reused. It then makes the call, and for get and update_delay it copies the
 * fields back so the caller sees what the library wrote. Each of the three operations owns its own
 * scratch packet, so calls of one operation on the same instance must not overlap.
 */
package com.norletix.audio.buffer;

import com.cloud.audio.Jitter;
import com.norletix.audio.interfaces.JitterBuffer;

public class CloudJitterBuffer implements JitterBuffer {

    /**
     * Scratch packets, one per operation, are created lazily and kept for the life of the object;
     * only their field values change between calls.
     */
    private Jitter.JitterBufferPacket putPacket;
    private Jitter.JitterBufferPacket getPacket;
    private Jitter.JitterBufferPacket delayPacket;
    private Jitter jitter = new Jitter();


    @Override
    public int audio_buffer_ctl(long handle, int command, int[] value) {
        return jitter.audio_buffer_ctl(handle, command, value);
    }

    @Override
    public void audio_buffer_destroy(long handle) {
        jitter.audio_buffer_destroy(handle);
    }

    @Override
    public int audio_buffer_get(long handle, JitterBufferPackage packet, int desired_span, int[] start_offset) {

        if (getPacket == null) {
            getPacket = new Jitter.JitterBufferPacket();
        }
        // With a null packet the scratch keeps whatever the previous get left in it, and that is
        // what the library receives.
        if (packet != null) {
            getPacket.data = packet.data;
            getPacket.len = packet.len;
            getPacket.sequence = packet.sequence;
            getPacket.span = packet.span;
            getPacket.timestamp = packet.timestamp;
            getPacket.user_data = packet.user_data;
        }
        int response = jitter.audio_buffer_get(handle, getPacket, desired_span, start_offset);
        // The copy-back is how results reach the caller; data is an array reference, so afterwards
        // both objects point at the same array.
        if (packet != null) {
            packet.data = getPacket.data;
            packet.len = getPacket.len;
            packet.sequence = getPacket.sequence;
            packet.span = getPacket.span;
            packet.timestamp = getPacket.timestamp;
            packet.user_data = getPacket.user_data;
        }
        return response;
    }

    @Override
    public int audio_buffer_get_pointer_timestamp(long handle) {
        return jitter.audio_buffer_get_pointer_timestamp(handle);
    }

    @Override
    public long audio_buffer_init(int step_size) {
        return jitter.audio_buffer_init(step_size);
    }

    @Override
    public void audio_buffer_put(long handle, JitterBufferPackage packet) {
        if (putPacket == null) {
            putPacket = new Jitter.JitterBufferPacket();
        }
        // As in get, a null packet puts the fields left over from the previous put again.
        if (packet != null) {
            putPacket.data = packet.data;
            putPacket.len = packet.len;
            putPacket.sequence = packet.sequence;
            putPacket.span = packet.span;
            putPacket.timestamp = packet.timestamp;
            putPacket.user_data = packet.user_data;
        }
        jitter.audio_buffer_put(handle, putPacket);
    }

    @Override
    public void audio_buffer_tick(long handle) {
        jitter.audio_buffer_tick(handle);
    }

    @Override
    public int audio_buffer_update_delay(long handle, JitterBufferPackage packet, int[] start_offset) {
        if (delayPacket == null) {
            delayPacket = new Jitter.JitterBufferPacket();
        }
        int result;
        // A null packet sends null for both the packet and start_offset, so any offset array the
        // caller passed is ignored.
        if (packet != null) {
            delayPacket.data = packet.data;
            delayPacket.len = packet.len;
            delayPacket.sequence = packet.sequence;
            delayPacket.span = packet.span;
            delayPacket.timestamp = packet.timestamp;
            delayPacket.user_data = packet.user_data;
            result = jitter.audio_buffer_update_delay(handle, delayPacket, start_offset);
            if (packet != null) {
                packet.data = delayPacket.data;
                packet.len = delayPacket.len;
                packet.sequence = delayPacket.sequence;
                packet.span = delayPacket.span;
                packet.timestamp = delayPacket.timestamp;
                packet.user_data = delayPacket.user_data;
            }
        } else {
            result = jitter.audio_buffer_update_delay(handle, null, null);
        }
        return result;
    }


}
