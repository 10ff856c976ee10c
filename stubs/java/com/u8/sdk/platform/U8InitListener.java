// Stand-in for the aggregation framework: the game's listener for init, login, logout and pay results.
package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

/**
 * Results from the framework to the game; login code 4 means signed in.
 */
public interface U8InitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onSwitchAccount(UToken token);
}
