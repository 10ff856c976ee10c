/*
 * Runs a real-time voice session that pairs a TCP signalling connection with a UDP media
 * connection around an audio engine. init stores the config, picks the server environment and
 * builds every service in initServices, then posts a TCP connect to the background handler. A TCP
 * login response (code 2) opens UDP with the returned session id. Captured frames then flow from
 * the engine's data callback into a reused SendMessageReq over UDP, and received voice packets
 * that match the local format go into the engine's jitter buffer. Other outgoing messages become
 * signals through MessageSignalMapper and are routed by header type, with send results settled
 * through its pending table. Reconnects on connection loss and network changes depend on the
 * initialized flag, which release clears before tearing things down.
 */
package com.quadatra.voice.lib.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadatra.voice.lib.event.listener.DefaultEventListener;
import com.quadatra.voice.lib.audio.AudioEngine;
import com.quadatra.voice.lib.task.BackgroundTasks;
import com.quadatra.voice.lib.common.AppInfoHolder;
import com.quadatra.voice.lib.common.SdkCommon;
import com.quadatra.voice.lib.config.ConfigManager;
import com.quadatra.voice.lib.config.OnlineServerEnv;
import com.quadatra.voice.lib.config.TestServerEnv;
import com.quadatra.voice.lib.connection.TlvConnection;
import com.quadatra.voice.lib.connection.TlvSyncConnection;
import com.quadatra.voice.lib.interfaces.VoiceService;
import com.quadatra.voice.lib.model.VoiceParam;
import com.quadatra.voice.lib.model.msg.base.BaseMessage;
import com.quadatra.voice.lib.tlv.MessageBuilder;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomResp;
import com.quadatra.voice.lib.tlv.protocol.OnMicResp;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;
import com.quadatra.voice.lib.tlv.protocol.notify.LoginRoomNotify;
import com.quadatra.voice.lib.tlv.protocol.notify.LogoutRoomNotify;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.broadcast.NetworkStatusReceiver;
import com.lib.commonlib.dispatch.MessageDispatch;
import com.lib.commonlib.log.LogStorage;
import com.lib.commonlib.net.client.DefaultTcpClient;
import com.lib.commonlib.net.client.DefaultUdpClient;
import com.lib.commonlib.net.intefaces.IConnectCallBack;
import com.lib.commonlib.net.param.ConnectionParam;
import com.lib.commonlib.net.param.ConnectionState;
import com.lib.commonlib.utils.DataJsonTranslation;
import com.lib.commonlib.utils.MLog;
import com.lib.commonlib.utils.PermssionUtils;
import com.lib.commonlib.utils.network.NetworkUtil;
import com.norletix.audio.codec.CodecManager;
import com.norletix.audio.codec.config.CodecParam;
import com.norletix.audio.interfaces.AudioDataCallback;
import com.norletix.audio.interfaces.VolumeCallback;
import com.norletix.audio.model.AudioParam;
import com.norletix.audio.model.ByteAudioData;
import com.protocol.tlv.TlvManager;
import com.protocol.tlv.signal.TlvSignal;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 实时语音通信服务
 *
 */
public class VoiceServiceImpl implements VoiceService {

    /**
     * Set when a received voice packet's sample rate or encoding differs from audioParam and
     * cleared by the next matching packet, so status 5 is dispatched once per run of mismatches
     * rather than once per packet; volatile so the flag written in the UDP receive path is seen by
     * later calls on other threads.
     */
    private volatile boolean formatMismatch = false;
    /**
     * Runs on CommonLib's back looper; TCP connects, sendMessage, TCP receive handling and network
     * status changes are all posted here, so they run one at a time in posting order.
     */
    private Handler backgroundHandler = new Handler(CommonLib.getInstance().getBackLooper());
    /**
     * Used only to hand volume levels to the caller's callback on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Signalling path: login, mic, room notifications and every non-type-5 message; it is also the
     * only connection that gets a heartbeat, started after login.
     */
    private TlvConnection tcpService;
    /**
     * Media path: voice frames and messages whose header type is 5.
     */
    private TlvSyncConnection udpService;

    private NetworkStatusReceiver networkReceiver;
    private NetStatusHandler netStatusHandler;

    private AudioEngine voiceEngine;

    private AudioParam audioParam;
    private LogStorage logStorage;
    private VoiceParam voiceParam;
    /**
     * Turns outgoing messages into TLV signals and keeps pending sends keyed by message id; send
     * callbacks settle them through dispatchPending and received signals are passed to
     * handleSignal.
     */
    private MessageSignalMapper signalProcessor;
    /**
     * True from the start of init until release; the TCP and UDP reconnect paths check it so a
     * torn-down service does not reconnect itself.
     */
    private boolean initialized = false;

    /**
     * Only data type 4 is handled here, and its payload is cast to ByteAudioData; every other type
     * is ignored.
     */
    private AudioDataCallback audioDataCallback = new AudioDataCallback() {
        @Override
        public void onData(int dataType, Object data, int level) {
            switch (dataType) {
                case 4: {
                    ByteAudioData byteAudioData = (ByteAudioData) data;
                    // Built on the first frame and then reused, with every field overwritten per
                    // frame.
                    if (sendReq == null) {
                        sendReq = MessageBuilder.builderSendMessageReq();
                    }

                    sendReq.setRoomId(AppInfoHolder.getInstance().getRoomId());
                    sendReq.setUserId(AppInfoHolder.getInstance().getUserId());
                    // Type 0 marks voice: the UDP receiver treats type 0 as audio, and the UDP
                    // send callback skips pending dispatch for it because these frames never pass
                    // through signalProcessor.
                    sendReq.setMsgType((byte) 0);
                    sendReq.setMsgBody(byteAudioData.getData());
                    sendReq.setSampleRate(byteAudioData.getSampleRate());
                    sendReq.setVoiceEncodeType(byteAudioData.getVoiceEncodeType());
                    sendReq.setTimestemp(byteAudioData.getTimeStamp());
                    sendReq.setAgvPower((long) byteAudioData.getLevel());
                    sendReq.setExt1(null);
                    sendReq.setExt2("");

                    // While UDP is down the frame is dropped without any status or retry.
                    if (udpService != null && udpService.isConnected()) {
                        udpService.sendSignal(sendReq);


                    }

                    break;
                }
                default:
                    break;
            }
        }
    };
    private SendMessageReq sendReq;

    private DefaultEventListener eventListener = new DefaultEventListener() {
    };

    /**
     * Must run after voiceParam is set, since audio and codec settings are read from it. The
     * message class list is registered with TlvManager before either connection is built.
     */
    private void initServices() {

        TlvManager.getInstance().addTypeMetaCache(MessageBuilder.builderMessageClassList());

        tcpService = new TlvConnection();
        tcpService.setConnection(new DefaultTcpClient());
        tcpService.setConnectCallBack(new TcpCallback());
        // Only the TCP connection is given the background handler; the UDP connection is not.
        tcpService.setHandler(backgroundHandler);

        udpService = new TlvSyncConnection();
        udpService.setConnection(new DefaultUdpClient());
        udpService.setConnectCallBack(new UdpCallback());

        signalProcessor = new MessageSignalMapper();
        signalProcessor.initPending();

        audioParam = new AudioParam();
        audioParam.audioCodeFormat = voiceParam.getAudioFormat();
        audioParam.sampleSizeInHz = voiceParam.getSampleSize();
        audioParam.setStreamType(voiceParam.getStreamType());
        //10ms缓冲时长
        if (voiceParam.getSampleSize() == AudioParam.SAMPLE_SIZE_IN_HZ_16000
                && voiceParam.getAudioFormat() == VoiceParam.AUDIO_FORMAT_AMR) {
            //sample*2*CHANNELS*(ms/1000)
            AudioParam.FRAMES_PER_BUFFER = 320;
            audioParam.aecLoopCount = 2;
        } else {
            // sample*2*CHANNELS*(ms/1000)
            audioParam.aecLoopCount = 1;
            AudioParam.FRAMES_PER_BUFFER = 160;
        }
        // Copied into the instance so audioParam carries the same value the codec receives below.
        audioParam.framesPerBuffer = AudioParam.FRAMES_PER_BUFFER;

        // The codec is given the same rate, format, frame size and AEC loop count as the engine
        // and is initialised only after setCodecParam, so encoder and capture agree on frame size.
        CodecParam codecParam = CodecManager.getInstance().getCodecParam();
        codecParam.sampleSizeInHz = voiceParam.getSampleSize();
        codecParam.audioCodeFormat = voiceParam.getAudioFormat();
        codecParam.framesPerBuffer = audioParam.framesPerBuffer;
        codecParam.aecLoopCount = audioParam.aecLoopCount;
        CodecManager.getInstance().setCodecParam(codecParam);
        CodecManager.getInstance().init();

        // The engine starts here, before any connection exists; recording and playback are
        // switched on later by startPush and connectUdp or startPull.
        voiceEngine = AudioEngine.create();
        voiceEngine.setParam(audioParam);
        voiceEngine.setDataCallback(audioDataCallback);
        voiceEngine.setVolumeCallback(volumeListener);
        voiceEngine.start();

        networkReceiver = new NetworkStatusReceiver();
        netStatusHandler = new NetStatusHandler();
        networkReceiver.setNetStatusCallback(netStatusHandler);
        networkReceiver.setEnable(true);
        // Registered with CommonLib's context, not the context passed to init, and unregistered
        // first in release.
        networkReceiver.register(CommonLib.getInstance().getContext());

        MLog.setLogTag("RealTimeVoice");
        logStorage = new LogStorage();
        logStorage.setContext(CommonLib.getInstance().getContext());
        logStorage.setLogFilePath("Log");
        logStorage.setLogTag("RealTimeVoice");
        logStorage.start();

        BackgroundTasks.getInstance().start();


    }

    /**
     * Called from the TCP receive handler on the background handler when login (code 2) succeeds.
     * Playback starts and stale contexts are cleared before UDP connects, and the TCP heartbeat
     * starts only now, after login.
     */
    private void connectUdp(LoginRoomResp loginRoomResp) {
        voiceEngine.getPlayer().start();
        voiceEngine.clearContexts();
        tcpService.startHeartbeat();
        ConnectionParam udpParam = ConnectionParam.create()
                .setAddress(loginRoomResp.getUdpHost(), loginRoomResp.getUdpPort())
                .setType("UDP")
                .setSessionId(loginRoomResp.getSessionId())
                .build();

        MLog.d("Udp Param : " + DataJsonTranslation.objectToJson(udpParam));

        udpService.setConfigParam(udpParam);
        udpService.connect();
    }

    /**
     * The host is resolved through DNS on the calling thread before the TCP parameters are built.
     * An unknown host is only logged; no status is dispatched and no retry is scheduled.
     */
    private void connectTcp() {

        try {
            String ip = InetAddress.getByName(ConfigManager.getInstance().getHost()).getHostAddress();
            ConnectionParam tcpParam = ConnectionParam.create()
                    .setAddress(ip, ConfigManager.getInstance().getPort())
                    .setType("TCP")
                    .build();
            MLog.d("Tcp Param : " + DataJsonTranslation.objectToJson(tcpParam));

            tcpService.setConfigParam(tcpParam);
            tcpService.connect();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            MLog.e("UnknownHostException error " + e);
        }

    }

    /**
     * Env 0 selects the online delegate and env 1 the test delegate; any other value leaves
     * ConfigManager's current delegate unchanged.
     */
    @Override
    public void init(Context context, String appKey, VoiceParam voiceParam) {

        MLog.i("voice service config : " + DataJsonTranslation.objectToJson(voiceParam));
        initialized = true;
        this.voiceParam = voiceParam;
        AppInfoHolder.getInstance().setAppKey(appKey);

        switch (voiceParam.getEnv()) {
            case 0:
                ConfigManager.getInstance().setDelegate(new OnlineServerEnv());
                break;
            case 1:
                ConfigManager.getInstance().setDelegate(new TestServerEnv());
                break;
            default:
                ;
        }

        SdkCommon.init(context, appKey);
        initServices();
        // The connect is posted rather than run inline. With no network, status 4 is dispatched
        // and nothing is retried here; a later Wi-Fi or mobile event in NetStatusHandler calls
        // connectTcp.
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(CommonLib.getInstance().getContext())) {
                    connectTcp();
                } else {
                    MessageDispatch.getInstance().dispatchStatus(4, "connect server fail,network is un available");
                }

            }
        });

    }

    /**
     * Does nothing unless init ran, so a second call is harmless. initialized is cleared and the
     * network receiver unregistered before the disconnects, so neither the connection callbacks
     * nor a network change can start a reconnect during teardown.
     */
    @Override
    public void release() {
        MLog.i("voice service release");

        if (initialized) {
            initialized = false;
            networkReceiver.unRegister();
            voiceEngine.stop();
            voiceEngine.setVolumeCallback(null);
            udpService.disConnect();
            tcpService.disConnect();
            signalProcessor.clearPending();
            CodecManager.getInstance().release();
            logStorage.stop();
        }
    }

    /**
     * Conversion and sending run on the background handler, so the caller's thread never waits. A
     * signal whose header type is 5 goes over UDP and every other type over TCP. When the chosen
     * link is down, failure is dispatched at once with the message id. The TCP branch also calls
     * connectTcp, but the message itself is not resent.
     */
    @Override
    public <Msg extends BaseMessage> void sendMessage(final Msg msg) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {

                TlvSignal signal = signalProcessor.toSignal(msg);
                if (signal.getHeader().getMsgType() == 5) {
                    if (udpService != null && udpService.isConnected()) {
                        MLog.d("udp sendMessage :  " + DataJsonTranslation.objectToJson(signal));
                        udpService.sendSignal(signal);
                    } else {
                        MLog.i("udp Net is not connect,seng fail : " + DataJsonTranslation.objectToJson(msg));
                        MessageDispatch.getInstance().dispatchMessage(false, msg.getMessageId(), msg);
                    }

                } else {

                    if (tcpService != null && tcpService.isConnected()) {
                        tcpService.sendSignal(signal);
                    } else {
                        MLog.i("tcp Net is not connect,seng fail : " + DataJsonTranslation.objectToJson(msg));
                        MessageDispatch.getInstance().dispatchMessage(false, msg.getMessageId(), msg);
                        connectTcp();
                    }

                }


            }
        });
    }

    @Override
    public void setVolumeCallback(VolumeCallback volumeCallback) {
        // Stored for volumeListener, which checks it for null on the main thread, so null turns
        // volume reports off.
        this.volumeCallback = volumeCallback;
    }

    /**
     * Starts the whole player; the overload below instead enables one context, which TCP code 7
     * fills with the joining user's id.
     */
    @Override
    public void startPull() {
        if (voiceEngine != null) {
            voiceEngine.getPlayer().start();
        }
    }

    @Override
    public void startPull(String context) {
        if (voiceEngine != null) {
            MLog.i("start pull : " + context);
            voiceEngine.enableContext(context);
        }
    }

    /**
     * Does nothing before init. The engine's volume context is set to the local user id, and it is
     * set even when the permission check fails.
     */
    @Override
    public void startPush() {
        if (voiceEngine != null) {
            voiceEngine.setVolumeContext(AppInfoHolder.getInstance().getUserId());
            // The recorder is only started when record permission is held. Otherwise status 6 is
            // dispatched and recording state is left as is.
            if (PermssionUtils.isHadRecordPermision(CommonLib.getInstance().getContext())) {
                voiceEngine.getRecorder().start();
            } else {
                MLog.i("had not recrord aduio permission,please request first");
                MessageDispatch.getInstance().dispatchStatus(6, "had not recrord aduio permission,please request first");
            }
        }
    }

    @Override
    public void stopPull() {
        if (voiceEngine != null) {
            voiceEngine.getPlayer().stop();
        }
    }

    @Override
    public void stopPull(String context) {
        if (voiceEngine != null) {
            MLog.i("stop pull : " + context);
            voiceEngine.disableContext(context);
        }
    }

    @Override
    public void stopPush() {
        if (voiceEngine != null) {
            voiceEngine.getRecorder().stop();
        }
    }

    /**
     * Runs on the TCP connection's callbacks; received signals are re-posted to the background
     * handler before they are handled.
     */
    private class TcpCallback implements IConnectCallBack {
        @Override
        public void onConnectionStatus(ConnectionState state) {
            MLog.i(" Connection State : " + state.connectionState);

            // Connected dispatches status 3. Disconnect, failure and heartbeat timeout act only
            // while initialized: both links are closed, then TCP reconnects at once if the network
            // is up. Otherwise recovery waits for NetStatusHandler.
            switch (state.connectionState) {

                case ConnectionState.CONNECTED:
                    MessageDispatch.getInstance().dispatchStatus(3, "connect server success");
                    break;
                case ConnectionState.DISCONNECTED:
                case ConnectionState.FAILURE:
                case ConnectionState.HEARTBEAT_TIMEOUT: {
                    if (initialized) {
                        disconnectAll();
                        if (NetworkUtil.isNetworkConnected(CommonLib.getInstance().getContext())) {
                            MLog.i("tcp reconnect");
                            // Reconnects with the config param set by the last connectTcp, so the
                            // host is not resolved again.
                            tcpService.connect();
                        } else {
                            MLog.i("net is not connected ,not reconnect");
                        }
                    }

                    break;

                }


                default:
                    break;
            }

        }

        @Override
        public void onReceive(Object receive) {
            handleReceived((TlvSignal) receive);

        }

        @Override
        public void onSend(boolean sendSuccess, Object data) {
            handleSendResult(sendSuccess, (TlvSignal) data);

        }

        /**
         * Any signal with a message id settles its pending entry with the send result.
         */
        public void handleSendResult(boolean sendSuccess, TlvSignal signal) {


            if (signal != null && signal.getHeader() != null && signal.getHeader().getMsgId() != null) {
                signalProcessor.dispatchPending(signal.getHeader().getMsgId(), sendSuccess);

            }


        }

        /**
         * The switch on message code runs side effects first. Code 22 toggles recording, 7 enables
         * playback for the joining user id, 9 disables it for the leaving one, 2 opens UDP and 4
         * stops recording and UDP. Every non-null signal is then also given to signalProcessor.
         */
        public void handleReceived(final TlvSignal signal) {

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (signal != null) {
                        switch (signal.getHeader().getMsgCode()) {
                            case 22: {
                                OnMicResp onMicResp = (OnMicResp) signal;
                                // 上麦
                                if (onMicResp.getMicType() == 1) {
                                    startPush();
                                } else {
                                    // 下麦
                                    stopPush();
                                }
                                break;
                            }

                            case 7: {
                                LoginRoomNotify loginRoomNotify = (LoginRoomNotify) signal;
                                startPull(loginRoomNotify.getUserId());
                                break;
                            }

                            case 9: {
                                LogoutRoomNotify logoutRoomNotify = (LogoutRoomNotify) signal;
                                stopPull(logoutRoomNotify.getUserId());
                                break;
                            }


                            case 2: {
                                LoginRoomResp loginRoomResp = (LoginRoomResp) signal;
                                connectUdp(loginRoomResp);
                                break;
                            }
                            case 4: {
                                MLog.i("logout success");
                                stopPush();
                                udpService.disConnect();
                                break;
                            }

                            default:
                                break;
                        }

                        if (signalProcessor != null) {
                            signalProcessor.handleSignal(signal);
                        }

                    }

                }
            });


        }


    }

    /**
     * Unlike TcpCallback, UDP receive handling is not re-posted and runs on whatever thread the
     * connection calls back on.
     */
    private class UdpCallback implements IConnectCallBack {
        @Override
        public void onConnectionStatus(ConnectionState state) {


            // Only failure is handled: while initialized, UDP is closed and reopened with the same
            // config param and session id. Disconnects and other states are ignored.
            switch (state.connectionState) {

                case ConnectionState.FAILURE:
                    if (initialized) {
                        udpService.disConnect();
                        udpService.connect();
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onReceive(Object receive) {
            handleReceived((TlvSignal) receive);

        }

        @Override
        public void onSend(boolean sendSuccess, Object data) {
            handleSendResult(sendSuccess, (TlvSignal) data);

        }

        /**
         * Only SendMessageReq signals of non-voice type settle pending entries; voice frames from
         * audioDataCallback never went through signalProcessor.
         */
        public void handleSendResult(boolean sendSuccess, TlvSignal signal) {

            if (signal instanceof SendMessageReq) {

                SendMessageReq sendMessageReq = (SendMessageReq) signal;

                if (sendMessageReq != null && sendMessageReq.getHeader() != null && sendMessageReq.getHeader().getMsgId() != null) {

                    if (sendMessageReq.getMsgType() != 0) {
                        signalProcessor.dispatchPending(sendMessageReq.getHeader().getMsgId(), sendSuccess);
                    }
                }
            }

        }

        /**
         * Only code 5 is handled; every other code is dropped without reaching signalProcessor.
         */
        public void handleReceived(TlvSignal signal) {

            if (signal != null) {

                switch (signal.getHeader().getMsgCode()) {
                    case 5: {
                        SendMessageReq sendMessageReq = (SendMessageReq) signal;
                        // 语音
                        if (sendMessageReq.getMsgType() == 0) {
                            // A packet is played only if both its rate and format equal
                            // audioParam. For example, with local 16000 Hz AMR, a packet at a
                            // different rate or encoding is dropped and status 5 is raised only on
                            // the first of a run.
                            if (sendMessageReq.getSampleRate() == audioParam.sampleSizeInHz
                                    && sendMessageReq.getVoiceEncodeType() == audioParam.audioCodeFormat) {
                                // The ByteAudioData comes from the jitter buffer's obtain, is
                                // filled, and is handed back through addData with the sender's
                                // user id as its context.
                                ByteAudioData byteAudioData= (ByteAudioData) voiceEngine.getJitterBuffer().obtain();
                                byteAudioData.setData(sendMessageReq.getMsgBody());
                                byteAudioData.setContext(sendMessageReq.getUserId());
                                byteAudioData.setTimeStamp(sendMessageReq.getTimestemp());
                                byteAudioData.setLevel(sendMessageReq.getAgvPower().intValue());
                                byteAudioData.setSampleRate(sendMessageReq.getSampleRate());
                                byteAudioData.setVoiceEncodeType(sendMessageReq.getVoiceEncodeType());
                                voiceEngine.addData(byteAudioData);
                                formatMismatch = false;
                            } else {
                                if (!formatMismatch) {
                                    MLog.i("audio simaple rate or format not match");
                                    MessageDispatch.getInstance().dispatchStatus(5, "audio simaple rate or format not match");
                                }
                                formatMismatch = true;
                            }


                        } else {
                            // Non-voice type-5 payloads are passed to signalProcessor.
                            MLog.d("receive ： " + DataJsonTranslation.objectToJson(signal));
                            if (signalProcessor != null) {
                                signalProcessor.handleSignal(signal);
                            }
                        }//end not voice msg type
                        break;
                    }

                    default:
                        break;
                }
            }

        }


    }


    /**
     * Events are re-posted to the background handler. Wi-Fi or mobile connects TCP if it is not
     * already connected, while no network closes both links. The initialized flag is not checked
     * here.
     */
    private class NetStatusHandler implements NetworkStatusReceiver.NetStatusCallback {
        @Override
        public void onStatus(final int newNetStatus) {

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    MLog.i("cur net status : " + newNetStatus);
                    switch (newNetStatus) {
                        case NetworkUtil.NETWORK_WIFI:
                        case NetworkUtil.NETWORK_MOBILE:
                            if (!tcpService.isConnected()) {
                                connectTcp();
                            } else {
                                MLog.i("tcpNetService.isConnected()");
                            }
                            break;
                        case NetworkUtil.NETWORK_NONE:
                            disconnectAll();
                            break;

                        default:
                            break;
                    }
                }
            });


        }


    }

    /**
     * Each link is closed only if it reports connected; for a link that is not, the method only
     * logs.
     */
    private void disconnectAll() {

        if (tcpService.isConnected()) {
            tcpService.disConnect();
        } else {
            MLog.i("tcpNetServic is not connected");
        }

        if (udpService.isConnected()) {
            udpService.disConnect();
        } else {
            MLog.i("udpNetService is not connected");
        }
    }

    private VolumeCallback volumeCallback;

    /**
     * Engine volume events are re-posted to the main thread. volumeCallback is read when the
     * runnable runs, so a callback set to null after posting still suppresses the report.
     */
    private VolumeCallback volumeListener = new VolumeCallback() {
        @Override
        public void onVolumeLevel(final String volumeContext, final int volumeLevel) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (volumeCallback != null) {
                        volumeCallback.onVolumeLevel(volumeContext, volumeLevel);
                    }
                }
            });

        }
    };
}
