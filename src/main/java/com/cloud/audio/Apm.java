package com.cloud.audio;

public class Apm {

    /**
     * Plain holder shared with the native jitter buffer. JitterPut hands it in, and JitterGet and
     * JitterUpdateDelay receive it as the packet to work on.
     */
    public static class JitterBufferPacket {
        public byte[] data;
        public int len;
        public int timestamp;
        public int span;
        public short sequence;
        public int user_data;
    }

    private native int CreateApmInstance(int nSamplerate);

    private native void FreeApmInstance();

    public native void bw_run(short[] data, short[] mixedBuffer, int rate);

    private native void InitApmInstance(int nSamplerate, int num_capture_channels,
            int num_render_channels, int level_estimation_enabled, int vad_likelihood,
            int ns_level, int use_ns);

    private native int ProcessData(short[] data, int sample, int size, int samplerate);

    private native int ProcessReverseData(short[] data);

    private native int ProcessReverseData(short[] data, int samplerate);

    private native long AmrEncoder_open(int dtx);

    private native int AmrEncoder_pcm2amr(long pHandle, short inpcm[], byte outamr[], int bfi,
            int mode);

    private native void AmrEncoder_close(long pHandle);

    public native long AmrwbEncoder_open();

    public native int AmrwbEncoder_pcm2amr(long pHandle, short inpcm[], byte outamr[], int bfi,
            int mode);

    public native void AmrwbEncoder_close(long pHandle);

    private native long AmrDecoder_open();

    private native void AmrDecoder_amr2pcm(long pHandle, byte outamr[], short inpcm[], int mode[]);

    private native void AmrDecoder_close(long pHandle);

    public native long AmrwbDecoder_open();

    public native int AmrwbDecoder_amr2pcm(long pHandle, byte outamr[], short inpcm[], int mode[]);

    public native void AmrwbDecoder_close(long pHandle);

    private native int vad_active_voice();

    private native int vad_active_voice_run(short[] data, int type);

    private native int agc_analog_level();

    private native int agc_set_analog_level(int nvalue);

    private native long opus_encode_create(int sampleRate, int channels);

    private native void opus_encode_init(long itHandle, int bitrate);

    private native int opus_encode_run(long itHandle, short[] data, byte[] outData);

    private native void opus_encode_close(long itHandle);

    private native long opus_decode_create(int sampleRate);

    private native int opus_decode_run(long itHandle, byte[] data, short[] outData);

    private native void opus_decode_close(long itHandle);

    public native long audio_resampler_init(int in_samplerate, int out_samplerate);

    public native int audio_resampler_run(long itHandle, short[] inputData, int size,
            short[] outData);

    public native void audio_resampler_close(long itHandle);

    /**
     * Return jitter buffer instance handle.
     * 
     * @param step The unit of a jitter buffer frame.
     * @return Jitter buffer handle
     */
    public native long audio_buffer_init(int step);

    /**
     * Destroy the jitter buffer by jitter
     * 
     * @param jitter Jitter buffer
     */
    public native void audio_buffer_destroy(long jitter);

    /**
     * Add a packet stored in packet to a jitter buffer
     * 
     * @param jitter Jitter buffer
     * @param packet The newly arriving packet
     */
    public native void audio_buffer_put(long jitter, JitterBufferPacket packet);

    /**
     * Get an packet or a fragment from the jitter buffer
     * 
     * @param jitter Jitter buffer
     * @param packet Returned packet
     * @param desired_span Number of samples (or units) wanted for the current packet
     * @param start_offset Number of samples (or units) offset of the first sample currently used in
     *        the packet (already played)
     * @return Is the packet has been stored to the jitter buffer successfully
     */
    public native int audio_buffer_get(long jitter, JitterBufferPacket packet, int desired_span,
            int[] start_offset);

    /**
     * Advances the jitter buffer timestamp
     * 
     * @param jitter Jitter buffer
     */
    public native void audio_buffer_tick(long jitter);

    /**
     * Update the delay of the jitter buffer using the given packet
     * 
     * @param jitter Jitter buffer
     * @param packet Packet used for the update
     */
    public native int audio_buffer_update_delay(long jitter, JitterBufferPacket packet,
            int[] start_offset);


    /**
     * No Jitter* wrapper calls this, so callers reach it only through this public native.
     */
    public native int audio_buffer_ctl(long jitter, int request, int[] value);

    public native int audio_buffer_get_pointer_timestamp(long jitter);

    /**
     * 
     * @throws Exception if the native apm instance cannot be created
     */
    public Apm(int instanceParam, int nSamplerate, int num_capture_channels,
            int num_render_channels, int level_estimation_enabled, int vad_likelihood,
            int ns_level, int use_ns)
            throws Exception {
        // CreateApmInstance must return exactly 1. Any other result throws before _init is set, so
        // close() and finalize() never call FreeApmInstance for an instance that was not created.
        if (CreateApmInstance(instanceParam) != 1)
            throw new Exception("create apm failed!");

        // Init runs only after a successful create. instanceParam goes to the create call, while
        // nSamplerate is passed to init on its own.
        InitApmInstance(nSamplerate, num_capture_channels, num_render_channels,
                level_estimation_enabled, vad_likelihood, ns_level, use_ns);
        // _init is set last, so a throw from either step leaves the object marked as owning no
        // native instance.
        _init = true;
    }

    /**
     * Process the captured data from wave device( near-end).
     * 
     * @param data the pointer of data
     * @param size the size of data buffer
     * @param samplerate current samplerate(like 8000, 16000, 32000 ,44100hz)
     */
    public int ProcessCaptureData(short[] data, int sample, int size, int samplerate) {
        return ProcessData(data, sample, size, samplerate);
    }

    /**
     * Process echo data from decoders(far-end).
     * 
     * @param data the pointer of data
     */
    public int ProcessRenderData(short[] data) {
        return ProcessReverseData(data);
    }


    /**
     * Same as the one-argument form, but also passes the far-end sample rate.
     */
    public int ProcessRenderData(short[] data, int samplerate) {
        return ProcessReverseData(data, samplerate);
    }


    /**
     * Determine whether active audio input voices.
     * 
     * @return Integer variables (0, 1) ,0 is not active voice ,otherwise is
     */
    public int VADActiveVoice() {
        return vad_active_voice();
    }


    /**
     * return voice active 0 or 1
     */
    public int VADActiveVoiceRun(short[] data, int samplerate) {
        // samplerate is forwarded as the native type argument.
        return vad_active_voice_run(data, samplerate);
    }

    /**
     * Get the analog level of AGC algorithm.
     */
    public int AGCAnalogLevel() {
        return agc_analog_level();
    }


    /**
     * Set the analog level of AGC algorithm.
     * 
     * @param nvalue the analog value to be set.
     */
    public int AGCSetAnalogLevel(int nvalue) {
        return agc_set_analog_level(nvalue);
    }

    /**
     * Create AMR encoder instance for an AMR encoding.
     * 
     * @return An AMR encoder instance handle
     */
    public long AMREncodeCreate(int dtx) {
        // The returned handle belongs to this caller, who must release it with AMREncodeClose. The
        // APM instance's close() does not release it.
        return AmrEncoder_open(dtx);
    }

    /**
     * Perform AMR encoding for a input pcm data to an amr buffer.
     * 
     * @param pHandle An AMR encoder instance handle
     * @param pcm An input pcm data to be encoded
     * @param amr An AMR buffer holding encoded pcm data
     * @param bfi the first frame data
     * @param mode encode rate
     * @return the next amr data offset
     */
    public int AMREncodeRun(long pHandle, short pcm[], byte amr[], int bfi, int mode) {
        return AmrEncoder_pcm2amr(pHandle, pcm, amr, bfi, mode);
    }

    /**
     * Destroy the AMR encoder instance.
     * 
     * @param pHandle An AMR encoder instance handle
     */
    public void AMREncodeClose(long pHandle) {
        AmrEncoder_close(pHandle);
    }

    /**
     * Create AMR decoder instance for an AMR decoding.
     * 
     * @return An AMR decoder instance handle
     */
    public long AMRDecodeCreate() {
        return AmrDecoder_open();
    }

    /**
     * Perform AMR decoding for a input amr data to an pcm buffer.
     * 
     * @param pHandle An AMR decoder instance handle
     * @param pcm A pcm buffer holding decoded pcm data
     */
    public void AMRDecodeRun(long pHandle, byte amr[], short pcm[], int size[]) {
        // The array the caller passes as size reaches the native decoder as its mode argument.
        AmrDecoder_amr2pcm(pHandle, amr, pcm, size);
    }

    /**
     * Destroy the AMR decoder instance.
     * 
     * @param pHandle An AMR decoder instance handle
     */
    public void AMRDecodeClose(long pHandle) {
        AmrDecoder_close(pHandle);
    }

    /**
     * Every Create/Open method returns a raw native handle as a long. Nothing on the Java side
     * checks that the handle is still open or of the right kind before it is passed back.
     */
    public long OpusEncodeCreat(int sampleRate, int channels) {
        return opus_encode_create(sampleRate, channels);
    }

    public void OpusEncodeClose(long pHandle) {
        opus_encode_close(pHandle);
    }

    public void OpusEncodeInit(long itHandle, int bitrate) {
        opus_encode_init(itHandle, bitrate);
    }

    public int OpusEncodeRun(long itHandle, short[] data, byte[] outData) {
        return opus_encode_run(itHandle, data, outData);
    }

    public long OpusDecodeCreat(int sampleRate) {
        return opus_decode_create(sampleRate);
    }

    public void OpusDecodeClose(long pHandle) {
        opus_decode_close(pHandle);
    }

    public int OpusDecodeRun(long itHandle, byte[] data, short[] outData) {
        return opus_decode_run(itHandle, data, outData);
    }

    public long ResampleCreate(int in_samplerate, int out_samplerate) {
        return audio_resampler_init(in_samplerate, out_samplerate);
    }

    public int ResampleRun(long itHandle, short[] inputData, int size, short[] outData) {
        return audio_resampler_run(itHandle, inputData, size, outData);
    }

    public void ResampleClose(long itHandle) {
        audio_resampler_close(itHandle);
    }

    /**
     * Open a jitter buffer and initialise it
     * 
     * @param step The unit of a jitter buffer frame.
     * @return Jitter buffer handle
     */
    public long JitterInit(int step) {
        return audio_buffer_init(step);
    }

    /**
     * Destroy the jitter buffer by jitter
     * 
     * @param jitter Jitter buffer
     */
    public void JitterClose(long jitter) {
        audio_buffer_destroy(jitter);
    }

    /**
     * Add a packet stored in packet to a jitter buffer
     * 
     * @param jitter Jitter buffer
     * @param packet The newly arriving packet
     */
    public void JitterPut(long jitter, JitterBufferPacket packet) {
        audio_buffer_put(jitter, packet);
    }

    /**
     * Advances the jitter buffer timestamp
     * 
     * @param jitter Jitter buffer
     */
    public void JitterTick(long jitter) {
        audio_buffer_tick(jitter);
    }

    /**
     * Get an packet or a fragment from the jitter buffer
     * 
     * @param jitter Jitter buffer
     * @param packet Returned packet
     * @param desired_span Number of samples (or units) wanted for the current packet
     * @param start_offset Number of samples (or units) offset of the first sample currently used in
     *        the packet (already played)
     * @return Is the packet has been stored to the jitter buffer successfully
     */
    public int JitterGet(long jitter, JitterBufferPacket packet, int desired_span,
            int[] start_offset) {
        // start_offset is an int array rather than an int so the native side can write a value
        // back to the caller.
        return audio_buffer_get(jitter, packet, desired_span, start_offset);
    }

    /**
     * Update the delay of the jitter buffer using the given packet
     * 
     * @param jitter Jitter buffer
     * @param packet Packet used for the update
     */
    public int JitterUpdateDelay(long jitter, JitterBufferPacket packet, int[] start_offset) {
        return audio_buffer_update_delay(jitter, packet, start_offset);
    }

    /**
     * Return pointer timestamp of jitter buffer
     * 
     * @param jitter Jitter buffer
     * @return Pointer timestamp of jitter buffer
     */
    public int JitterGetPointerTimestamp(long jitter) {
        return audio_buffer_get_pointer_timestamp(jitter);
    }

    /**
     * destroy apm instance
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees an instance that was never closed explicitly once it is collected.
        close();
    }

    /**
     * Frees only the APM instance. Encoder, decoder, resampler and jitter-buffer handles from the
     * other methods are separate and must each be released with their own Close call.
     */
    public void close() {
        // Because of this check, repeated calls free the instance only once. After an explicit
        // close(), the later finalize() call does nothing.
        if (_init) {
            FreeApmInstance();
            _init = false;
        }
    }

    private boolean _init = false;
    private long objData;

}
