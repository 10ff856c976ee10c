// Stand-in for the aggregation framework: the user plug-in interface.
package com.u8.sdk;

/**
 * Channel user plug-in (sign-in, role data, exit).
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String viewName);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void realNameRegister();

    void queryAntiAddiction();

    void postGiftCode(String giftcode);
}
