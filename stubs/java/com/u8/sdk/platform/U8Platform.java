// Stand-in for the aggregation framework's game-facing entry: routes the game's calls to the plug-ins.
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.IUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

/**
 * Makes the user and pay plug-ins named by U8_USER_PLUGIN and U8_PAY_PLUGIN (each built with the
 * Activity) and passes login, logout, role data, pay and exit to them.
 */
public class U8Platform {
    private static U8Platform instance;

    private IUser user;
    private IPay pay;

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    /** Makes the plug-ins, then starts the channel through the activity callback's onCreate. */
    public void init(Activity activity, U8InitListener listener) {
        U8SDK sdk = U8SDK.getInstance();
        sdk.init(activity, listener);
        user = (IUser) newPlugin(activity, sdk.getSDKParams().getString("U8_USER_PLUGIN"));
        pay = (IPay) newPlugin(activity, sdk.getSDKParams().getString("U8_PAY_PLUGIN"));
        sdk.onCreate();
    }

    private Object newPlugin(Activity activity, String className) {
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in " + className + " not created", e);
        }
    }

    public void login(Activity activity) {
        user.login();
    }

    public void logout() {
        user.logout();
    }

    public void submitExtraData(UserExtraData data) {
        user.submitExtraData(data);
    }

    public void pay(Activity activity, PayParams data) {
        pay.pay(data);
    }

    /** Uses the channel's exit when the plug-in has one, else lets the game ask the player. */
    public void exitSDK(U8ExitListener listener) {
        if (user.isSupportMethod("exit")) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }
}
