/*
 * Joins a player, a recorder and a jitter buffer around the shared CodecManager for two-way voice.
 * Incoming packets pass through addData into per-context jitter buffers. On each playback pull
 * they are decoded as length-prefixed or rate-level frames, then mixed into one PCM array.
 * Recorded PCM is echo-cancelled unless a wired headset is present, encoded frame by frame, and
 * grouped into packets of codeNum frames for dataCallback. The bufferEnabled map of context flags
 * is created in start(), so addData and the context methods do nothing before start. Headset
 * broadcasts and recorder status changes reroute audio through AudioManager, and stop() undoes
 * this.
 */
package com.quadatra.voice.lib.audio;

import android.content.Context;
import android.media.AudioManager;

import com.lib.commonlib.CommonLib;
import com.lib.commonlib.broadcast.AudioStatusReceiver;
import com.lib.commonlib.utils.MLog;
import com.norletix.audio.base.AudioPlayerImpl;
import com.norletix.audio.base.AudioRecordImpl;
import com.norletix.audio.buffer.AudioJitterBufferJavaImpl;
import com.norletix.audio.codec.CodecManager;
import com.norletix.audio.codec.utils.Pcm2AmrRateLevel;
import com.norletix.audio.interfaces.AudioDataCallback;
import com.norletix.audio.interfaces.AudioDataObtain;
import com.norletix.audio.interfaces.AudioDataTransform;
import com.norletix.audio.interfaces.AudioStatusCallback;
import com.norletix.audio.interfaces.IAudioBuffer;
import com.norletix.audio.interfaces.IAudioPlayer;
import com.norletix.audio.interfaces.IAudioRecord;
import com.norletix.audio.interfaces.VolumeCallback;
import com.norletix.audio.mix.Mix;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 音频引擎
 */
public class AudioEngine {
    /**
     * 混音数据
     */
    private short[] mixedOutput;
    /**
     * Frames decoded during the current playback pull. The list is cleared at the start of every
     * pull.
     */
    private ArrayList<short[]> pendingFrames;
    /**
     * Pool of frame arrays reused between pulls, so steady-state mixing allocates no new frames.
     */
    private ArrayList<short[]> recycledFrames;
    /**
     * Scratch target for a single item's decode. It is sized on the first pull only, so a later
     * change to param does not resize it.
     */
    private short[] frameBuffer;
    /**
     * Collects encoded frames until codeNum of them form one packet. It has a fixed 1024-byte
     * capacity, so the codeNum frames together must fit or ByteBuffer.put throws
     * BufferOverflowException.
     */
    private ByteBuffer packetBuffer;
    /**
     * Every outgoing packet is delivered in this same object. Its byte array comes from
     * encodeCache, so packets of equal length share one array, and a receiver that keeps either
     * one sees it overwritten by the next packet.
     */
    private ByteAudioData outputPacket = new ByteAudioData();
    private AudioParam param;
    /**
     * 音频播放器
     */
    private IAudioPlayer player;
    /**
     * 音频录音器
     */
    private IAudioRecord recorder;
    /**
     * jitter缓冲器
     */
    private IAudioBuffer jitterBuffer;
    /**
     * Receives one encoded frame from CodecManager.encode. It is reallocated to framesPerBuffer
     * bytes whenever its length differs from that.
     */
    private byte[] encodeBuffer;
    /**
     * 时间戳
     */
    private long timeStampCounter;
    /**
     * 标识所有的context
     */
    private Map<String, Boolean> bufferEnabled;
    /**
     * 播放音量回调
     */
    private VolumeCallback volumeCallback;
    /**
     * 音量上下文
     */
    private String volumeContext;

    private static short[] decodeBuffer;

    /**
     * 引擎开关
     */
    private volatile boolean running = true;

    private AudioStatusReceiver statusReceiver;

    private AudioDataCallback dataCallback;

    /**
     * Plain factory; the engine is configured through the chained setters and then start().
     */
    public static AudioEngine create() {
        return new AudioEngine();
    }

    public AudioEngine setVolumeCallback(VolumeCallback volumeCallback) {
        this.volumeCallback = volumeCallback;
        return this;
    }

    /**
     * param is read by start and by every callback. Set it before start, otherwise start installs
     * a default AudioParam.
     */
    public AudioEngine setParam(AudioParam param) {
        this.param = param;
        return this;
    }

    public AudioEngine setVolumeContext(String volumeContext) {
        this.volumeContext = volumeContext;
        return this;
    }


    public void setDataCallback(AudioDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Packets are dropped before start, while the map is null. The first packet from an unknown
     * context enables it and creates its buffer. A context explicitly set to false keeps its
     * packets out of the jitter buffer.
     */
    public void addData(ByteAudioData data) {
        if (bufferEnabled == null)
            return;
        if (bufferEnabled.get(data.getContext()) == null) {
            enableContext(data.getContext());
        }

        if (jitterBuffer == null)
            return;
        if (bufferEnabled.get(data.getContext()) != null
                && bufferEnabled.get(data.getContext())) {
            jitterBuffer.addData(data);
        }
    }

    public IAudioRecord getRecorder() {
        return recorder;
    }

    /**
     * Sets the flag and asks the jitter buffer for a buffer keyed by this context. Both steps are
     * needed for addData to queue the context's packets.
     */
    public void enableContext(String context) {
        if (bufferEnabled == null)
            return;
        bufferEnabled.put(context, true);
        if (jitterBuffer != null) {
            jitterBuffer.addBuffer(context);
        }
    }

    public IAudioPlayer getPlayer() {
        return player;
    }

    /**
     * Only flips the flag. The decoder close and buffer removal happen on the next playback pull
     * in releaseDisabledDecoders. The false entry stays in the map, so every later pull repeats
     * them until clearContexts or stop empties the map.
     */
    public void disableContext(String context) {
        if (bufferEnabled == null)
            return;
        bufferEnabled.put(context, false);
    }

    public IAudioBuffer getJitterBuffer() {
        return jitterBuffer;
    }

    /**
     * Reuses any player, recorder, buffer or receiver already set, and rebinds their callbacks.
     * The jitter buffer is re-initialised and the receiver re-registered on every call, and packet
     * timestamps restart from 0.
     */
    public void start() {
        if (param == null) {
            param = new AudioParam();
        }

        if (player == null) {
            player = new AudioPlayerImpl();
        }
        player.setParam(param);
        player.setAudioDataObtain(playbackDataSource);
        player.setAudioStatusCallback(playerStatusCallback);
        player.setAudioDataCallback(renderCallback);

        if (recorder == null) {
            recorder = new AudioRecordImpl();
        }
        recorder.setParam(param);
        recorder.setAudioStatusCallback(recordStatusCallback);
        recorder.setAudioDataCallback(recordDataCallback);

        if (jitterBuffer == null) {
            jitterBuffer = new AudioJitterBufferJavaImpl();
        }
        jitterBuffer.init();

        if(statusReceiver==null) {
            statusReceiver = new AudioStatusReceiver();
        }
        statusReceiver.setStatusCallback(headsetStatusCallback);
        statusReceiver.register(CommonLib.getInstance().getContext());

        if (this.bufferEnabled == null) {
            this.bufferEnabled = new ConcurrentHashMap<>();
        }
        this.timeStampCounter = 0;
    }

    /**
     * Afterwards the context map is empty but not null, so addData still accepts packets and
     * enables their contexts again.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
        if (recorder != null) {
            recorder.stop();
        }
        if (jitterBuffer != null) {
            jitterBuffer.release();
        }
        if(statusReceiver!=null){
            statusReceiver.unRegister();
        }
        if (bufferEnabled != null) {
            bufferEnabled.clear();
        }

        resetAudioMode();
    }

    /**
     * Forgets every flag, including false ones. A context disabled earlier is enabled again by its
     * next packet through addData.
     */
    public void clearContexts() {
        if (bufferEnabled != null) {
            bufferEnabled.clear();
        }
    }

    /**
     * The player pulls mixed PCM from here through getData.
     */
    private AudioDataObtain<short[]> playbackDataSource = new AudioDataObtain<short[]>() {

        public short[] mixFrames() {
            if (jitterBuffer == null)
                return null;
            if (param == null)
                return null;
            if (pendingFrames == null) {
                pendingFrames = new ArrayList<>();
            }
            pendingFrames.clear();

            if (recycledFrames == null) {
                recycledFrames = new ArrayList<>();
            }

            if (frameBuffer == null) {
                // Room for a whole packet of codeNum frames. For example, framesPerBuffer 160 and
                // codeNum 5 give 800 samples.
                frameBuffer = new short[param.framesPerBuffer * param.codeNum];
            }

            // The jitter buffer is read before running is checked, so a pull while running is
            // false still takes data out of the buffer.
            List<ByteAudioData> items = (List<ByteAudioData>) jitterBuffer.getData();
            if (!running) {
                return null;
            }
            int dataLen = 0;
            // The longest item sets the mixed length; shorter items are mixed as if padded with
            // silence.
            int mixLen = 0;
            for (ByteAudioData data : items) {
                // A null flag means the context was never registered. Such items are still mixed;
                // only an explicit false skips them.
                Boolean enabled = bufferEnabled.get(data.getContext());
                if (enabled != null && !enabled) {
                    continue;
                }

                switch (data.getVoiceEncodeType()) {
                    case AudioParam.AUDIO_FORMAT_OPUS:
                        dataLen = lengthPrefixedDecoder.transform(data, frameBuffer);
                        break;
                    case AudioParam.AUDIO_FORMAT_AMR:
                        dataLen = rateLevelDecoder.transform(data, frameBuffer);
                        break;
                }
                if (dataLen <= 0)
                    continue;
                // For example, items decoding to 320 and 160 samples give mixLen 320.
                mixLen = Math.max(mixLen, dataLen);
                short[] frame;
                // Takes a pooled array when available. Every frame has frameBuffer's length, so
                // any pooled array fits.
                if (recycledFrames.size() > 0) {
                    frame = recycledFrames.remove(0);
                } else {
                    frame = new short[frameBuffer.length];
                }
                System.arraycopy(frameBuffer, 0, frame, 0, dataLen);
                Arrays.fill(frame, dataLen, frame.length, (short) 0);
                pendingFrames.add(frame);
                jitterBuffer.cache(data);
                // 音量callback
                if (volumeCallback != null) {
                    volumeCallback.onVolumeLevel(data.getContext(), data.getLevel());
                }
            }

            // The frames return to the pool now but stay in pendingFrames for the mix below. They
            // are reused only on the next pull, after pendingFrames has been cleared.
            for (short[] s : pendingFrames) {
                recycledFrames.add(s);
            }

            // 检测是否有释放的解压缩器
            releaseDisabledDecoders();

            int size = pendingFrames.size();
            if (size > 0) {
                // Reallocated only when the mix length changes. The caller therefore gets the same
                // array on later pulls, overwritten each time.
                if (mixedOutput == null || mixedOutput.length != mixLen) {
                    mixedOutput = new short[mixLen];
                }
                mixedOutput = Mix.mixAudio(pendingFrames, mixedOutput.length, mixedOutput);
                return mixedOutput;
            } else {
                // null tells the player that no enabled context produced audio on this pull.
                return null;
            }
        }

        @Override
        public short[] getData() {
            return mixFrames();
        }
    };

    /**
     * Runs on the playback pull. ConcurrentHashMap iteration is weakly consistent, so flags
     * changed during the loop from other threads do not throw.
     */
    private void releaseDisabledDecoders() {
        Iterator<Map.Entry<String, Boolean>> iterator = bufferEnabled.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            if (!entry.getValue()) {
                // 关闭解压缩器
                CodecManager.getInstance().closeDecodeHandler(entry.getKey());
                // 清除buffer
                jitterBuffer.removeBuffer(entry.getKey());
            }
        }
    }

    private AudioStatusCallback playerStatusCallback = new AudioStatusCallback() {
        @Override
        public void onStatus(int status, String key, String msg) { }
    };

    /**
     * Each played PCM block of type 2 goes to CodecManager.setRenderData. The recording path calls
     * echoCancellation on the same CodecManager.
     */
    private AudioDataCallback renderCallback = new AudioDataCallback() {
        @Override
        public void onData(int dataType, Object data, int level) {
            switch (dataType) {
                case 2:
                    short[] pcm = (short[]) data;
                    CodecManager.getInstance().setRenderData(pcm);
                    break;
            }
        }
    };

    /**
     * Key of the encoder handle opened in recordStatusCallback and used for every encode call.
     */
    private String recordId = "realTimeRecordId";
    /**
     * Counts encoded frames currently held in packetBuffer and returns to 0 after each packet is
     * sent.
     */
    private int encodeFrameCnt = 0;

    /**
     * Runs for each recorded PCM block. A frame counts toward the packet only if encoding returns
     * a positive length. With codeNum 5, the fifth such frame flips packetBuffer, copies its bytes
     * out, and sends them as type 4 with the next timestamp.
     */
    private AudioDataCallback recordDataCallback = new AudioDataCallback() {
        @Override
        public void onData(int dataType, Object data, int level) {
            if (encodeBuffer == null || encodeBuffer.length != param.framesPerBuffer) {
                encodeBuffer = new byte[param.framesPerBuffer];
            }
            if (packetBuffer == null) {
                packetBuffer = ByteBuffer.allocate(1024);
            }

            switch (dataType) {
                case 2:
                    short[] shortData = (short[]) data;
                    // With a wired headset the microphone does not pick up the speaker, so the
                    // echo cancellation step is skipped.
                    if (!wiredHeadsetConnected) {
                        shortData = CodecManager.getInstance().echoCancellation(shortData);
                    }
                    int rs = CodecManager.getInstance().encode(recordId, shortData, encodeBuffer, 0);
                    if (rs > 0) {
                        encodeFrameCnt++;
                        packetBuffer.put(encodeBuffer, 0, rs);

                        if (encodeFrameCnt == param.codeNum) {
                            packetBuffer.flip();
                            byte[] bytes = encodeCache.get(packetBuffer.remaining());
                            if (bytes == null) {
                                bytes = new byte[packetBuffer.remaining()];
                                encodeCache.put(packetBuffer.remaining(), bytes);
                            }

                            packetBuffer.get(bytes);
                            outputPacket.setSampleRate(param.sampleSizeInHz);
                            outputPacket.setData(bytes);
                            outputPacket.setVoiceEncodeType(param.audioCodeFormat);
                            outputPacket.setTimeStamp(timeStampCounter++);
                            outputPacket.setLevel(level);

                            if (dataCallback != null) {
                                dataCallback.onData(4, outputPacket, level);
                            }
                            if (volumeCallback != null && volumeContext != null) {
                                volumeCallback.onVolumeLevel(volumeContext, level);
                            }
                            encodeFrameCnt = 0;
                            packetBuffer.clear();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Reusable arrays keyed by length. decodeCache is shared by both decoders and by every
     * context, so a cached array holds only the frame currently being decoded.
     */
    private Map<Integer, byte[]> encodeCache = new HashMap<>();
    private Map<Integer, byte[]> decodeCache = new HashMap<>();

    /**
     * Decodes frames that carry no length prefix. Each frame's size is read from its header by
     * Pcm2AmrRateLevel, using the wideband form at 16 kHz.
     */
    private AudioDataTransform<ByteAudioData, short[]> rateLevelDecoder = new AudioDataTransform<ByteAudioData, short[]>() {
        @Override
        public int transform(ByteAudioData in, short[] out) {
            return decodeRateLevel(in, out);
        }

        /**
         * 无长度前缀解码
         */
        public int decodeRateLevel(ByteAudioData item, short[] renderData) {
            if (decodeBuffer == null || decodeBuffer.length != param.framesPerBuffer) {
                decodeBuffer = new short[param.framesPerBuffer];
            }

            byte[] data = item.getData();
            int offset = 0;
            byte[] temp;
            String ctx = item.getContext();
            int frameLen;
            int rs;
            int outLen = 0;
            // 检查音频采样率
            if (param.sampleSizeInHz == AudioParam.SAMPLE_SIZE_IN_HZ_8000) {
                // The decoder handle for this context is opened on every call, in mode 0 at 8 kHz
                // and mode 4 at 16 kHz. At any other rate no handle is opened here.
                CodecManager.getInstance().openDecodeHandler(ctx, 0);
            } else if (param.sampleSizeInHz == AudioParam.SAMPLE_SIZE_IN_HZ_16000) {
                CodecManager.getInstance().openDecodeHandler(ctx, 4);
            }
            if (data == null || data.length == 0) {
                return outLen;
            }
            do {
                if (param.sampleSizeInHz == AudioParam.SAMPLE_SIZE_IN_HZ_16000) {
                    frameLen = Pcm2AmrRateLevel.getEncodeAudioAmrwbLen(data, offset);
                } else {
                    frameLen = Pcm2AmrRateLevel.getEncodeAudioLen(data, offset);
                }
                // Stops at an unreadable header or at a frame running past the end of the data,
                // keeping the samples already written.
                if (frameLen <= 0 || frameLen > data.length - offset) {
                    break;
                }

                temp = decodeCache.get(frameLen);
                if (temp == null) {
                    temp = new byte[frameLen];
                    decodeCache.put(frameLen, temp);
                }

                // 保存一帧符合要求的数据大小
                System.arraycopy(data, offset, temp, 0, temp.length);
                rs = CodecManager.getInstance().decode(ctx, temp, decodeBuffer);
                // This check comes after decode, so a frame is still decoded once renderData is
                // already full, but it is not copied.
                if (outLen == renderData.length) {
                    break;
                }
                // Only a full frame is copied, one whose decoded length equals decodeBuffer's
                // length. For example, with framesPerBuffer 160 and renderData 800, at most five
                // frames land in the output.
                if (decodeBuffer != null && rs == decodeBuffer.length) {
                    if (rs > renderData.length - outLen) {
                        break;
                    }
                    // Here the VAD result is ignored, whereas the length-prefixed path zeroes
                    // inactive frames.
                    CodecManager.getInstance().vadActiveVoiceRun(decodeBuffer, param.sampleSizeInHz);
                    System.arraycopy(decodeBuffer, 0, renderData, outLen, rs);
                    outLen += rs;
                }
                // 步进
                offset += temp.length;
            } while (offset != data.length);

            return outLen;
        }
    };

    /**
     * Decodes frames whose first byte gives the frame's total length, counting the length byte
     * itself. For example, data [3,a,b,2,c] splits into frames [3,a,b] and [2,c], and offset
     * advances by each length.
     */
    private AudioDataTransform<ByteAudioData, short[]> lengthPrefixedDecoder = new AudioDataTransform<ByteAudioData, short[]>() {
        @Override
        public int transform(ByteAudioData in, short[] out) {
            return decodeLengthPrefixed(in, out);
        }

        /**
         * 有长度前缀的解码数据
         */
        public int decodeLengthPrefixed(ByteAudioData item, short[] renderData) {
            // decodeBuffer is static, so every engine shares it. Like the rate-level path, this
            // path reallocates it whenever its length differs from framesPerBuffer.
            if (decodeBuffer == null || decodeBuffer.length != param.framesPerBuffer) {
                decodeBuffer = new short[param.framesPerBuffer];
            }
            byte[] data = item.getData();
            int offset = 0;
            byte[] temp;
            String ctx = item.getContext();
            int frameLen;
            int rs;
            int outLen = 0;

            CodecManager.getInstance().openDecodeHandler(ctx, 1);
            if (data == null || data.length == 0) {
                return outLen;
            }
            do {
                // Java bytes are signed, so a length byte above 127 reads as negative and ends the
                // loop at 491.
                frameLen = data[offset];
                if (frameLen < 0 || frameLen > data.length - offset) {
                    break;
                }

                if (frameLen != 0) {
                    temp = decodeCache.get(frameLen);
                    if (temp == null) {
                        temp = new byte[frameLen];
                        decodeCache.put(frameLen, temp);
                    }
                } else { // 如果是0则结束
                    // 清空数据为0
                    Arrays.fill(renderData, (short) 0);
                    break;
                }

                // 保存一帧符合要求的数据大小
                System.arraycopy(data, offset, temp, 0, temp.length);

                rs = CodecManager.getInstance().decode(ctx, temp, decodeBuffer);
                if (decodeBuffer != null && rs == decodeBuffer.length) {
                    if (rs > renderData.length - outLen) {
                        break;
                    }
                    int vadRs = CodecManager.getInstance().vadActiveVoiceRun(decodeBuffer, param.sampleSizeInHz);
                    // Frames that VAD does not report as active voice (result 1) are copied as
                    // silence but still counted.
                    if (vadRs != 1) {
                        // 非活动期数据不播放
                        Arrays.fill(decodeBuffer, (short) 0);
                    }
                    System.arraycopy(decodeBuffer, 0, renderData, outLen, rs);
                    outLen += rs;
                }
                // 步进
                offset += temp.length;
            } while (offset != data.length);

            return outLen;
        }
    };

    /**
     * Reports zero samples for any input.
     */
    private AudioDataTransform<byte[],short[]> nullTransform = new AudioDataTransform<byte[], short[]>() {

        @Override
        public int transform(byte[] in, short[] out) {
            return passThrough(in, out);
        }

        public int passThrough(byte[] in, short[] out) {
            return 0;
        }
    };


    /**
     * On status 0 the audio route is configured and an encoder is opened for recordId: mode 1 for
     * Opus, and mode 0 or 4 for AMR at 8 or 16 kHz. On status 1 that encoder is closed and the
     * audio mode reset.
     */
    private AudioStatusCallback recordStatusCallback = new AudioStatusCallback() {
        @Override
        public void onStatus(int status, String key, String msg) {
            switch (status) {
                case 0:
                    // 配置音频输出设备
                    configureAudioRoute();
                    switch (param.audioCodeFormat) {
                        case AudioParam.AUDIO_FORMAT_OPUS:
                            CodecManager.getInstance().openEncodeHandler(recordId, 1, 0);
                            break;
                        // RATE_LEVEL
                        case AudioParam.AUDIO_FORMAT_AMR:
                            if (param.sampleSizeInHz == AudioParam.SAMPLE_SIZE_IN_HZ_8000) {
                                CodecManager.getInstance().openEncodeHandler(recordId, 0, 0);
                            } else if (param.sampleSizeInHz == AudioParam.SAMPLE_SIZE_IN_HZ_16000) {
                                CodecManager.getInstance().openEncodeHandler(recordId, 4, 0);
                            }
                            break;
                    }
                    break;
                case 1:
                    CodecManager.getInstance().closeEncodeHandler(recordId);
                    resetAudioMode();
                    break;
            }
        }
    };

    /**
     * Written by configureAudioRoute and read on the recording callback, hence volatile. It stays
     * false until the route is configured for the first time.
     */
    protected volatile boolean wiredHeadsetConnected = false;

    /**
     * Every headset broadcast triggers a full route reconfiguration; the status value is only
     * logged.
     */
    private AudioStatusReceiver.StatusCallback headsetStatusCallback = new AudioStatusReceiver.StatusCallback() {
        @Override
        public void onStatus(int status) {
            MLog.i("wired head set status : " + status);
            configureAudioRoute();
        }
    };

    private void resetAudioMode() {
        AudioManager am = (AudioManager) CommonLib.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        // configureAudioRoute starts SCO when Bluetooth is on; it is stopped here with the mode.
        if (am.isBluetoothScoOn()) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
        am.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * With Bluetooth A2DP on, the route switches to in-call mode over SCO. Otherwise the mode
     * follows param.streamType, and the speakerphone is on only when no wired headset is plugged
     * in. The headset flag is refreshed in either branch, so echo cancellation tracks the current
     * headset state.
     */
    protected void configureAudioRoute() {
        AudioManager am  = (AudioManager) CommonLib.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if(am.isBluetoothA2dpOn()){
            am.setMode(AudioManager.MODE_IN_CALL);
            am.setBluetoothScoOn(true);
            am.startBluetoothSco();
        }else{
            if(param.streamType==AudioManager.STREAM_MUSIC){
                am.setMode(AudioManager.MODE_NORMAL);
            }else{
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            boolean wiredHeadsetOn = am.isWiredHeadsetOn();
            if(wiredHeadsetOn){
                am.setSpeakerphoneOn(false);
            }else{
                am.setSpeakerphoneOn(true);
            }
        }

        if(am.isWiredHeadsetOn()){
            MLog.i("耳机插拔状态： 插入");
            wiredHeadsetConnected = true;
        }else{
            MLog.i("耳机插拔状态： 拔出");
            wiredHeadsetConnected = false;
        }
    }
}
