// Stand-in for the channel SDK's sign-in and billing service: logout result callback.
package com.quicksdk.notifier;

/**
 * Logout result.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
