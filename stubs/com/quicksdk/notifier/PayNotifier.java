/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the callback
 * the app implements for payment.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String amount, String extrasParams);

    void onCancel(String orderId);

    void onFailed(String orderId, String result, String msg);
}
