/*
 * Process-wide singleton entry point for the voice library: it stores the application context,
 * registers listeners with the shared MessageDispatch and passes its VoiceService calls on to an
 * inner VoiceServiceImpl. The initFlag field gates that forwarding; init must succeed first, and
 * release clears the flag so init can run again. Before init, delegated calls report status 1
 * through MessageDispatch instead of throwing, while getVoiceFileService throws. configWebView can
 * also expose a VoiceJsInterface to page scripts, which calls back into this same instance.
 */
package com.quadatra.voice.lib;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quadatra.voice.lib.engine.VoiceFileServiceImpl;
import com.quadatra.voice.lib.engine.VoiceServiceImpl;
import com.quadatra.voice.lib.interfaces.VoiceFileService;
import com.quadatra.voice.lib.interfaces.VoiceService;
import com.quadatra.voice.lib.model.VoiceParam;
import com.quadatra.voice.lib.model.msg.base.BaseMessage;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.dispatch.MessageCallback;
import com.lib.commonlib.dispatch.MessageDispatch;
import com.lib.commonlib.utils.MLog;
import com.norletix.audio.interfaces.VolumeCallback;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class QuadaTraLib implements VoiceService {
    private VoiceParam mVoiceParam;
    private VoiceService mVoiceService;
    private VoiceFileService voiceFileService;
    private VoiceJsInterface voiceJsInterface;
    /**
     * volatile lets the unlocked first check in getInstance see a fully built object once another
     * thread has published it.
     */
    private static volatile QuadaTraLib instance = null;
    private boolean initFlag = false;

    private QuadaTraLib() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock after creation, and the inner
     * test under the class lock stops two racing threads from each creating an instance.
     */
    public static QuadaTraLib getInstance() {
        if (instance == null) {
            synchronized (QuadaTraLib.class) {
                if (instance == null) {
                    instance = new QuadaTraLib();
                }
            }
        }
        return instance;
    }

    public void addMessageCallback(MessageCallback messageCallback) {
        MessageDispatch.getInstance().addMessageCallback(messageCallback);
    }

    public void removeMessageCallback(MessageCallback messageCallback) {
        MessageDispatch.getInstance().removeMessageCallback(messageCallback);
    }

    /**
     * Requires a non-null context, which it stores in CommonLib before touching the WebView; a
     * null webView just skips the bridge setup. One VoiceJsInterface is created on first use and
     * reused, and page scripts reach it under the name voiceLib.
     */
    public void configWebView(Context context, WebView webView) {
        if (context == null) {
            throw new NullPointerException("applicationContext context is null");
        } else {
            CommonLib.getInstance().setContext(context);
        }
        if (webView != null) {
            if (voiceJsInterface == null) {
                voiceJsInterface = new VoiceJsInterface();
            }
            webView.addJavascriptInterface(voiceJsInterface, "voiceLib");
            // Passes the singleton so the bridge's JavaScript calls go through this object's
            // initFlag checks.
            voiceJsInterface.configure(webView, instance);
        }
    }

    /**
     * Unlike the delegating methods, this throws when init has not run; the file service is built
     * on the first successful call and that same object is returned afterwards, including after
     * release.
     */
    public VoiceFileService getVoiceFileService() {
        if (!initFlag) {
            throw new RuntimeException("voice service have not config");
        }
        if (voiceFileService == null) {
            voiceFileService = new VoiceFileServiceImpl();
        }
        return voiceFileService;
    }

    @Override
    public void init(Context applicationContext, String appId, VoiceParam voiceParam) {
        // A second init while initialized is ignored, so a new appId or new parameters take effect
        // only after release.
        if (!initFlag) {
            if (applicationContext == null || TextUtils.isEmpty(appId) ) {
                throw new NullPointerException("applicationContext context is null");
            } else {
                CommonLib.getInstance().setContext(applicationContext);
            }
            if (TextUtils.isEmpty(appId)) {
                throw new NullPointerException("appId is null");
            }
            MLog.i("voice service config");
            // A null voiceParam is replaced by a default built through the VoiceParam builder.
            if (voiceParam == null) {
                mVoiceParam = VoiceParam.create().builder();
            } else {
                mVoiceParam = voiceParam;
            }
            // VERSION_1, VERSION_2 and any unknown version all yield a VoiceServiceImpl.
            switch (mVoiceParam.getVersion()) {
                case VoiceParam.VERSION_1:
                    mVoiceService = new VoiceServiceImpl();
                    break;
                case VoiceParam.VERSION_2:
                default:
                    mVoiceService = new VoiceServiceImpl();
                    break;
            }
            mVoiceService.init(applicationContext, appId, mVoiceParam);
            // Set only after the inner init returns, so an exception there leaves the library
            // uninitialized and a later init can retry.
            initFlag = true;
        }
    }

    @Override
    public <Msg extends BaseMessage> void sendMessage(Msg message) {
        if (initFlag) {
            mVoiceService.sendMessage(message);
        } else {
            // Listeners added through addMessageCallback receive status 1 with this text for any
            // call made before init.
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void startPull() {
        if (initFlag) {
            mVoiceService.startPull();
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void stopPull() {
        if (initFlag) {
            mVoiceService.stopPull();
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void startPull(String userId) {
        if (initFlag) {
            mVoiceService.startPull(userId);
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void stopPull(String userId) {
        if (initFlag) {
            mVoiceService.stopPull(userId);
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void startPush() {
        if (initFlag) {
            mVoiceService.startPush();
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void stopPush() {
        if (initFlag) {
            mVoiceService.stopPush();
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void release() {
        // Stops the inner service and detaches the JS bridge from message dispatch before clearing
        // the flag; a second call in a row only reports status 1.
        if (initFlag) {
            mVoiceService.release();
            if (voiceJsInterface != null) {
                voiceJsInterface.release();
            }
            initFlag = false;
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }

    @Override
    public void setVolumeCallback(VolumeCallback volumeCallback) {
        if (initFlag) {
            mVoiceService.setVolumeCallback(volumeCallback);
        } else {
            MessageDispatch.getInstance().dispatchStatus(1, " voice service have not config");
        }
    }
}
