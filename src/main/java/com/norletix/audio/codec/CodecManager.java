/*
 * Process-wide manager that keeps native encode and decode handles per context string, each paired
 * with the format it was opened with, and routes encode, decode and audio processing calls to one
 * ICodec. setCodecParam must come before init, which derives the AMR frame size, builds the codec,
 * loads the native library and applies the parameters. Every other call except setAgc needs init
 * to have run, since codec is null until then. Open calls create a handle only for a context that
 * has none. encode and decode return -1 for a context without a handle, and release destroys all
 * handles before releasing the codec.
 */
package com.norletix.audio.codec;

import com.lib.commonlib.utils.MLog;
import com.norletix.audio.codec.config.CodecParam;
import com.norletix.audio.codec.handler.AudioCodecImpl;
import com.norletix.audio.codec.handler.CloudCodecJni;
import com.norletix.audio.codec.interfaces.ICodec;
import com.norletix.audio.codec.utils.Pcm2AmrRateLevel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供音频编解码功能管理类，负责处理音频压缩和解压缩的相关操作
 * 包括音频数据的编解码、音频参数的设置、音频资源的初始化和释放等
 * 采用单例模式确保全局唯一进行管理。
 *
 */
public class CodecManager {


    /**
     * The handle and format maps share keys; the format is stored so that destroy and codec calls
     * get the same format the handle was created with.
     */
    private Map<String, Long> encodeHandles = new ConcurrentHashMap<String, Long>();
    private Map<String, Integer> encodeFormats = new ConcurrentHashMap<String, Integer>();
    private Map<String, Long> decodeHandles = new ConcurrentHashMap<String, Long>();
    private Map<String, Integer> decodeFormats = new ConcurrentHashMap<String, Integer>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CodecManager instance = null;
    private ICodec<short[], byte[]> codec;
    private CodecParam codecParam = new CodecParam();

    private CodecManager() {
    }

    private void loadNativeLibrary() {
        try {
            // A load failure is only logged, and init carries on to setParams and init on the
            // codec.
            System.loadLibrary("quadatra");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            MLog.e("loadSo erro " + e);
        }
    }

    public static CodecManager getInstance() {
        if (instance == null) {
            synchronized (CodecManager.class) {
                if (instance == null) {
                    instance = new CodecManager();
                }
            }
        }

        return instance;
    }


    public void closeAllDecode() {
        // Each handle is destroyed with its stored format, then the map is cleared; the format
        // entries stay in decodeFormats.
        for (Map.Entry<String, Long> entry : decodeHandles.entrySet()) {
            codec.destroyDecodeHandle(entry.getValue(), decodeFormats.get(entry.getKey()));
        }
        decodeHandles.clear();
    }

    public void closeAllEncode() {
        for (Map.Entry<String, Long> entry : encodeHandles.entrySet()) {
            codec.destroyEncodeHandle(entry.getValue(), encodeFormats.get(entry.getKey()));
        }
        encodeHandles.clear();
    }

    public void closeDecodeHandler(String context) {
        if (decodeHandles.get(context) != null) {
            //若存在
            long handle = decodeHandles.remove(context);
            codec.destroyDecodeHandle(handle, decodeFormats.get(context));
        }
    }

    public void closeEncodeHandler(String context) {
        if (encodeHandles.get(context) != null) {
            long handle = encodeHandles.remove(context);
            codec.destroyEncodeHandle(handle, encodeFormats.get(context));
        }
    }

    /**
     * 解码
     *
     * @param endPoint
     * @param encodedData
     * @param rawData
     * @return
     */
    public int decode(String endPoint, byte[] encodedData, short[] rawData) {
        int decodeSize = -1;
        if (decodeHandles.get(endPoint) != null) {
            long decodeHandle = decodeHandles.get(endPoint);
            decodeSize = codec.decode(decodeHandle, decodeFormats.get(endPoint), encodedData, rawData);
        }
        return decodeSize;
    }

    /**
     * 回声消除
     *
     * @param rawData
     * @return
     */
    public short[] echoCancellation(short[] rawData) {
        return codec.echoCancellation(rawData);
    }

    /**
     * 编码
     *
     * @param endPoint
     * @param rawData
     * @return
     */
    public int encode(String endPoint, short[] rawData, byte[] encodedData) {
        int encodeSize = -1;
        if (encodeHandles.get(endPoint) != null) {
            encodeSize = codec.encoder(encodeHandles.get(endPoint), encodeFormats.get(endPoint), rawData, encodedData);
        }
        return encodeSize;
    }

    /**
     * 编码
     *
     * @param endPoint
     * @param rawData
     * @return
     */
    public int encode(String endPoint, short[] rawData, byte[] encodedData, int mode) {
        int encodeSize = -1;
        // Same as the three-argument encode, with mode passed through to the encoder.
        if (encodeHandles.get(endPoint) != null) {
            encodeSize = codec.encoder(encodeHandles.get(endPoint), encodeFormats.get(endPoint), rawData, encodedData, mode);
        }
        return encodeSize;
    }

    public CodecParam getCodecParam() {
        return codecParam;
    }

    /**
     * 初始化编解码器并设置相关参数
     */
    public void init() {
        MLog.i("CodecManager  init");
        // Reads codecParam as it is set at this point; a later setCodecParam replaces the field
        // but is not passed to the codec.
        codecParam.amrPerBuffer = Pcm2AmrRateLevel.getBytesPerFrame(codecParam.level);
        codec = new AudioCodecImpl(new CloudCodecJni());
        loadNativeLibrary();
        codec.setParams(codecParam);
        codec.init();
    }

    public void openDecodeHandler(String context) {
        // Maps the configured format to the handle format: 0 opens format 1 and 1 opens format 0,
        // while any other value opens nothing.
        switch (codecParam.audioCodeFormat) {
            case 0:
                openDecodeHandler(context, 1);
                break;
            case 1:
                openDecodeHandler(context, 0);
                break;
        }
    }

    public void openDecodeHandler(String context, int format) {
        // An existing handle is kept as is, even if a different format is requested.
        if (decodeHandles.get(context) == null) {
            decodeHandles.put(context, codec.createDecodeHandle(format));
            decodeFormats.put(context, format);
        }
    }

    public void openEncodeHandler(String context) {
        switch (codecParam.audioCodeFormat) {
            case 0:
                openEncodeHandler(context, 1);
                break;
            case 1:
                openEncodeHandler(context, 0);
                break;
        }
    }

    public void openEncodeHandler(String context, int format) {
        if (encodeHandles.get(context) == null) {
            encodeHandles.put(context, codec.createEncodeHandle(format));
            encodeFormats.put(context, format);
        }
    }

    /**
     * Same as the two-argument form, with code also passed when the handle is created.
     */
    public void openEncodeHandler(String context, int format, int code) {
        if (encodeHandles.get(context) == null) {
            encodeHandles.put(context, codec.createEncodeHandle(format, code));
            encodeFormats.put(context, format);
        }
    }

    public void release() {
        MLog.i("CodecManager  release");
        closeAllDecode();
        closeAllEncode();
        codec.release();
    }

    /**
     * 自动增益控制
     * @param agcMode
     * @param level
     */
    public void setAgc(int agcMode, int level) {
        // The null check makes setAgc before init a silent no-op.
        if (codec != null) {
            codec.setAgc(agcMode, level);
        }
    }

    public void setCodecParam(CodecParam codecParam) {
        this.codecParam = codecParam;
    }

    public void setRenderData(short[] renderData) {
        codec.setRenderData(renderData);
    }

    /**
     * 音频活动检测
     * @param audioData
     * @param sampleRate
     * @return
     */
    public int vadActiveVoiceRun(short[] audioData, int sampleRate) {
        return codec.vadActiveVoiceRun(audioData, sampleRate);
    }
}
