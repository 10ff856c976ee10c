// Stand-in for the channel SDK's sign-in and billing service: exit result callback.
package com.quicksdk.notifier;

/**
 * Exit result.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String error, String message);
}
