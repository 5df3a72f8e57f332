/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): a local guest
 * account: login signs it in with a fresh token, logout signs it out.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "QuickSDK";
    private static final User instance = new User();
    private final String guestId = "guest-" + UUID.randomUUID().toString().substring(0, 8);
    private UserInfo current;

    public static User getInstance() {
        return instance;
    }

    /**
     * Signs in at once with no screen and never fails or cancels; the real SDK shows the channel's
     * login first.
     */
    public void login(Activity activity) {
        UserInfo user = new UserInfo();
        user.setUID(guestId);
        user.setUserName("Guest");
        user.setToken(UUID.randomUUID().toString());
        current = user;
        Log.i(TAG, "login " + guestId);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
    }

    public boolean isLogin(Activity activity) {
        return current != null;
    }

    public void logout(Activity activity) {
        current = null;
        Log.i(TAG, "logout " + guestId);
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i(TAG, (isCreate ? "role created " : "role updated ") + role);
    }
}
