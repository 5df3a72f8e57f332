/*
 * Builds a non-cancellable loading dialog from the dialog_loading layout, shows it and returns it,
 * with its message set and its image spinning. closeDialog dismisses a dialog only when it exists
 * and is still showing, so callers may pass null or a dialog that is already closed.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garriro.sqhx.quick.R;

/**
 * Loading dialog with a turning image and a line of text.
 */
public class WaitingDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
        // Anims are reached by name: their ids in R can't be kept by the resource build.
        int rotate = context.getResources().getIdentifier("rotate_animation", "anim", context.getPackageName());
        v.findViewById(R.id.qk_img_loading).startAnimation(AnimationUtils.loadAnimation(context, rotate));

        // The user cannot cancel this dialog, so the caller keeps the returned reference and must
        // close it through closeDialog.
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void closeDialog(Dialog mDialogUtils) {
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
