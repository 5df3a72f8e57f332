/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): no payment is
 * taken: every order is answered unpaid to the pay notifier.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final String TAG = "QuickSDK";
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i(TAG, "pay " + order + " role " + role);
        // Answered synchronously inside pay; the real SDK reports only after the channel's payment
        // screen closes.
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "no payment service");
    }
}
