/*
 * Checks that the game's bridge calls drive the splash dialog: tips text and colours, loading
 * progress, text visibility and hiding. Each JSBridge call is followed by idle() before the views
 * are read.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.garriro.sqhx.quick.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppLauncher {

    @Test
    public void gameControlsWhatTheSplashShows() throws Exception {
        launch();
        SplashDialog splash = MainActivity.mSplashDialog;
        TextView text = splash.findViewById(R.id.tipsView);

        JSBridge.setTips(new JSONArray("[\"勇者集结\",\"正在加载\"]"));
        JSBridge.setFontColor("#FF8800");
        JSBridge.bgColor("#112233");
        idle();
        // setTips shows the first entry at once.
        assertEquals("勇者集结", text.getText().toString());
        assertEquals(Color.parseColor("#FF8800"), text.getCurrentTextColor());
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) splash.findViewById(R.id.layout).getBackground()).getColor());

        JSBridge.loading(45.7);
        idle();
        // Loading shows the tip "正在加载" plus the percent cut to a whole number: 45.7 gives 45, not
        // 46.
        assertEquals("正在加载 45%", text.getText().toString());
        assertTrue(activity.isLaunchGame);

        JSBridge.showTextInfo(false);
        idle();
        // false hides with INVISIBLE, so the text keeps its space in the layout.
        assertEquals(View.INVISIBLE, text.getVisibility());
        JSBridge.showTextInfo(true);
        idle();
        assertEquals(View.VISIBLE, text.getVisibility());

        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());
    }
}
