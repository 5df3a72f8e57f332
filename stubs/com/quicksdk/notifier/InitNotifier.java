/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the callback
 * the app implements for the SDK's init.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String result, String msg);
}
