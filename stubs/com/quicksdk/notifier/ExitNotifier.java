/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the callback
 * the app implements for exit.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String result, String msg);
}
