/*
 * Builders for the v1 TLV requests. Each fills its body from AppInfoHolder, ConfigManager and
 * device data read through TelephonyUtil and NetworkUtil on the CommonLib context. It then
 * attaches a header from TlvManagerV1.buildHeader, which takes two request-specific codes. Because
 * every builder reads these singletons at call time, the requests carry whatever those singletons
 * hold at that moment, so they should be set up first. builderMessageClassList returns every v1
 * message class, grouped by feature.
 */
package com.quadatra.voice.lib.tlv;

import com.quadatra.voice.lib.common.AppInfoHolder;
import com.quadatra.voice.lib.config.ConfigManager;
import com.quadatra.voice.lib.model.msgv1.LoginRes;
import com.quadatra.voice.lib.model.msgv1.ThirdUser;
import com.quadatra.voice.lib.tlv.protocolv1.HeartbeatReq;
import com.quadatra.voice.lib.tlv.protocolv1.HeartbeatResp;
import com.quadatra.voice.lib.tlv.protocolv1.LoginReq;
import com.quadatra.voice.lib.tlv.protocolv1.LogoutReq;
import com.quadatra.voice.lib.tlv.protocolv1.LogoutResp;
import com.quadatra.voice.lib.tlv.protocolv1.MicReq;
import com.quadatra.voice.lib.tlv.protocolv1.MicResp;
import com.quadatra.voice.lib.tlv.protocolv1.MicStateNotify;
import com.quadatra.voice.lib.tlv.protocolv1.ModeChangeNotify;
import com.quadatra.voice.lib.tlv.protocolv1.ModeSettingReq;
import com.quadatra.voice.lib.tlv.protocolv1.ModeSettingResp;
import com.quadatra.voice.lib.tlv.protocolv1.TroopsChangeNotify;
import com.quadatra.voice.lib.tlv.protocolv1.TroopsKickOutNotify;
import com.quadatra.voice.lib.tlv.protocolv1.TroopsModeChangeNotify;
import com.quadatra.voice.lib.tlv.protocolv1.UserStateNotify;
import com.quadatra.voice.lib.tlv.protocolv1.info.AuthReq;
import com.quadatra.voice.lib.tlv.protocolv1.info.AuthResp;
import com.quadatra.voice.lib.tlv.protocolv1.info.GetGmgcUserInfoReq;
import com.quadatra.voice.lib.tlv.protocolv1.info.GetGmgcUserInfoResp;
import com.quadatra.voice.lib.tlv.protocolv1.info.GetTroopsInfoReq;
import com.quadatra.voice.lib.tlv.protocolv1.info.GetTroopsInfoResp;
import com.quadatra.voice.lib.tlv.protocolv1.info.GetTroopsListReq;
import com.quadatra.voice.lib.tlv.protocolv1.info.GetTroopsListResp;
import com.quadatra.voice.lib.tlv.protocolv1.info.RegisterReq;
import com.quadatra.voice.lib.tlv.protocolv1.info.RegisterResp;
import com.quadatra.voice.lib.tlv.protocolv1.info.ThirdAuthReq;
import com.quadatra.voice.lib.tlv.protocolv1.info.ThirdAuthResp;
import com.quadatra.voice.lib.tlv.protocolv1.init.GetModelParamReq;
import com.quadatra.voice.lib.tlv.protocolv1.init.GetModelParamResp;
import com.quadatra.voice.lib.tlv.protocolv1.init.Param;
import com.quadatra.voice.lib.tlv.protocolv1.message.MixVoiceMessage;
import com.quadatra.voice.lib.tlv.protocolv1.message.TextMessageNotify;
import com.quadatra.voice.lib.tlv.protocolv1.message.TextMessageReq;
import com.quadatra.voice.lib.tlv.protocolv1.message.TextMessageResp;
import com.quadatra.voice.lib.tlv.protocolv1.message.VoiceMessageNotify;
import com.quadatra.voice.lib.tlv.protocolv1.message.VoiceMessageReq;
import com.quadatra.voice.lib.tlv.protocolv1.message.VoiceMessageResp;
import com.lib.commonlib.CommonLib;
import com.lib.commonlib.utils.network.NetworkUtil;
import com.lib.commonlib.utils.network.TelephonyUtil;
import com.protocol.tlv.v1.TlvManagerV1;

import java.util.ArrayList;
import java.util.List;

public class MessageBuilderV1 {

    /**
     * Password login. It combines the numeric id and password with the IMEI, IMSI, MAC, app id, OS
     * type, app version and network type, then attaches a header with codes 3 and 8192.
     */
    public static AuthReq buildAuthReq(long yvId, String password) {
        AuthReq authReq = new AuthReq();
        authReq.setYunvaId(yvId);
        authReq.setPassword(password);
        authReq.setImei(TelephonyUtil.getImei(CommonLib.getInstance().getContext()));
        authReq.setImsi(TelephonyUtil.getImsi(CommonLib.getInstance().getContext()));
        authReq.setMac(TelephonyUtil.getMac(CommonLib.getInstance().getContext()));
        authReq.setAppId(AppInfoHolder.getInstance().getAppId());
        authReq.setOsType(TelephonyUtil.getOsType());

        authReq.setAppVersion(TelephonyUtil.getAppVersion(CommonLib.getInstance().getContext()));

        // Concatenating with an empty string turns the network type into text. For example, a
        // value of 1 is sent as "1".
        authReq.setNetworkType(NetworkUtil.getNetWorkType(CommonLib.getInstance().getContext()) + "");

        // The second header code, 8192, is shared with register and third-party auth. The first
        // code tells them apart: 1 for register, 3 for this auth and 81 for third-party auth.
        authReq.setHeader(TlvManagerV1.getInstance().buildHeader(3, 8192));

        return authReq;
    }

    /**
     * Uses the same device fields as buildAuthReq, but takes identity from the token and from the
     * ThirdUser's uid and nickname. Unlike buildAuthReq, it sends no app version. thirdUser must
     * not be null, because its getters are called directly.
     */
    public static ThirdAuthReq buildThirdAuthReq(long yvId, String token, ThirdUser thirdUser) {
        ThirdAuthReq thirdAuthReq = new ThirdAuthReq();
        thirdAuthReq.setYunvaId(yvId);
        // The token goes into the field that ThirdAuthReq exposes as setT.
        thirdAuthReq.setT(token);
        thirdAuthReq.setThirdId(thirdUser.getUid());
        thirdAuthReq.setThirdUserName(thirdUser.getNickname());

        thirdAuthReq.setImei(TelephonyUtil.getImei(CommonLib.getInstance().getContext()));
        thirdAuthReq.setImsi(TelephonyUtil.getImsi(CommonLib.getInstance().getContext()));
        thirdAuthReq.setMac(TelephonyUtil.getMac(CommonLib.getInstance().getContext()));
        thirdAuthReq.setAppId(AppInfoHolder.getInstance().getAppId());
        thirdAuthReq.setOsType(TelephonyUtil.getOsType());

        thirdAuthReq.setNetworkType(NetworkUtil.getNetWorkType(CommonLib.getInstance().getContext()) + "");

        thirdAuthReq.setHeader(TlvManagerV1.getInstance().buildHeader(81, 8192));

        return thirdAuthReq;
    }

    /**
     * Token-based user info request. Besides the device identifiers, it sends the channel id, app
     * version and OS version, plus the SDK product id and version from ConfigManager. The header
     * codes are 25 and 10496.
     */
    public static GetGmgcUserInfoReq buildGetGmgcUserInfoReq(String token) {
        GetGmgcUserInfoReq getGmgcUserInfoReq = new GetGmgcUserInfoReq();
        // Here the token is stored through setTt, a different setter name from setT in the
        // third-party auth request.
        getGmgcUserInfoReq.setTt(token);
        getGmgcUserInfoReq.setAppId(AppInfoHolder.getInstance().getAppId());
        getGmgcUserInfoReq.setImei(TelephonyUtil.getImei(CommonLib.getInstance().getContext()));
        getGmgcUserInfoReq.setImsi(TelephonyUtil.getImsi(CommonLib.getInstance().getContext()));
        getGmgcUserInfoReq.setMac(TelephonyUtil.getMac(CommonLib.getInstance().getContext()));
        getGmgcUserInfoReq.setChannelId(TelephonyUtil.getChannelId(CommonLib.getInstance().getContext()));
        getGmgcUserInfoReq.setAppVersion(TelephonyUtil.getAppVersion(CommonLib.getInstance().getContext()));

        getGmgcUserInfoReq.setOsType(TelephonyUtil.getOsType());
        // The value from getSystemVersionCode is sent as its string form. The same conversion is
        // used in register, model parameters and troops info.
        getGmgcUserInfoReq.setOsVersion(String.valueOf(TelephonyUtil.getSystemVersionCode()));
        getGmgcUserInfoReq.setSdkAppId(ConfigManager.getInstance().getProductId());
        getGmgcUserInfoReq.setSdkAppVersion(ConfigManager.getInstance().getSdkVersion());

        getGmgcUserInfoReq.setHeader(TlvManagerV1.getInstance().buildHeader(25, 10496));

        return getGmgcUserInfoReq;
    }

    /**
     * Device registration, the only builder here that sends the CPU type, display, manufacturer
     * and model together with the identifiers, OS and SDK data. The header codes are 1 and 8192.
     */
    public static RegisterReq buildRegisterReq() {
        RegisterReq registerReq = new RegisterReq();
        registerReq.setAppId(AppInfoHolder.getInstance().getAppId());
        registerReq.setAppVersion(TelephonyUtil.getAppVersion(CommonLib.getInstance().getContext()));
        registerReq.setChannelId(TelephonyUtil.getChannelId(CommonLib.getInstance().getContext()));
        registerReq.setCpuType(TelephonyUtil.getCpuType());
        registerReq.setDisplay(TelephonyUtil.getDisplay(CommonLib.getInstance().getContext()));
        registerReq.setFactory(TelephonyUtil.getManufacturer());
        registerReq.setImei(TelephonyUtil.getImei(CommonLib.getInstance().getContext()));
        registerReq.setImsi(TelephonyUtil.getImsi(CommonLib.getInstance().getContext()));
        registerReq.setMac(TelephonyUtil.getMac(CommonLib.getInstance().getContext()));
        registerReq.setModel(TelephonyUtil.getTelephonyModel());
        registerReq.setOsType(TelephonyUtil.getOsType());
        registerReq.setOsVersion(String.valueOf(TelephonyUtil.getSystemVersionCode()));
        registerReq.setSdkAppId(ConfigManager.getInstance().getProductId());
        registerReq.setSdkVersion(ConfigManager.getInstance().getSdkVersion());
        registerReq.setHeader(TlvManagerV1.getInstance().buildHeader(1, 8192));

        return registerReq;
    }


    /**
     * The only non-static builder in this class, so it needs a MessageBuilderV1 instance. It sends
     * the manufacturer, model, OS version and SDK data without any device identifiers, under
     * header codes 19 and 45824.
     */
    public GetModelParamReq buildGetModelParamReq() {
        GetModelParamReq getModelParamReq = new GetModelParamReq();
        getModelParamReq.setAppId(AppInfoHolder.getInstance().getAppId());
        getModelParamReq.setFactory(TelephonyUtil.getManufacturer());
        getModelParamReq.setModel(TelephonyUtil.getTelephonyModel());
        getModelParamReq.setSdkAppId(ConfigManager.getInstance().getProductId());
        getModelParamReq.setSdkVersion(ConfigManager.getInstance().getSdkVersion());
        getModelParamReq.setOsVersion(String.valueOf(TelephonyUtil.getSystemVersionCode()));
        getModelParamReq.setHeader(TlvManagerV1.getInstance().buildHeader(19, 45824));

        return getModelParamReq;
    }


    /**
     * The troops id is written through setSeq. The header codes are 1 and 45824, which share the
     * second code with model parameters and the first code with register.
     */
    public static GetTroopsInfoReq buildGetTroopsInfoReq(String troopsId) {
        GetTroopsInfoReq getTroopsInfoReq = new GetTroopsInfoReq();
        getTroopsInfoReq.setAppId(AppInfoHolder.getInstance().getAppId());
        getTroopsInfoReq.setSeq(troopsId);
        getTroopsInfoReq.setSdkAppId(ConfigManager.getInstance().getProductId());
        getTroopsInfoReq.setSdkAppVersion(ConfigManager.getInstance().getSdkVersion());
        getTroopsInfoReq.setImei(TelephonyUtil.getImei(CommonLib.getInstance().getContext()));
        getTroopsInfoReq.setImsi(TelephonyUtil.getImsi(CommonLib.getInstance().getContext()));
        getTroopsInfoReq.setMac(TelephonyUtil.getMac(CommonLib.getInstance().getContext()));
        getTroopsInfoReq.setOsType(TelephonyUtil.getOsType());
        getTroopsInfoReq.setOsVersion(String.valueOf(TelephonyUtil.getSystemVersionCode()));
        getTroopsInfoReq.setHeader(TlvManagerV1.getInstance().buildHeader(1, 45824));
        return getTroopsInfoReq;
    }


    /**
     * Carries only a header with codes 1 and 46080. Unlike MessageBuilder's heartbeat, it sets no
     * timestamp and no session id.
     */
    public static HeartbeatReq buildHeartbeatReq() {
        HeartbeatReq heartbeatReq = new HeartbeatReq();
        heartbeatReq.setHeader(TlvManagerV1.getInstance().buildHeader(1, 46080));
        return heartbeatReq;
    }


    /**
     * Returns a new list on every call, holding the v1 request, response and notify classes in
     * feature groups. Param is listed with the model parameter pair. The same class is never added
     * twice.
     */
    public static List<Class> builderMessageClassList() {
        List<Class> list = new ArrayList<>();
        //Auth
        list.add(AuthReq.class);
        list.add(AuthResp.class);
        //Gmgc
        list.add(GetGmgcUserInfoReq.class);
        list.add(GetGmgcUserInfoResp.class);
        //Troops
        list.add(GetTroopsInfoReq.class);
        list.add(GetTroopsInfoResp.class);
        list.add(GetTroopsListReq.class);
        list.add(GetTroopsListResp.class);
        //USER
        list.add(RegisterReq.class);
        list.add(RegisterResp.class);
        list.add(ThirdAuthReq.class);
        list.add(ThirdAuthResp.class);

        //DEVICE
        list.add(GetModelParamReq.class);
        list.add(GetModelParamResp.class);
        list.add(Param.class);

        //MESSAGE
        list.add(MixVoiceMessage.class);
        list.add(TextMessageNotify.class);
        list.add(TextMessageReq.class);
        list.add(TextMessageResp.class);
        list.add(VoiceMessageReq.class);
        list.add(VoiceMessageNotify.class);
        list.add(VoiceMessageResp.class);

        //Heartbeat
        list.add(HeartbeatReq.class);
        list.add(HeartbeatResp.class);

        //Login
        list.add(LoginReq.class);
        // LoginRes here is the model.msgv1 class imported above, not a protocolv1 type like the
        // classes around it.
        list.add(LoginRes.class);

        //Logout
        list.add(LogoutReq.class);
        list.add(LogoutResp.class);

        //Mic
        list.add(MicReq.class);
        list.add(MicResp.class);
        list.add(MicStateNotify.class);

        //ModeChange
        list.add(ModeChangeNotify.class);

        //ModeSetting
        list.add(ModeSettingReq.class);
        list.add(ModeSettingResp.class);

        //TroopsChange
        list.add(TroopsChangeNotify.class);

        //TroopsKickOut
        list.add(TroopsKickOutNotify.class);

        // TroopsModeChange
        list.add(TroopsModeChangeNotify.class);
        //UserStateNotify
        list.add(UserStateNotify.class);
        // The list ends with the notify classes, which have no matching request or response
        // entries.
        return list;
    }




}
