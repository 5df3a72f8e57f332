/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the callback
 * the app implements for login.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String result, String msg);

    void onCancel();
}
