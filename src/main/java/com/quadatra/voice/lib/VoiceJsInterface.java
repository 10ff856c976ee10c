/*
 * Bridges a WebView page to QuadaTraLib in both directions. Page scripts call the
 * @JavascriptInterface methods, which turn JSON strings into message, parameter and record objects
 * and hand them to the library; library events arrive through messageCallback and are serialized
 * to JSON and pushed back by evaluating global JavaScript functions such as onMessage or onStatus.
 * configure must run before any page call, because those methods use voiceLib without a null
 * check. release detaches the callback and drops the WebView, so later pushes are only logged, and
 * the last login from the page is resent when status 3 arrives.
 */
package com.quadatra.voice.lib;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quadatra.voice.lib.common.AppInfoHolder;
import com.quadatra.voice.lib.interfaces.PlayCallback;
import com.quadatra.voice.lib.interfaces.RecordCallback;
import com.quadatra.voice.lib.model.Info;
import com.quadatra.voice.lib.model.RecordParam;
import com.quadatra.voice.lib.model.VoiceFileInfo;
import com.quadatra.voice.lib.model.VoiceParam;
import com.quadatra.voice.lib.model.msg.Login;
import com.quadatra.voice.lib.model.msg.Logout;
import com.quadatra.voice.lib.model.msg.MicReq;
import com.quadatra.voice.lib.model.msg.MultiMessage;
import com.quadatra.voice.lib.model.msg.base.BaseMessage;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.dispatch.MessageCallback;
import com.lib.commonlib.utils.DataJsonTranslation;
import com.lib.commonlib.utils.MLog;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class VoiceJsInterface {
    private WebView webView;
    private QuadaTraLib voiceLib;
    /**
     * Last Login sent by the page; set by sendMessage command 1, cleared by command 3 and by
     * release, and resent by messageCallback on status 3.
     */
    private Login loginMessage;

    /**
     * Builds a javascript: URL and evaluates it; null params calls methodName() with no argument,
     * otherwise the text is escaped and passed as one single-quoted string, e.g. onPlayError with
     * 2 : it's gives javascript:(onPlayError)('2 : it\'s').
     */
    private void callJs(String methodName, String params) {
        if (webView != null) {
            // The script's return value is not used, so this callback does nothing.
            ValueCallback<String> valueCallback = new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            };
            if (params == null) {
                String script = "javascript:" + methodName + "()";
                webView.evaluateJavascript(script, valueCallback);
            } else {
                String script = "javascript:(" + methodName + ")('" + escapeJs(params) + "')";
                webView.evaluateJavascript(script, valueCallback);
            }
        } else {
            MLog.d("mWebView  null");
        }
    }

    // keeps the argument inside the single-quoted js string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first because doing it later would also double the backslashes
        // just added before quotes: a'b becomes a\'b here, but would become a\\'b, where the quote
        // closes the literal.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // message dispatch to js
    private MessageCallback messageCallback = new MessageCallback() {
        @Override
        public void onSend(boolean isSuccess, int msgCode, Object data) {
            // These casts expect dispatch to pass BaseMessage objects here and Strings to onStatus
            // and onError; any other type raises ClassCastException.
            notifySend(isSuccess, msgCode, (BaseMessage) data);
        }

        @Override
        public void onMessage(int cmd, Object data) {
            notifyMessage(cmd, (BaseMessage) data);
        }

        @Override
        public void onStatus(int status, Object data) {
            // On status 3 the held Login is resent before the status goes to the page, but only if
            // the page has logged in and configure has set voiceLib.
            switch (status) {
                case 3:
                    if (loginMessage != null) {
                        if (voiceLib != null) {
                            voiceLib.sendMessage(loginMessage);
                        }
                    }
                    break;
            }
            notifyStatus(status, (String) data);
        }

        @Override
        public void onError(int err, Object msg) {
            notifyError(err, (String) msg);
        }
    };

    /**
     * voiceLib is kept, so bridge calls still reach the library after release, but callJs then
     * sees a null webView and only logs.
     */
    public void release() {
        webView = null;
        loginMessage = null;
        if (voiceLib != null) {
            voiceLib.removeMessageCallback(messageCallback);
        }
    }


    /**
     * Only the message JSON reaches the page; cmd is not passed on, and notifySend likewise drops
     * isSuccess and msgCode.
     */
    public <Msg extends BaseMessage> void notifyMessage(int cmd, Msg message) {
        callJs("onMessage", DataJsonTranslation.objectToJson(message));
    }

    public <Msg extends BaseMessage> void notifySend(boolean isSuccess, int msgCode, Msg message) {
        callJs("onSend", DataJsonTranslation.objectToJson(message));
    }

    /**
     * Status and error codes are wrapped with their text in an Info object so the page receives a
     * single JSON argument.
     */
    public void notifyStatus(int status, String data) {
        callJs("onStatus", DataJsonTranslation.objectToJson(new Info(status, data)));
    }

    public void notifyError(int err, String msg) {
        callJs("onError", DataJsonTranslation.objectToJson(new Info(err, msg)));
    }

    void notifyRecordStart() {
        callJs("onRecordStart", null);
    }

    void notifyRecordFinish(VoiceFileInfo voiceFileInfo) {
        callJs("onRecordFinish", DataJsonTranslation.objectToJson(voiceFileInfo));
    }

    void notifyRecordError(int err, String msg) {
        callJs("onRecordError", DataJsonTranslation.objectToJson(new Info(err, msg)));
    }

    private void notifyPlayStart() {
        callJs("onPlayStart", null);
    }

    private void notifyPlayStop() {
        callJs("onPlayStop", null);
    }

    /**
     * Sent as plain text rather than JSON, e.g. code 2 with message busy arrives as 2 : busy.
     */
    private void notifyPlayError(int errorCode, String errorMessage) {
        callJs("onPlayError", String.valueOf(errorCode) + " : " + errorMessage);
    }


    /**
     * Registers messageCallback with the shared dispatch each time it is called; release removes
     * it.
     */
    public void configure(WebView webView, QuadaTraLib voiceLib) {
        MLog.d("config webview");
        this.webView = webView;
        this.voiceLib = voiceLib;
        this.voiceLib.addMessageCallback(messageCallback);
    }

    @JavascriptInterface
    //初始化sdk
    public void init(String appId, String param) {
        MLog.d("appid : " + appId + ", init  param : " + param);
        VoiceParam voiceParam = DataJsonTranslation.jsonToObject(param, VoiceParam.class);
        voiceLib.init(CommonLib.getInstance().getContext(), appId, voiceParam);
    }

    @JavascriptInterface
    public void sendMessage(String cmd, String body) {
        MLog.d("messageId : " + cmd + ", jsonMessage : " + body);
        if (!TextUtils.isEmpty(body)) {
            // cmd must be a decimal integer or parseInt throws NumberFormatException; 1 sends a
            // Login and records its room id in AppInfoHolder, 5 sends a MicReq, 3 a Logout, 18 a
            // MultiMessage, and any other value is ignored without a log.
            switch (Integer.parseInt(cmd)) {
                case 1:
                    loginMessage = DataJsonTranslation.jsonToObject(body, Login.class);
                    AppInfoHolder.getInstance().setRoomId(loginMessage.getRoomId());
                    voiceLib.sendMessage(loginMessage);
                    break;
                case 5:
                    MicReq micReq = DataJsonTranslation.jsonToObject(body, MicReq.class);
                    voiceLib.sendMessage(micReq);
                    break;
                case 3:
                    // Dropping the held login first stops a later status 3 from resending the
                    // Login after this logout.
                    loginMessage = null;
                    Logout logout = DataJsonTranslation.jsonToObject(body, Logout.class);
                    voiceLib.sendMessage(logout);
                    break;
                case 18:
                    MultiMessage multiMessage = DataJsonTranslation.jsonToObject(body, MultiMessage.class);
                    voiceLib.sendMessage(multiMessage);
                    break;
                default:
                    break;
            }
        } else {
            MLog.d("jsonMessage is empty");
        }
    }

    @JavascriptInterface
    public void startPush() {
        voiceLib.startPush();
    }

    @JavascriptInterface
    public void stopPush() {
        voiceLib.stopPush();
    }

    @JavascriptInterface
    public void startPull() {
        voiceLib.startPull();
    }

    @JavascriptInterface
    public void stopPull() {
        voiceLib.stopPull();
    }

    @JavascriptInterface
    public void startPull(String userId) {
        MLog.d("startPull userId : " + userId);
        voiceLib.startPull(userId);
    }

    @JavascriptInterface
    public void stopPull(String userId) {
        MLog.d("stopPull userId : " + userId);
        voiceLib.stopPull(userId);

    }

    @JavascriptInterface
    // 开始录音
    public void startVoiceRecord(String recordParam) {
        MLog.d("jsonRecordParam : " + recordParam);
        RecordParam param = null;
        // An empty or null argument records with a default RecordParam of mode 3.
        if (TextUtils.isEmpty(recordParam)) {
            param = RecordParam.create().setMode(3).builder();
        } else {
            param = DataJsonTranslation.jsonToObject(recordParam, RecordParam.class);
        }
        // getVoiceFileService throws if the library is not initialized, so this and the other
        // record and play methods fail before init.
        voiceLib.getVoiceFileService().startVoiceRecord(param, new RecordCallback() {
            @Override
            public void onStart(RecordParam recordParam) {
                notifyRecordStart();
            }

            @Override
            public void onFinish(VoiceFileInfo voiceFileInfo) {
                notifyRecordFinish(voiceFileInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage, RecordParam recordParam) {
                notifyRecordError(errorCode, errorMessage);
            }
        });
    }

    @JavascriptInterface
    // 停止录音
    public void stopVoiceRecord() {
        voiceLib.getVoiceFileService().stopVoiceRecord();
    }

    @JavascriptInterface
    // 播放录音文件本地路径
    public void startPlayVoice(String voiceFilePath) {
        MLog.d("voiceFilePath : " + voiceFilePath);
        voiceLib.getVoiceFileService().startPlayVoice(voiceFilePath, new PlayCallback() {
            @Override
            public void onStart() {
                notifyPlayStart();
            }

            @Override
            public void onFinish() {
                notifyPlayStop();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyPlayError(errorCode, errorMessage);
            }
        });
    }

    @JavascriptInterface
    // 播放录音文件url
    public void startPlayVoiceByUrl(String voiceFileUrl) {
        MLog.d("voiceFileUrl : " + voiceFileUrl);
        voiceLib.getVoiceFileService().startPlayVoiceByUrl(voiceFileUrl, null, new PlayCallback() {

            @Override
            public void onStart() {
                notifyPlayStart();
            }

            @Override
            public void onFinish() {
                notifyPlayStop();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyPlayError(errorCode, errorMessage);
            }
        });
    }

    @JavascriptInterface
    public void stopPlayVoice() {
        voiceLib.getVoiceFileService().stopPlayVoice();
    }
}
