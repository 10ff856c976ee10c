/*
 * Translates between app-level message objects and TLV protocol signals for a voice room. Outgoing
 * messages go through toSignal, which builds the matching request, stamps the message with the
 * request header's msgId and parks it in a pending map. dispatchPending later removes an entry by
 * that serial number and hands it to MessageDispatch with a success flag. Incoming signals go
 * through handleSignal, which turns each known response or notification into a new model object
 * and dispatches it directly, without touching the pending map. initPending must run before
 * toSignal returns anything, and clearPending empties the map while keeping it usable.
 */
package com.quadatra.voice.lib.engine;

import android.text.TextUtils;

import com.quadatra.voice.lib.common.AppInfoHolder;
import com.quadatra.voice.lib.model.msg.Login;
import com.quadatra.voice.lib.model.msg.LoginNotify;
import com.quadatra.voice.lib.model.msg.LoginRes;
import com.quadatra.voice.lib.model.msg.Logout;
import com.quadatra.voice.lib.model.msg.LogoutNotify;
import com.quadatra.voice.lib.model.msg.LogoutRes;
import com.quadatra.voice.lib.model.msg.MicReq;
import com.quadatra.voice.lib.model.msg.MicReqRes;
import com.quadatra.voice.lib.model.msg.MultiMessage;
import com.quadatra.voice.lib.model.msg.base.BaseMessage;
import com.quadatra.voice.lib.tlv.MessageBuilder;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomResp;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomResp;
import com.quadatra.voice.lib.tlv.protocol.OnMicReq;
import com.quadatra.voice.lib.tlv.protocol.OnMicResp;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;
import com.quadatra.voice.lib.tlv.protocol.notify.LoginRoomNotify;
import com.quadatra.voice.lib.tlv.protocol.notify.LogoutRoomNotify;
import com.lib.commonlib.dispatch.MessageDispatch;
import com.protocol.tlv.signal.TlvSignal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageSignalMapper {

    /**
     * Outgoing messages keyed by the msgId of the request header built for them. The map stays
     * null until initPending runs, and while it is null toSignal returns null.
     */
    private Map<Long, BaseMessage> pendingMessages;

    /**
     * Chooses the request type by the message's own id (1 login, 3 logout, 5 mic request, 18 room
     * message). Any other id returns null and records nothing.
     */
    public TlvSignal toSignal(BaseMessage message) {
        TlvSignal signal = null;
        // Until initPending has created the map, nothing is built or recorded.
        if (pendingMessages == null) return signal;
        switch (message.getMessageId()) {
            case 1: // login
                Login login = (Login) message;
                // Login also records appId, roomId and userId in the shared AppInfoHolder. appId
                // reaches only the holder, because the request itself receives just roomId and
                // userId.
                AppInfoHolder.getInstance().setAppId(login.getAppId());
                AppInfoHolder.getInstance().setRoomId(login.getRoomId());
                AppInfoHolder.getInstance().setUserId(login.getUserId());
                LoginRoomReq loginRoomReq = MessageBuilder.builderLoginRoomReq();
                signal = loginRoomReq;
                loginRoomReq.setRoomId(login.getRoomId());
                loginRoomReq.setUserId(login.getUserId());
                // Copying the header msgId back onto the message gives it the serial number that
                // dispatchPending later uses to find it in the pending map.
                login.setMessageSerialNum(loginRoomReq.getHeader().getMsgId());
                pendingMessages.put(login.getMessageSerialNum(), login);
                break;
            case 3: // logout
                Logout logout = (Logout) message;
                LogoutRoomReq logoutRoomReq = MessageBuilder.builderLogoutRoomReq();
                signal = logoutRoomReq;
                logoutRoomReq.setRoomId(logout.getRoomId());
                logoutRoomReq.setUserId(logout.getUserId());
                logout.setMessageSerialNum(logoutRoomReq.getHeader().getMsgId());
                pendingMessages.put(logout.getMessageSerialNum(), logout);
                break;
            case 5: // mic request
                MicReq micReq = (MicReq) message;
                // The mic request carries only micType; no room or user fields are set here.
                OnMicReq onMicReq = MessageBuilder.builderMicReq(micReq.getMicType());
                signal = onMicReq;
                micReq.setMessageSerialNum(onMicReq.getHeader().getMsgId());
                pendingMessages.put(micReq.getMessageSerialNum(), micReq);
                break;
            case 18: // room message
                MultiMessage multiMessage = (MultiMessage) message;
                SendMessageReq sendMessageReq = MessageBuilder.builderSendMessageReq();
                signal = sendMessageReq;
                sendMessageReq.setMsgType(multiMessage.getMsgType());
                // Text longer than 1024 characters is cut to its first 1024. A 1500-character text
                // becomes 1024 characters. The caller's MultiMessage is changed in place, so the
                // stored pending copy holds the shortened text too.
                if (!TextUtils.isEmpty(multiMessage.getTextMsg()) && multiMessage.getTextMsg().length() > 1024) {
                    multiMessage.setTextMsg(multiMessage.getTextMsg().substring(0, 1024));
                }
                sendMessageReq.setTextMsg(multiMessage.getTextMsg());
                sendMessageReq.setMsgBody(multiMessage.getMsgBody());
                sendMessageReq.setVoiceUrl(multiMessage.getVoiceUrl());
                sendMessageReq.setExt1(multiMessage.getExt1());
                sendMessageReq.setExt2(multiMessage.getExt2());
                sendMessageReq.setExt3(multiMessage.getExt3());
                sendMessageReq.setVoiceDuration(multiMessage.getVoiceDuration());
                multiMessage.setMessageSerialNum(sendMessageReq.getHeader().getMsgId());
                pendingMessages.put(multiMessage.getMessageSerialNum(), multiMessage);
                break;
        }
        return signal;
    }

    /**
     * Creates the map only once, so repeated calls keep any entries already pending.
     */
    public void initPending() {
        if (pendingMessages == null) {
            pendingMessages = new ConcurrentHashMap<>();
        }
    }

    /**
     * Removing the entry means each pending message is dispatched at most once. An unknown or
     * already-used serial number does nothing. isSuccess is passed to the dispatcher unchanged.
     */
    public void dispatchPending(long serNum, boolean isSuccess) {
        // This requires initPending to have run first, because the map is dereferenced without a
        // null check.
        BaseMessage message = pendingMessages.remove(serNum);
        if (message != null) {
            MessageDispatch.getInstance().dispatchMessage(isSuccess, message.getMessageId(), message);
        }
    }

    /**
     * Switches on the header msgCode, which is numbered separately from the message ids in
     * toSignal: code 5 here is an incoming room message, while id 5 there is a mic request. Each
     * known code builds a new model object and dispatches it under its own message id, without the
     * success flag that dispatchPending passes. Unknown codes are ignored.
     */
    public void handleSignal(TlvSignal signal) {
        if (signal == null) return;
        switch (signal.getHeader().getMsgCode()) {
            case 2: // login response
                LoginRoomResp loginRoomResp = (LoginRoomResp) signal;
                LoginRes loginRes = new LoginRes();
                loginRes.setMsg(loginRoomResp.getMsg());
                loginRes.setResult(loginRoomResp.getResult());
                MessageDispatch.getInstance().dispatchMessage(loginRes.getMessageId(), loginRes);
                break;
            case 4: // logout response
                LogoutRoomResp logoutRoomResp = (LogoutRoomResp) signal;
                LogoutRes logoutRes = new LogoutRes();
                logoutRes.setResult(logoutRoomResp.getResult());
                logoutRes.setMsg(logoutRoomResp.getMsg());
                MessageDispatch.getInstance().dispatchMessage(logoutRes.getMessageId(), logoutRes);
                break;
            case 5: // incoming room message
                 // Unlike the outgoing path, appId, userId and roomId are read from the signal, so
                 // receivers can see the sender and the room.
                 SendMessageReq sendMessageReq = (SendMessageReq) signal;
                 MultiMessage multiMessage = new MultiMessage();
                 multiMessage.setAppId(sendMessageReq.getAppId());
                 multiMessage.setUserId(sendMessageReq.getUserId());
                 multiMessage.setRoomId(sendMessageReq.getRoomId());
                 multiMessage.setMsgType(sendMessageReq.getMsgType());
                 multiMessage.setMsgBody(sendMessageReq.getMsgBody());
                 multiMessage.setTextMsg(sendMessageReq.getTextMsg());
                 multiMessage.setVoiceUrl(sendMessageReq.getVoiceUrl());
                 multiMessage.setExt1(sendMessageReq.getExt1());
                 multiMessage.setExt2(sendMessageReq.getExt2());
                 multiMessage.setExt3(sendMessageReq.getExt3());
                 multiMessage.setVoiceDuration(sendMessageReq.getVoiceDuration());
                 MessageDispatch.getInstance().dispatchMessage(multiMessage.getMessageId(), multiMessage);
                break;
            case 7: // login notify
                // A login notification carries a type, which the logout notification below does
                // not.
                LoginRoomNotify loginRoomNotify = (LoginRoomNotify) signal;
                LoginNotify loginNotify = new LoginNotify();
                loginNotify.setType(loginRoomNotify.getType());
                loginNotify.setAppId(loginRoomNotify.getAppId());
                loginNotify.setRoomId(loginRoomNotify.getRoomId());
                loginNotify.setUserId(loginRoomNotify.getUserId());
                MessageDispatch.getInstance().dispatchMessage(loginNotify.getMessageId(), loginNotify);
                break;
            case 9: // logout notify
                LogoutRoomNotify logoutRoomNotify = (LogoutRoomNotify) signal;
                LogoutNotify logoutNotify = new LogoutNotify();
                logoutNotify.setAppId(logoutRoomNotify.getAppId());
                logoutNotify.setRoomId(logoutRoomNotify.getRoomId());
                logoutNotify.setUserId(logoutRoomNotify.getUserId());
                MessageDispatch.getInstance().dispatchMessage(logoutNotify.getMessageId(), logoutNotify);
                break;
            case 22: // mic response
                OnMicResp onMicResp = (OnMicResp) signal;
                MicReqRes micReqRes = new MicReqRes();
                micReqRes.setMicType(onMicResp.getMicType());
                micReqRes.setMsg(onMicResp.getMsg());
                micReqRes.setResult(onMicResp.getResult());
                MessageDispatch.getInstance().dispatchMessage(micReqRes.getMessageId(), micReqRes);
                break;
        }
    }

    /**
     * Empties the map without setting it to null, so toSignal keeps recording. If initPending has
     * not run yet, the call does nothing.
     */
    public void clearPending() {
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }
}
