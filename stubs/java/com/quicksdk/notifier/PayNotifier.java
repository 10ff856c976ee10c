// Stand-in for the channel SDK's sign-in and billing service: pay result callback.
package com.quicksdk.notifier;

/**
 * Pay result for the game's order (cpOrderID).
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String error, String message);

    void onCancel(String cpOrderID);
}
