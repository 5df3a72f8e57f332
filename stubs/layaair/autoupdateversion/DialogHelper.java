/*
 * Stand-in for the game engine's dialog helper (the engine is not rebuilt here): an AlertDialog
 * with the given buttons; an empty label gives no button.
 */
package layaair.autoupdateversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class DialogHelper {
    public static void Confirm(Context context, String title, String message,
                               String button1, DialogInterface.OnClickListener listener1,
                               String button2, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(button1))
            builder.setPositiveButton(button1, listener1);
        if (!TextUtils.isEmpty(button2))
            builder.setNegativeButton(button2, listener2);
        builder.show();
    }
}
