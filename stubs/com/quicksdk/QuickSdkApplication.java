/*
 * Stand-in for the channel SDK (sign-in and billing services are not rebuilt here): the
 * application class a channel app extends.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
