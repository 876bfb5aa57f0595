// Stand-in for the KProgressHUD library (not served here): a spinner dialog with the two calls
// SplashActivity makes, create(Context, Style) and dismiss().
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    /** Builds the spinner; like a builder it is not shown until asked to. */
    public static KProgressHUD create(Context context, Style style) {
        return new KProgressHUD(context);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
