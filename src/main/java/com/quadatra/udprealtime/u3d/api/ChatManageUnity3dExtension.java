/*
 * Bridges a Unity game to a native voice and chat library. Unity calls the public methods, which
 * build request objects from stored session data and hand them to the library. Library callbacks
 * are turned into JSON strings and sent back to one Unity GameObject through
 * UnityPlayer.UnitySendMessage. ChatSDKInit must run first, because it records the GameObject name
 * that all Unity messages target and registers this object as the message listener before
 * initializing the library. ChatSDKLogin then stores the user and room in the shared Info object,
 * which mic, logout and send requests read, and it turns on volume reporting. Results arrive
 * asynchronously through onMessage, onStatus, onSend and onVolumeLevel, chosen by integer code,
 * while recording and playback report through callbacks passed with each call.
 */
package com.quadatra.udprealtime.u3d.api;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadatra.udprealtime.u3d.api.mode.Info;
import com.quadatra.udprealtime.u3d.api.mode.UnityMessageNotity;
import com.quadatra.voice.lib.QuadaTraLib;
import com.quadatra.voice.lib.interfaces.PlayCallback;
import com.quadatra.voice.lib.interfaces.RecordCallback;
import com.quadatra.voice.lib.model.RecordParam;
import com.quadatra.voice.lib.model.VoiceFileInfo;
import com.quadatra.voice.lib.model.VoiceParam;
import com.quadatra.voice.lib.model.msg.Login;
import com.quadatra.voice.lib.model.msg.LoginNotify;
import com.quadatra.voice.lib.model.msg.LoginRes;
import com.quadatra.voice.lib.model.msg.Logout;
import com.quadatra.voice.lib.model.msg.LogoutNotify;
import com.quadatra.voice.lib.model.msg.LogoutRes;
import com.quadatra.voice.lib.model.msg.MicReq;
import com.quadatra.voice.lib.model.msg.MicReqRes;
import com.quadatra.voice.lib.model.msg.MultiMessage;
import com.lib.commonlib.dispatch.MessageCallback;
import com.lib.commonlib.utils.DataJsonTranslation;
import com.norletix.audio.interfaces.VolumeCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Implements both the library's message callback and its volume callback, so one object issues
 * requests and also receives their results; its state lives in gameObjectName, info and
 * voiceParam.
 */
public class ChatManageUnity3dExtension implements MessageCallback, VolumeCallback
{
    /**
     * Target of every UnitySendMessage call in this class; it is null until ChatSDKInit sets it.
     */
    private String gameObjectName;
    /**
     * Method names on the Unity GameObject, each passed as the second argument of
     * UnitySendMessage, so they must match the receiving script's method names exactly.
     */
    private final String RESP_METHOD_METHOD_onSDKInitDidFinish = "onSDKInitDidFinish";
    private final String RESP_METHOD_METHOD_onLoginResp = "onLoginResp";
    private final String RESP_METHOD_METHOD_onLogoutResp = "onLogoutResp";
    private final String RESP_METHOD_METHOD_onChatMicResp = "onChatMicResp";
    private final String RESP_METHOD_METHOD_onSendRealTimeVoiceMessageError = "onSendRealTimeVoiceMessageError";
    private final String RESP_METHOD_METHOD_onSendTextMessageResp = "onSendTextMessageResp";
    private final String RESP_METHOD_METHOD_onTextMessageNotify = "onTextMessageNotify";
    private final String RESP_METHOD_METHOD_onUploadVoiceResp = "onUploadVoiceResp";
    private final String RESP_METHOD_METHOD_onRecognizeResp = "onRecognizeResp";
    private final String RESP_METHOD_METHOD_onRecordCompleteNotify = "onRecordCompleteNotify";
    private final String RESP_METHOD_METHOD_onPlayAudioCompleteNotify = "onPlayAudioCompleteNotify";
    private final String RESP_METHOD_METHOD_onReconnectSuccess = "onReconnectSuccess";
    private final String RESP_METHOD_METHOD_onLoginNotify = "onLoginNotify";
    private final String RESP_METHOD_METHOD_onLogoutNotify = "onLogoutNotify";

    private String TAG = "Unity_android";
    private static ChatManageUnity3dExtension chatManageUnity3dExtension;
    /**
     * Built in ChatSDKInit from the converted env and the chosen stream type, then handed to the
     * library's init.
     */
    private VoiceParam voiceParam;
    /**
     * Holds appId and env from ChatSDKInit and roomId and userId from ChatSDKLogin; mic, logout,
     * sendMessage and onVolumeLevel read it, so before login they see whatever Info starts with.
     */
    private Info info = new Info();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ChatManageUnity3dExtension(){
        Log.i(TAG, "ChatManageUnity3dExtension");
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * constructor stays public, so code that calls new gets a separate object with its own Info.
     */
    public static ChatManageUnity3dExtension Instance()
    {
        if (chatManageUnity3dExtension == null)
        {
            chatManageUnity3dExtension = new ChatManageUnity3dExtension();
            Log.d("Unity_android", "chatManageUnity3dExtension aleard new");
        }
        return chatManageUnity3dExtension;

    }

    /**
     * Keeps null out of the fields sent to Unity by replacing it with an empty string.
     */
    private String nullToEmpty(String value)
    {
        if (value == null) return "";
        return value;
    }

    /**
     * Builds the mic request from the stored app, room and user ids, so those ids only carry
     * values after init and login; the MicReqRes reply is handled in onMessage under code 6.
     */
    private void micAtion(byte type){
        final MicReq micReq = new MicReq();
        micReq.setMicType(type);
        micReq.setAppId(info.getAppId());
        micReq.setRoomId(info.getRoomId());
        micReq.setUserId(info.getUserId());
        QuadaTraLib.getInstance().sendMessage(micReq);
    }

    public void ChatMic(boolean onOff){
        Log.i(TAG, "ChatMic: OnOff="+onOff);
        // true sends mic type 1 and false sends 0; the reply's mic type is passed back to Unity as
        // onoff.
        if(onOff) {micAtion((byte) 1);}
        if(!onOff) {micAtion((byte) 0);}
    }

    public void ChatSDKInit(int env, String appId, int playMode, String gameObjectName){
        TAG = "Unity_android";
        this.gameObjectName = gameObjectName;
        // Swaps env values 0 and 1 before storing it: Unity's 0 becomes 1 and 1 becomes 0, while
        // any other value, such as 2, passes through unchanged.
        if(env==0){
            env=1;
        }else if(env==1){
            env = 0;
        }
        Log.i(TAG, "ChatSDKInit: env="+env+",appId="+appId+", mPlayModeV="+playMode+", gameObjectName="+gameObjectName);
        info.setAppId(appId);
        info.setEnv(env);

//      设置音频数据流的类型
        VoiceParam.Builder builder = VoiceParam.create();
        // playMode 0 plays through the voice-call stream; any other value uses the music stream.
        if(playMode == 0){
            builder.setStreamType(AudioManager.STREAM_VOICE_CALL);
        }else {
            builder.setStreamType(AudioManager.STREAM_MUSIC);
        }
        voiceParam = builder.setEnv(info.getEnv()).builder();

        // Registering before init lets onStatus receive any status the library reports while it
        // initializes.
        QuadaTraLib.getInstance().addMessageCallback(ChatManageUnity3dExtension.this);
        QuadaTraLib.getInstance().init(UnityPlayer.currentActivity, appId, voiceParam);
    }

    public void ChatSDKLogin(String userId, String roomId){
        Log.i(TAG, "ChatSDKLogin: userId="+userId+",roomId="+roomId+",appId="+info.getAppId());
        // The ids are stored before sending so that later mic, logout and send calls reuse them;
        // the login result returns in onMessage under code 2.
        info.setRoomId(roomId);
        info.setUserId(userId);
//      登录消息
        final Login loginReq = new Login();
        loginReq.setAppId(info.getAppId());
        loginReq.setRoomId(roomId);
        loginReq.setUserId(userId);
        QuadaTraLib.getInstance().sendMessage(loginReq);
        // 设置音量回调
        QuadaTraLib.getInstance().setVolumeCallback(ChatManageUnity3dExtension.this);
    }

    /**
     * Removes this listener first, then releases the library; Info and gameObjectName are kept, so
     * they hold their old values until a new ChatSDKInit and login overwrite them.
     */
    public void Release(){
        Log.i(TAG, "Release");
        QuadaTraLib.getInstance().removeMessageCallback(ChatManageUnity3dExtension.this);
        QuadaTraLib.getInstance().release();
    }

    // 是否正在播放语音文件
    public boolean isPlaying(){
        boolean playing = QuadaTraLib.getInstance().getVoiceFileService().isPlaying();
        Log.i(TAG, "isPlaying="+playing);
        return playing;
    }

    // 是否正在录音
    public boolean isRecording(){
        boolean recording = QuadaTraLib.getInstance().getVoiceFileService().isRecording();
        Log.i(TAG, "isRecording="+recording);
        return recording;
    }


    /**
     * Sends a logout built from the stored ids without clearing them; the LogoutRes reply is
     * handled in onMessage under code 4.
     */
    public void logout(){
        Log.i(TAG, "logout: : userId="+info.getUserId()+",roomId="+info.getRoomId()+",appId="+info.getAppId());
        final Logout logoutReq = new Logout();
        logoutReq.setAppId(info.getAppId());
        logoutReq.setRoomId(info.getRoomId());
        logoutReq.setUserId(info.getUserId());
        QuadaTraLib.getInstance().sendMessage(logoutReq);
    }

    @Override
    public void onMessage(int code, final Object message) {
        Log.i(TAG, "onMessage=== msgCode : " + code + " msg : " + DataJsonTranslation.objectToJson(message));
        // Each code is cast to the response type it carries, and codes without a case are only
        // logged. Result JSON is built by concatenation; for example, result 0 with msg ok gives
        // {"result":0,"msg":"ok"}.
        switch (code) {
            case 2: {
                Log.i(TAG, "login success");
                LoginRes res = (LoginRes) message;
                String json= "{\"result\":"+res.getResult()+",\"msg\":\""+res.getMsg()+"\"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onLoginResp, json);
            }
            break;
            case 4: {
                Log.i(TAG, "logout success");
                LogoutRes res = (LogoutRes) message;
                String json= "{\"result\":"+res.getResult()+",\"msg\":\""+res.getMsg()+"\"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onLogoutResp, json);
            }
                break;
            case 6: {
                MicReqRes res = (MicReqRes) message;
                String json= "{\"result\":"+res.getResult()+",\"msg\":\""+res.getMsg()+"\",\"onoff\":"+res.getMicType()+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onChatMicResp, json);
            }
            break;
            case 18: {
                Log.i(TAG, "messageNotify:" + DataJsonTranslation.objectToJson(message));
                // Incoming chat message: null fields become empty strings, msgBody and ext1 are
                // always empty, and ext2 carries the value that sendMessage fills from expand.
                MultiMessage multiMessage = (MultiMessage) message;
                UnityMessageNotity messageNotify = new UnityMessageNotity();
                messageNotify.setAppId(nullToEmpty(multiMessage.getAppId()));
                messageNotify.setRoomId(nullToEmpty(multiMessage.getRoomId()));
                messageNotify.setUserId(nullToEmpty(multiMessage.getUserId()));
                messageNotify.setMsgType(multiMessage.getMsgType());
                messageNotify.setMsgBody("");
                messageNotify.setTextMsg(nullToEmpty(multiMessage.getTextMsg()));
                messageNotify.setVoiceUrl(nullToEmpty(multiMessage.getVoiceUrl()));
                messageNotify.setExt1("");
                messageNotify.setExt2(nullToEmpty(multiMessage.getExt2()));

                String json = DataJsonTranslation.objectToJson(messageNotify);
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onTextMessageNotify, json);
            }
                break;
            case 20:{
                LoginNotify res = (LoginNotify) message;
                Log.i(TAG, res.getUserId() + " login");
                // A user's login in the room is reported with the app, room and user ids as quoted
                // strings; code 21 does the same for logout.
                String json= "{\"appId\":\""+res.getAppId()+"\",\"roomId\":\""+res.getRoomId()+"\",\"userId\":\""+res.getUserId()+"\"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onLoginNotify, json);
            }
            break;
            case 21:{
                LogoutNotify res = (LogoutNotify) message;
                Log.i(TAG, res.getUserId() + " logout");
                String logoutNotify= "{\"appId\":\""+res.getAppId()+"\",\"roomId\":\""+res.getRoomId()+"\",\"userId\":\""+res.getUserId()+"\"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onLogoutNotify, logoutNotify);
            }
            break;
        }
    }

    /**
     * Errors are only logged, and nothing is forwarded to Unity.
     */
    @Override
    public void onError(int code, Object error) {
        Log.i(TAG, "onError=== errorCode : " + code + " info : " + DataJsonTranslation.objectToJson(error));
    }

    @Override
    public void onStatus(final int status, final Object extra) {
        Log.i(TAG, "onStatus=== status : " + status + " statusInfo : " + DataJsonTranslation.objectToJson(extra));
        // Status 1 reports a failed init with result -1 and status 3 a successful init with result
        // 0, both through onSDKInitDidFinish. Status 5 only logs a hint about the recording format
        // and sample rate, and any other status is only logged.
        switch (status) {
            case 1: {
                String json= "{\"result\":-1,\"msg\":\"not init\"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onSDKInitDidFinish, json);
            }
            break;
            case 3: {
                String json= "{\"result\":0,\"msg\":\" \"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onSDKInitDidFinish, json);
            }
            break;
            case 5: {
                Log.d(TAG, "请检查录音编码格式和采样率 ");

            }
            break;
        }
    }

    /**
     * Skips the local user's own level, comparing ids null-safely so that a null userId matches a
     * null stored id. Other users' levels go out through onTextMessageNotify with msgType 0 and
     * avgPower set to volume / 10; for example, 57 becomes "5.7".
     */
    @Override
    public void onVolumeLevel(String userId, int volume) {
        // 不上报自己的音量
        if (userId == null ? info.getUserId() == null : userId.equals(info.getUserId())) {
            return;
        }
        Log.i(TAG, "onVolumeLevel=== userId : " + userId + " level : " + volume);
        UnityMessageNotity messageNotify = new UnityMessageNotity();
        messageNotify.setAppId(nullToEmpty(info.getAppId()));
        messageNotify.setRoomId(nullToEmpty(info.getRoomId()));
        messageNotify.setUserId(nullToEmpty(userId));
        messageNotify.setMsgType((byte)0);
        messageNotify.setMsgBody("");
        messageNotify.setTextMsg("");
        messageNotify.setVoiceUrl("");
        messageNotify.setExt1("");
        messageNotify.setExt2("");
        messageNotify.setAvgPower(String.valueOf(volume / 10.0f));
        String json = DataJsonTranslation.objectToJson(messageNotify);
        UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onTextMessageNotify, json);
    }

    /**
     * Callback reporting the result of sending a message
     *
     * @param status true means send action is success, false means send action is fail
     * @param msgCode msg of cmd code
     * @param sendMsg  Object message sent
     */
    @Override
    public void onSend(final boolean status, final int msgCode, final Object sendMsg) {
        Log.d(TAG, "onSend=== status : " + status + " msgCode : " + msgCode);
        if (!status) {
            Log.e(TAG, "发送失败:"+DataJsonTranslation.objectToJson(sendMsg));
        }
        // Only code 18, the MultiMessage sent by sendMessage, is reported to Unity: result 0 on
        // success and -1 on failure. Here expand is the current millisecond time as text, not the
        // expand passed to sendMessage.
        switch (msgCode) {
            case 18: {
                MultiMessage multiMessage = (MultiMessage) sendMsg;
                String json = "";
                if (status) {
                    json = "{\"result\":0,\"msg\":\" \",\"expand\":\"" + String.valueOf(System.currentTimeMillis()) + "\"}";
                } else {
                    json = "{\"result\":-1,\"msg\":\"send message fail\",\"expand\":\"" + String.valueOf(System.currentTimeMillis()) + "\"}";
                }
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onSendTextMessageResp, json);
            }
                break;
        }
    }


    /**
     * Stamps the stored room, user and app ids and puts expand in ext2. msgCode 1 sends text only,
     * 2 sends the voice URL only and 3 sends both; any other code builds the message but sends
     * nothing.
     */
    public void sendMessage(String sendText, String voiceUrl, int msgCode, String expand) { // 发送消息
        Log.i(TAG, "sendMessage: getAppId="+info.getAppId()+",getRoomId="+info.getRoomId()+
                ",getUserId="+info.getUserId()+",text="+sendText+",url="+voiceUrl+",msgType="+msgCode);
        final MultiMessage multiMessage = new MultiMessage();
        multiMessage.setRoomId(info.getRoomId());
        multiMessage.setUserId(info.getUserId());
        multiMessage.setAppId(info.getAppId());
        multiMessage.setExt2(nullToEmpty(expand));
        switch (msgCode){
            case 1:
                // 发送文字消息
                multiMessage.setMsgType((byte) 0x01);
                multiMessage.setTextMsg(nullToEmpty(sendText));
                multiMessage.setVoiceUrl("");
                QuadaTraLib.getInstance().sendMessage(multiMessage);
                break;
            case 2:
                // 发送语音消息
                multiMessage.setMsgType((byte) 0x02);
                multiMessage.setTextMsg("");
                multiMessage.setVoiceUrl(nullToEmpty(voiceUrl));
                QuadaTraLib.getInstance().sendMessage(multiMessage);
                break;
            case 3:
                // 发送文字和语音消息
                multiMessage.setMsgType((byte) 0x03);
                multiMessage.setTextMsg(nullToEmpty(sendText));
                multiMessage.setVoiceUrl(nullToEmpty(voiceUrl));
                QuadaTraLib.getInstance().sendMessage(multiMessage);
                break;
        }
    }

    /**
     * true stops pulling every stream and false restarts it; startPull(userId) and
     * stopPull(userId) give per-user control.
     */
    public void setPausePlayRealAudio(boolean isPause){ // 暂停或恢复收听所有语音
        Log.i(TAG, "setPausePlayRealAudio: isPause="+isPause);
        if(isPause) {QuadaTraLib.getInstance().stopPull();}
        if(!isPause){QuadaTraLib.getInstance().startPull();}
    }

    // 播放本地语音文件
    public void startPlayVoice(String voiceUrl) {
        Log.i(TAG, "startPlayVoice: filePath="+voiceUrl);
        // Both outcomes report through onPlayAudioCompleteNotify: an error carries the library's
        // error code as result and a normal finish carries 0, while onStart only logs.
        // playSequenceId is the millisecond clock cast to int, which keeps only the low 32 bits,
        // so it can be negative.
        QuadaTraLib.getInstance().getVoiceFileService().startPlayVoice(voiceUrl, new PlayCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.e(TAG, "startPlayVoice: "+"onError:errorCode="+errorCode+", errorInfo="+errorInfo);
                String json = "{\"result\":"+errorCode+",\"msg\":\""+errorInfo+"\",\"playSequenceId\":"+(int)System.currentTimeMillis()+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onPlayAudioCompleteNotify, json);
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "startPlayVoice: onFinish");
                String json = "{\"result\":0,\"msg\":\" \",\"playSequenceId\":"+(int)System.currentTimeMillis()+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onPlayAudioCompleteNotify, json);
            }

            @Override
            public void onStart() {
                Log.i(TAG, "startPlayVoice: onStart");
            }
        });
    }

    // 播放语音文件通过指定url模式
    void startPlayVoiceByUrl(String voiceUrl){
        Log.i(TAG, "startPlayVoiceByUrl: url="+voiceUrl);
        // Reports exactly like startPlayVoice but plays from a URL and passes null as the second
        // argument; unlike the other entry points, it is not public.
        QuadaTraLib.getInstance().getVoiceFileService().startPlayVoiceByUrl(voiceUrl, null, new PlayCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.e(TAG, "startPlayVoiceByUrl: "+"onError:errorCode="+errorCode+", errorInfo="+errorInfo);
                String json = "{\"result\":"+errorCode+",\"msg\":\""+errorInfo+"\",\"playSequenceId\":"+(int)System.currentTimeMillis()+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onPlayAudioCompleteNotify, json);
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "startPlayVoiceByUrl: onFinish");
                String json = "{\"result\":0,\"msg\":\" \",\"playSequenceId\":"+(int)System.currentTimeMillis()+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onPlayAudioCompleteNotify, json);
            }

            @Override
            public void onStart() {
                Log.i(TAG, "startPlayVoiceByUrl: onStart");
            }
        });
    }

    // 只拉取指定人的流
    public void startPull(String userId) {
        Log.i(TAG, "startPull: userId="+userId);
        // Per-user counterpart of the resume in setPausePlayRealAudio; stopPull(userId) undoes it.
        QuadaTraLib.getInstance().startPull(userId);
    }

    // 开始录音
    public void startRecord(int mode) {
        Log.i(TAG, "startRecord: mode="+mode);
        // Maps Unity's mode to the library's: 1 becomes 2, 2 becomes 3 and 3 becomes 1, and any
        // other value keeps the default 1, so mode 0 records with mode 1.
        int recordMode = 1;
        if(mode==1){
            recordMode = 2;
        }else if(mode==2){
            recordMode = 3;
        }else if(mode==3){
            recordMode = 1;
        }
        // fileId is the current millisecond time as text, so two recordings get the same id only
        // if they start in the same millisecond.
        RecordParam param = RecordParam.create().setMode(recordMode).setFileId(String.valueOf(System.currentTimeMillis())).builder();
        QuadaTraLib.getInstance().getVoiceFileService().startVoiceRecord(param, new RecordCallback() {
            @Override
            public void onError(int errorCode, String errorInfo, RecordParam param) {
                Log.e(TAG, "startRecord: "+"onError:errorCode="+errorCode+", errorInfo="+errorInfo);
                // Uses the file path from the callback's own param, empty if null, and the
                // library's error code as result.
                String json = "{\"result\":"+errorCode+",\"msg\":\""+errorInfo+"\",\"filePath\":\""+nullToEmpty(param.getFilePath())+"\"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onRecordCompleteNotify, json);
            }

            @Override
            public void onFinish(VoiceFileInfo info) {
                Log.i(TAG, "startRecord: "+"onFinish="+DataJsonTranslation.objectToJson(info));
                String json = "{\"result\":"+0+",\"msg\":\" \",\"filePath\":\""+nullToEmpty(info.getFilePath())+"\",\"voiceDuration\":"+(int) info.getDuration()+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onRecordCompleteNotify, json);

                String json1 = "{\"result\":"+0+",\"msg\":\" \",\"voiceUrl\":"+JSONObject.quote(nullToEmpty(info.getUrl()))+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onUploadVoiceResp, json1);

                String json2 = "{\"result\":"+0+",\"msg\":\" \",\"text\":"+JSONObject.quote(nullToEmpty(info.getText()))+",\"voiceUrl\":"+JSONObject.quote(nullToEmpty(info.getUrl()))+"}";
                UnityPlayer.UnitySendMessage(gameObjectName, RESP_METHOD_METHOD_onRecognizeResp, json2);
            }

            @Override
            public void onStart(RecordParam param) {
                Log.i(TAG, "startRecord: "+"onStart="+DataJsonTranslation.objectToJson(param));
            }
        });
    }

    // 停止播放
    public void stopPlayVoice() {
        Log.i(TAG, "stopPlayVoice");
        // Acts on the same voice file service that both play methods and isPlaying use.
        QuadaTraLib.getInstance().getVoiceFileService().stopPlayVoice();
    }

    // 停止拉取指定人的流
    public void stopPull(String userId) {
        Log.i(TAG, "stopPull: userId="+userId);
        QuadaTraLib.getInstance().stopPull(userId);
    }

    // 停止录音
    public void stopRecord() {
        Log.i(TAG, "stopRecord");
        // Sends nothing to Unity itself; the recording's results come from the RecordCallback
        // given in startRecord.
        QuadaTraLib.getInstance().getVoiceFileService().stopVoiceRecord();
    }

}
