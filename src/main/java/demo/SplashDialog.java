/*
 * A non-cancellable dialog whose single text line is rebuilt by updateText whenever the tips or
 * the percent change. setTips restarts the rotation at the first tip, and each new percent moves
 * it on.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garriro.sqhx.quick.R;

/**
 * Full-screen splash shown over the game's start. The game drives it through JSBridge: tips and
 * the loading percent share one text line, whose colour, visibility and background it also sets.
 */
public class SplashDialog extends Dialog {
    private View mLayout;
    private TextView mTipsView;
    /**
     * Starts empty so updateText works before setTips is called; with no tips the tip part is an
     * empty string.
     */
    private String[] mTips = new String[0];
    private int mTipIndex = 0;
    /**
     * -1 means no percent has arrived yet, and updateText then shows the tip alone.
     */
    private int mPercent = -1;

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
        mLayout = findViewById(R.id.layout);
        mTipsView = (TextView) findViewById(R.id.tipsView);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setTips(String[] tips) {
        mTips = tips;
        mTipIndex = 0;
        updateText();
    }

    /**
     * Each new percent moves on to the next tip, so the tips take turns while the game loads.
     */
    public void setPercent(int percent) {
        // A repeated percent keeps the same tip. With tips {"A","B","C"} at index 2, a new percent
        // wraps the index to (2+1)%3 = 0. The length check avoids a modulo by zero when there are
        // no tips.
        if (percent != mPercent && mTips.length > 0)
            mTipIndex = (mTipIndex + 1) % mTips.length;
        mPercent = percent;
        updateText();
    }

    public void showTextInfo(boolean bShow) {
        mTipsView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateText() {
        String tip = mTips.length > 0 ? mTips[mTipIndex] : "";
        // For the tip "Loading" and percent 40, the line reads "Loading 40%".
        mTipsView.setText(mPercent < 0 ? tip : tip + " " + mPercent + "%");
    }
}
