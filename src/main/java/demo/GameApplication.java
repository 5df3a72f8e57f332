/*
 * Application subclass that reports returns to the foreground: a UI-hidden trim event marks the
 * app as backgrounded, and the next resumed Activity clears the flag and sends App_ForForeground
 * to MainActivity.
 */
package demo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quicksdk.QuickSdkApplication;

/**
 * Tracks foreground state. isBackground starts true, so the first resumed Activity sends
 * App_ForForeground.
 */
public class GameApplication extends QuickSdkApplication {
    private boolean isBackground = true;

    @Override public void onCreate() {
        super.onCreate();

        listenForForeground();

    }

    private void listenForForeground() {
        // 注册一个生命周期回调，监听所有 Activity 的生命周期事件
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // 检测应用是否恢复到前台
            @Override
            public void onActivityResumed(Activity activity) {

                // Only the first resume after a hide sends the message; moving between Activities
                // while visible leaves the flag false and sends nothing.
                if (isBackground) {
                    // 更新前台状态标志位
                    isBackground = false;
                    // 通知游戏应用已切换回前台
                    MainActivity.SendGameMessage(MainActivity.App_ForForeground, "应用切换回前台", 0);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activity创建
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Activity开始
            }


            @Override
            public void onActivityPaused(Activity activity) {
                // Activity暂停
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Activity停止
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // 保存实例状态
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activity销毁

            }
        });
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // 检测应用是否进入后台
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // TRIM_MEMORY_UI_HIDDEN arrives when the app's whole UI leaves the screen, so opening
            // another Activity of this app does not set the flag.
            isBackground = true;
            // notifyBackground has an empty body, so going to the background sends no message;
            // only the flag changes.
            notifyBackground();
        }
    }

    /**
     * Lifecycle and trim callbacks run on the main thread, so reads made there see the latest
     * value.
     */
    public boolean isBackground() {
        return isBackground;
    }
    private void notifyBackground() {

    }

    private void notifyForeground(){
    }
}
