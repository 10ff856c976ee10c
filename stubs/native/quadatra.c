/*
 * Stand-in for the native codec and audio processing library "quadatra": the JNI functions of
 * com.cloud.audio.Apm that the real-time voice jobs reach, handing on to opencore-amrnb,
 * opencore-amrwb, vo-amrwbenc, opus and speexdsp. Not implemented (nothing calls them):
 * bw_run, the resampler, the jitter buffer and the one-argument ProcessReverseData.
 *
 * Frames: AMR and AMR-WB frames carry their header byte (mode << 3 | 0x04); the encoders take the
 * mode as their fourth argument and forceSpeech / dtx as their fifth. An Opus frame is led by a
 * length byte that counts itself. Decoders put the frame mode in status[0] and the sample count
 * in status[1].
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#include <opencore-amrnb/interf_enc.h>
#include <opencore-amrnb/interf_dec.h>
#include <opencore-amrwb/dec_if.h>
#include <vo-amrwbenc/enc_if.h>
#include <opus/opus.h>
#include <speex/speex_echo.h>
#include <speex/speex_preprocess.h>

#define FRAME 160          /* samples per capture/render chunk (AudioCodecImpl) */
#define FAR_FRAMES 8       /* render chunks kept for the echo canceller */
#define MAX_PCM 5760
#define MAX_BITS 64

typedef struct {
    int rate;
    int agc_level;
    int vad;
    SpeexEchoState *echo;
    SpeexPreprocessState *pre;
    short far[FAR_FRAMES][FRAME];
    int far_head, far_count;
    pthread_mutex_t lock;
} Apm;

#define H(p) ((jlong) (intptr_t) (p))
#define P(h) ((void *) (intptr_t) (h))

static jfieldID obj_field(JNIEnv *env, jobject thiz) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "objData", "J");
}

static Apm *get_apm(JNIEnv *env, jobject thiz) {
    return P((*env)->GetLongField(env, thiz, obj_field(env, thiz)));
}

/* Copies up to max samples of a Java short[] into buf (zero-padded) and returns the array length. */
static int get_pcm(JNIEnv *env, jshortArray arr, short *buf, int max) {
    int len = (*env)->GetArrayLength(env, arr);
    memset(buf, 0, sizeof(short) * max);
    (*env)->GetShortArrayRegion(env, arr, 0, len < max ? len : max, buf);
    return len;
}

static int get_bytes(JNIEnv *env, jbyteArray arr, unsigned char *buf, int max) {
    int len = (*env)->GetArrayLength(env, arr);
    memset(buf, 0, max);
    (*env)->GetByteArrayRegion(env, arr, 0, len < max ? len : max, (jbyte *) buf);
    return len;
}

static void put_pcm(JNIEnv *env, jshortArray arr, const short *buf, int n) {
    int len = (*env)->GetArrayLength(env, arr);
    (*env)->SetShortArrayRegion(env, arr, 0, n < len ? n : len, buf);
}

/* ---- instance, capture and render processing ---- */

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_CreateApmInstance(JNIEnv *env, jobject thiz,
        jint rate) {
    Apm *apm = calloc(1, sizeof(Apm));
    if (apm == NULL)
        return 0;
    apm->rate = rate;
    pthread_mutex_init(&apm->lock, NULL);
    (*env)->SetLongField(env, thiz, obj_field(env, thiz), H(apm));
    return 1;
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_InitApmInstance(JNIEnv *env, jobject thiz,
        jint sample_rate, jint capture_channels, jint render_channels, jint level_estimation,
        jint vad_likelihood, jint ns_level, jint use_ns) {
    Apm *apm = get_apm(env, thiz);
    int on = 1, denoise = use_ns != 0, agc = level_estimation != 0;
    apm->echo = speex_echo_state_init(FRAME, apm->rate / 5);
    speex_echo_ctl(apm->echo, SPEEX_ECHO_SET_SAMPLING_RATE, &apm->rate);
    apm->pre = speex_preprocess_state_init(FRAME, apm->rate);
    speex_preprocess_ctl(apm->pre, SPEEX_PREPROCESS_SET_ECHO_STATE, apm->echo);
    speex_preprocess_ctl(apm->pre, SPEEX_PREPROCESS_SET_DENOISE, &denoise);
    speex_preprocess_ctl(apm->pre, SPEEX_PREPROCESS_SET_AGC, &agc);
    speex_preprocess_ctl(apm->pre, SPEEX_PREPROCESS_SET_VAD, &on);
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_FreeApmInstance(JNIEnv *env, jobject thiz) {
    Apm *apm = get_apm(env, thiz);
    if (apm == NULL)
        return;
    if (apm->pre)
        speex_preprocess_state_destroy(apm->pre);
    if (apm->echo)
        speex_echo_state_destroy(apm->echo);
    pthread_mutex_destroy(&apm->lock);
    free(apm);
    (*env)->SetLongField(env, thiz, obj_field(env, thiz), 0);
}

/* Near-end chunk: echo cancelled against the oldest queued render chunk, then preprocessed. */
JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_ProcessData(JNIEnv *env, jobject thiz,
        jshortArray data, jint sample, jint size, jint samplerate) {
    Apm *apm = get_apm(env, thiz);
    short rec[FRAME], far[FRAME], out[FRAME];
    get_pcm(env, data, rec, FRAME);
    pthread_mutex_lock(&apm->lock);
    if (apm->far_count > 0) {
        memcpy(far, apm->far[(apm->far_head - apm->far_count + FAR_FRAMES) % FAR_FRAMES], sizeof(far));
        apm->far_count--;
    } else {
        memset(far, 0, sizeof(far));
    }
    pthread_mutex_unlock(&apm->lock);
    speex_echo_cancellation(apm->echo, rec, far, out);
    apm->vad = speex_preprocess_run(apm->pre, out);
    put_pcm(env, data, out, FRAME);
    return 0;
}

/* Far-end chunk: queued for the echo canceller; the oldest is dropped when the queue is full. */
JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_ProcessReverseData___3SI(JNIEnv *env,
        jobject thiz, jshortArray data, jint samplerate) {
    Apm *apm = get_apm(env, thiz);
    short far[FRAME];
    get_pcm(env, data, far, FRAME);
    pthread_mutex_lock(&apm->lock);
    memcpy(apm->far[apm->far_head], far, sizeof(far));
    apm->far_head = (apm->far_head + 1) % FAR_FRAMES;
    if (apm->far_count < FAR_FRAMES)
        apm->far_count++;
    pthread_mutex_unlock(&apm->lock);
    return 0;
}

/* The analog (microphone) level is only kept: speexdsp's AGC is digital. */
JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_agc_1analog_1level(JNIEnv *env, jobject thiz) {
    return get_apm(env, thiz)->agc_level;
}

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_agc_1set_1analog_1level(JNIEnv *env,
        jobject thiz, jint value) {
    get_apm(env, thiz)->agc_level = value;
    return 0;
}

/* VAD result of the last processed capture chunk. */
JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_vad_1active_1voice(JNIEnv *env, jobject thiz) {
    return get_apm(env, thiz)->vad;
}

/* VAD of a decoded block by its energy: active when the RMS exceeds about -50 dBFS. */
JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_vad_1active_1voice_1run(JNIEnv *env,
        jobject thiz, jshortArray data, jint type) {
    short pcm[MAX_PCM];
    int i, n = get_pcm(env, data, pcm, MAX_PCM);
    double sum = 0;
    if (n > MAX_PCM)
        n = MAX_PCM;
    for (i = 0; i < n; i++)
        sum += (double) pcm[i] * pcm[i];
    return n > 0 && sum / n > 100.0 * 100.0 ? 1 : 0;
}

/* ---- AMR-NB: 160 samples per frame ---- */

JNIEXPORT jlong JNICALL Java_com_cloud_audio_Apm_AmrEncoder_1open(JNIEnv *env, jobject thiz,
        jint dtx) {
    return H(Encoder_Interface_init(dtx));
}

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_AmrEncoder_1pcm2amr(JNIEnv *env, jobject thiz,
        jlong handle, jshortArray pcm, jbyteArray amr, jint mode, jint force_speech) {
    short in[160];
    unsigned char out[MAX_BITS];
    int n;
    get_pcm(env, pcm, in, 160);
    n = Encoder_Interface_Encode(P(handle), (enum Mode) mode, in, out, force_speech);
    if (n > 0 && n <= (*env)->GetArrayLength(env, amr))
        (*env)->SetByteArrayRegion(env, amr, 0, n, (jbyte *) out);
    return n;
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_AmrEncoder_1close(JNIEnv *env, jobject thiz,
        jlong handle) {
    Encoder_Interface_exit(P(handle));
}

JNIEXPORT jlong JNICALL Java_com_cloud_audio_Apm_AmrDecoder_1open(JNIEnv *env, jobject thiz) {
    return H(Decoder_Interface_init());
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_AmrDecoder_1amr2pcm(JNIEnv *env, jobject thiz,
        jlong handle, jbyteArray amr, jshortArray pcm, jintArray status) {
    unsigned char in[MAX_BITS];
    short out[160];
    jint st[2];
    get_bytes(env, amr, in, MAX_BITS);
    Decoder_Interface_Decode(P(handle), in, out, 0);
    put_pcm(env, pcm, out, 160);
    st[0] = (in[0] >> 3) & 0x0f;
    st[1] = 160;
    (*env)->SetIntArrayRegion(env, status, 0, 2, st);
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_AmrDecoder_1close(JNIEnv *env, jobject thiz,
        jlong handle) {
    Decoder_Interface_exit(P(handle));
}

/* ---- AMR-WB: 320 samples per frame ---- */

JNIEXPORT jlong JNICALL Java_com_cloud_audio_Apm_AmrwbEncoder_1open(JNIEnv *env, jobject thiz) {
    return H(E_IF_init());
}

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_AmrwbEncoder_1pcm2amr(JNIEnv *env, jobject thiz,
        jlong handle, jshortArray pcm, jbyteArray amr, jint mode, jint dtx) {
    short in[320];
    unsigned char out[MAX_BITS];
    int n;
    get_pcm(env, pcm, in, 320);
    n = E_IF_encode(P(handle), mode, in, out, dtx);
    if (n > 0 && n <= (*env)->GetArrayLength(env, amr))
        (*env)->SetByteArrayRegion(env, amr, 0, n, (jbyte *) out);
    return n;
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_AmrwbEncoder_1close(JNIEnv *env, jobject thiz,
        jlong handle) {
    E_IF_exit(P(handle));
}

JNIEXPORT jlong JNICALL Java_com_cloud_audio_Apm_AmrwbDecoder_1open(JNIEnv *env, jobject thiz) {
    return H(D_IF_init());
}

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_AmrwbDecoder_1amr2pcm(JNIEnv *env, jobject thiz,
        jlong handle, jbyteArray amr, jshortArray pcm, jintArray status) {
    unsigned char in[MAX_BITS];
    short out[320];
    jint st[2];
    get_bytes(env, amr, in, MAX_BITS);
    D_IF_decode(P(handle), in, out, _good_frame);
    put_pcm(env, pcm, out, 320);
    st[0] = (in[0] >> 3) & 0x0f;
    st[1] = 320;
    (*env)->SetIntArrayRegion(env, status, 0, 2, st);
    return 320;
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_AmrwbDecoder_1close(JNIEnv *env, jobject thiz,
        jlong handle) {
    D_IF_exit(P(handle));
}

/* ---- Opus: one frame per call, the frame size being the PCM array length ---- */

JNIEXPORT jlong JNICALL Java_com_cloud_audio_Apm_opus_1encode_1create(JNIEnv *env, jobject thiz,
        jint rate, jint channels) {
    int err;
    return H(opus_encoder_create(rate, channels, OPUS_APPLICATION_VOIP, &err));
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_opus_1encode_1init(JNIEnv *env, jobject thiz,
        jlong handle, jint bitrate) {
    opus_encoder_ctl(P(handle), OPUS_SET_BITRATE(bitrate));
}

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_opus_1encode_1run(JNIEnv *env, jobject thiz,
        jlong handle, jshortArray pcm, jbyteArray out) {
    short in[MAX_PCM];
    unsigned char buf[128];
    int frame = get_pcm(env, pcm, in, MAX_PCM);
    int max = (*env)->GetArrayLength(env, out) - 1;
    int n;
    if (max > 126)
        max = 126;
    n = opus_encode(P(handle), in, frame < MAX_PCM ? frame : MAX_PCM, buf + 1, max);
    if (n < 0)
        return n;
    buf[0] = (unsigned char) (n + 1);
    (*env)->SetByteArrayRegion(env, out, 0, n + 1, (jbyte *) buf);
    return n + 1;
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_opus_1encode_1close(JNIEnv *env, jobject thiz,
        jlong handle) {
    opus_encoder_destroy(P(handle));
}

JNIEXPORT jlong JNICALL Java_com_cloud_audio_Apm_opus_1decode_1create(JNIEnv *env, jobject thiz,
        jint rate) {
    int err;
    return H(opus_decoder_create(rate, 1, &err));
}

JNIEXPORT jint JNICALL Java_com_cloud_audio_Apm_opus_1decode_1run(JNIEnv *env, jobject thiz,
        jlong handle, jbyteArray data, jshortArray pcm) {
    unsigned char in[128];
    short out[MAX_PCM];
    int len = get_bytes(env, data, in, sizeof(in));
    int frame = (*env)->GetArrayLength(env, pcm);
    int n;
    if (len > (int) sizeof(in))
        len = sizeof(in);
    n = opus_decode(P(handle), in + 1, len - 1, out, frame < MAX_PCM ? frame : MAX_PCM, 0);
    if (n > 0)
        put_pcm(env, pcm, out, n);
    return n;
}

JNIEXPORT void JNICALL Java_com_cloud_audio_Apm_opus_1decode_1close(JNIEnv *env, jobject thiz,
        jlong handle) {
    opus_decoder_destroy(P(handle));
}
