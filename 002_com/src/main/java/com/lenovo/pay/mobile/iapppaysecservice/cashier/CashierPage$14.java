/*
 * Shows the fee options in a single-choice dialog on the controller's activity, with
 * page.pendingCount as the checked entry, and applies the entry the user taps.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class CashierPage$14 implements View.OnClickListener {
    final String[] options;
    final CashierPage page;

    CashierPage$14(CashierPage page, String[] options) {
        this.page = page;
        this.options = options;
    }

    public final void onClick(View v) {
        new AlertDialog.Builder(page.controller.activity)
                .setSingleChoiceItems(options, page.pendingCount, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Storing the index first means the next opening checks this entry;
                        // selectFee then gets the same index and array, plus page.feeLy.
                        page.pendingCount = which;
                        page.selectFee(which, options, page.feeLy);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
