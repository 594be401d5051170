/*
 * Stand-in for the app's common library (not in this repository): LoadingView is one shared
 * loading dialog (a spinner that touches outside do not close) for the context last given to
 * init; show, dismiss and cancel act on that dialog.
 */
package co.galrilor.android.commonlib.loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public final class LoadingView {
    private static Dialog dialog;
    private static Context context;

    private LoadingView() {
    }

    public static void init(Context ctx) {
        dismiss();
        context = ctx;
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(ctx));
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void show() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void cancel() {
        dismiss();
        dialog = null;
        context = null;
    }
}
