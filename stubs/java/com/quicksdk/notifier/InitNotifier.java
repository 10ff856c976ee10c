// Stand-in for the channel SDK's sign-in and billing service: init result callback.
package com.quicksdk.notifier;

/**
 * Init result.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
