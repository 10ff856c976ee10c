/*
 * Static factories that assemble TLV protocol requests. Each builder fills the body first, mostly
 * with the app, user and room id that AppInfoHolder holds when it is called. It then asks
 * TlvManager.buildHeader for a header with a request-specific code, overrides that header's
 * message type, and attaches it. Because the values are read at call time, the builders must run
 * only after AppInfoHolder has been set up. builderMessageClassList returns the protocol classes
 * this builder set covers, in a fixed order.
 */
package com.quadatra.voice.lib.tlv;

import com.quadatra.voice.lib.common.AppInfoHolder;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatReq;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatResp;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LoginRoomResp;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomReq;
import com.quadatra.voice.lib.tlv.protocol.LogoutRoomResp;
import com.quadatra.voice.lib.tlv.protocol.OnMicReq;
import com.quadatra.voice.lib.tlv.protocol.OnMicResp;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;
import com.quadatra.voice.lib.tlv.protocol.SendMessageResp;
import com.quadatra.voice.lib.tlv.protocol.notify.LoginRoomNotify;
import com.quadatra.voice.lib.tlv.protocol.notify.LogoutRoomNotify;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.utils.network.TelephonyUtil;
import com.lib.commonlib.uuid.UUIDGenerator;
import com.protocol.tlv.TlvManager;
import com.protocol.tlv.header.TlvAccessHeader;

import java.util.ArrayList;
import java.util.List;

public class MessageBuilder {


    /**
     * Fills the ids from AppInfoHolder, the fixed OS, version, model and MAC strings, and a UUID
     * and IMEI, both looked up through the CommonLib context. It then attaches a header built with
     * code 1 and sets its message type to 0.
     */
    public static LoginRoomReq builderLoginRoomReq() {
        LoginRoomReq loginRoomReq = new LoginRoomReq();
        loginRoomReq.setAppId(AppInfoHolder.getInstance().getAppId());
        loginRoomReq.setUserId(AppInfoHolder.getInstance().getUserId());
        loginRoomReq.setRoomId(AppInfoHolder.getInstance().getRoomId());
        loginRoomReq.setOsType("Android");
        loginRoomReq.setOsVersion("5.0");
        loginRoomReq.setAppVesion("1");
        loginRoomReq.setCreateUuid(UUIDGenerator.getUUID(CommonLib.getInstance().getContext()));
        loginRoomReq.setCreateImei(TelephonyUtil.getImei(CommonLib.getInstance().getContext()));
        loginRoomReq.setCreateModel("00");
        loginRoomReq.setCreateMac("ccc");
        // The header code differs per request: 1 for login, 3 for logout, 21 for mic and 5 for
        // send. The message type is set separately afterwards.
        TlvAccessHeader header = TlvManager.getInstance().buildHeader(1);
        header.setMsgType(0);
        loginRoomReq.setHeader(header);
        return loginRoomReq;
    }

    /**
     * Sends only the three ids. The header is built with code 3 and has its message type reset to
     * 0, like login.
     */
    public static LogoutRoomReq builderLogoutRoomReq() {
        LogoutRoomReq logoutRoomReq = new LogoutRoomReq();
        logoutRoomReq.setAppId(AppInfoHolder.getInstance().getAppId());
        logoutRoomReq.setUserId(AppInfoHolder.getInstance().getUserId());
        logoutRoomReq.setRoomId(AppInfoHolder.getInstance().getRoomId());
        TlvAccessHeader header = TlvManager.getInstance().buildHeader(3);
        header.setMsgType(0);
        logoutRoomReq.setHeader(header);
        return logoutRoomReq;
    }

    /**
     * Builds a new list on every call, so a caller that edits it does not affect later calls.
     * Request and response pairs sit next to each other, and the two notify classes follow
     * SendMessageResp.
     */
    public static List<Class> builderMessageClassList() {
        List<Class> list = new ArrayList<>();
        list.add(HeartbeatReq.class);
        list.add(HeartbeatResp.class);
        list.add(LogoutRoomReq.class);
        list.add(LogoutRoomResp.class);
        list.add(LoginRoomReq.class);
        list.add(LoginRoomResp.class);
        list.add(SendMessageReq.class);
        list.add(SendMessageResp.class);
        list.add(LogoutRoomNotify.class);
        list.add(LoginRoomNotify.class);
        list.add(OnMicResp.class);
        list.add(OnMicReq.class);
        return list;
    }

    /**
     * micType is copied as given, with no range check. The header uses code 21 and message type 0.
     */
    public static OnMicReq builderMicReq(byte micType) {
        OnMicReq onMicReq = new OnMicReq();
        onMicReq.setAppId(AppInfoHolder.getInstance().getAppId());
        onMicReq.setRoomId(AppInfoHolder.getInstance().getRoomId());
        onMicReq.setUserId(AppInfoHolder.getInstance().getUserId());
        onMicReq.setMicType(micType);
        TlvAccessHeader header = TlvManager.getInstance().buildHeader(21);
        header.setMsgType(0);
        onMicReq.setHeader(header);
        return onMicReq;
    }


    /**
     * Only the three ids are filled here. Unlike the login, logout and mic builders, the message
     * type is 5 rather than 0, the same value as the header code.
     */
    public static SendMessageReq builderSendMessageReq() {
        SendMessageReq sendMessageReq = new SendMessageReq();
        sendMessageReq.setAppId(AppInfoHolder.getInstance().getAppId());
        sendMessageReq.setRoomId(AppInfoHolder.getInstance().getRoomId());
        sendMessageReq.setUserId(AppInfoHolder.getInstance().getUserId());
        TlvAccessHeader header = TlvManager.getInstance().buildHeader(5);
        header.setMsgType(5);
        sendMessageReq.setHeader(header);
        return sendMessageReq;
    }


    /**
     * Sets the timestamp before the header and does not use AppInfoHolder. The header code is 153,
     * and its message type depends on linkType.
     */
    public static HeartbeatReq builderHeartbeatReq(String linkType) {
        HeartbeatReq heartbeatReq = new HeartbeatReq();
        heartbeatReq.setTimestamp(System.currentTimeMillis());
        heartbeatReq.setHeader(TlvManager.getInstance().buildHeader(153));
        // The check uses "UDP".equals, so a null linkType simply takes the else branch.
        if ("UDP".equals(linkType)) {
            // The stored timestamp is reused as the session id in decimal form. For example, a
            // timestamp of 1700 gives the session id "1700".
            heartbeatReq.setSessionId(String.valueOf(heartbeatReq.getTimestamp()));
            heartbeatReq.getHeader().setMsgType(6);
        } else {
            // Any link type other than exactly "UDP", including a lowercase "udp", gets message
            // type 1.
            heartbeatReq.getHeader().setMsgType(1);
        }
        return heartbeatReq;
    }


}
