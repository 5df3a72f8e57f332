/*
 * Checks the dialogs and toasts MainActivity shows in answer to game messages, and the privacy
 * consent prompt at start. Messages 51 and 52 open and close the single waiting dialog, and 50
 * shows a toast only until the game is launched. The answer to the consent prompt is saved in
 * preferences and decides whether JSBridge is bound to the activity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garriro.sqhx.quick.R;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppLauncher {

    @Test
    public void waitingDialogOneAtATimeAndBatteryAfterLaunch() {
        launch();
        MainActivity.SendGameMessage(51, "", 0);
        idle();
        Dialog first = MainActivity.mWaitingDialog;
        assertTrue(first.isShowing());
        assertEquals("加载中...", ((TextView) first.findViewById(R.id.tipTextView)).getText().toString());

        // A second 51 while one dialog is showing closes the old dialog rather than stacking the
        // new one on top of it.
        MainActivity.SendGameMessage(51, "", 0);
        idle();
        assertFalse(first.isShowing());
        Dialog second = MainActivity.mWaitingDialog;
        assertNotSame(first, second);

        MainActivity.SendGameMessage(52, "", 0);
        idle();
        assertFalse(second.isShowing());
        assertNull(MainActivity.mWaitingDialog);
        // Before isLaunchGame is set, 52 only closes the dialog and sends the engine nothing.
        assertTrue(scripts().isEmpty());

        activity.isLaunchGame = true;
        MainActivity.SendGameMessage(52, "", 0);
        idle();
        assertTrue(scripts().get(0).startsWith("Application.Framework.AppConchInterface.deviceBatteryInfoChange("));
    }

    @Test
    public void toastShownUntilGameLaunched() {
        launch();
        MainActivity.SendGameMessage(50, "网络异常", 0);
        idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        activity.isLaunchGame = true;
        MainActivity.SendGameMessage(50, "held back", 0);
        idle();
        // Still one toast, because the second was held back after launch.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Creates MainActivity with the privacy consent switched on; gives the prompt shown 500 ms later. */
    private Dialog createWithConsent() {
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        // Set before setup, because the flag has to be in place when onCreate runs.
        activity.isShowUMYSDialog = true;
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyAgreeSavesFlagAndGoesOn() {
        Dialog prompt = createWithConsent();
        assertTrue(prompt.isShowing());
        assertTrue(((TextView) prompt.findViewById(R.id.tv_1)).getText().toString().startsWith("为了更好地保障您的个人权益"));
        // JSBridge is not bound to this activity until the user agrees.
        assertNotSame(activity, JSBridge.mMainActivity);

        prompt.findViewById(R.id.tv_agree).performClick();
        idle();
        assertFalse(prompt.isShowing());
        // Read with the opposite default, so a true result would show the key was never written;
        // false proves that agreeing stored it.
        assertEquals(false, SPUtils.get(activity, "SP_IS_FIRST_ENTER_APP", true));
        assertTrue(UMConfigure.getInitStatus());
        assertSame(activity, JSBridge.mMainActivity);

        Dialog latest = createWithConsent();
        // With the flag already saved, the second start shows no prompt: the latest dialog is the
        // splash, and JSBridge is bound at once.
        assertSame(MainActivity.mSplashDialog, latest);
        assertSame(activity, JSBridge.mMainActivity);
    }

    @Test
    public void privacyCancelFinishesAndAsksAgain() {
        Dialog prompt = createWithConsent();
        prompt.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Default false here, so true proves the key is stored as true and the next start will ask
        // again.
        assertEquals(true, SPUtils.get(activity, "SP_IS_FIRST_ENTER_APP", false));

        Dialog again = createWithConsent();
        assertNotSame(prompt, again);
        assertTrue(again.isShowing());
    }
}
