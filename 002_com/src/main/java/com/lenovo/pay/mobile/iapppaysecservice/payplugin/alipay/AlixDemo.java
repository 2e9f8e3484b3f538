/*
 * Non-instantiable holder for CancelListener, which decides what a cancelled Alipay progress
 * dialog does.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.content.DialogInterface;

/** The Alipay progress dialog's cancel handling. */
public final class AlixDemo {

    private AlixDemo() {
    }

    /** A cancelled progress dialog closes; the pay page of the activity stays. */
    public static final class CancelListener implements DialogInterface.OnCancelListener {
        private final Activity activity;

        public CancelListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // When the activity is already finishing, the dialog is left alone; otherwise it is
            // dismissed.
            if (!activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }
}
