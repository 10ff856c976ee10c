// Stand-in for the channel SDK's sign-in and billing service: account switch result callback.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * Account switch result with the signed-in user.
 */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String error, String message);
}
