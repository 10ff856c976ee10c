// Stand-in for the channel SDK's sign-in and billing service: login result callback.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/**
 * Login result with the signed-in user.
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String error, String message);
}
