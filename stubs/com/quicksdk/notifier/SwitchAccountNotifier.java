/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the callback
 * the app implements for a switch of account.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String result, String msg);
}
