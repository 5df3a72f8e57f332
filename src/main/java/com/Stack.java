package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Platform look-ups used by AndroidDeviceInfo.
 */
public class Stack {

    /**
     * The phone's device id, or null when the platform gives none.
     */
    public static String getDeviceId(TelephonyManager phoneMgr) {
        return phoneMgr.getDeviceId();
    }

    /**
     * The value of a secure setting, or null when it is not set.
     */
    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
