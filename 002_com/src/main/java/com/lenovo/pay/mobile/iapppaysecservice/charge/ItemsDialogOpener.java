/*
 * Opens a list dialog of denomination labels on the charge activity. A pick stores its index as
 * selectedDeno, writes the label into the type view's text child, and refreshes the amount tip and
 * hints from denoValues.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class ItemsDialogOpener implements android.view.View.OnClickListener {

    /**
     * This is a snapshot of the labels taken when the opener was built. The pick handler indexes
     * the live denoLabels and denoValues by the same position, so they must match this array's
     * order.
     */
    final String[] items;
    final AmountPickerListener parentListener;

    ItemsDialogOpener(AmountPickerListener a, String as[]) {
        parentListener=a;
        items=as;
    }

    public final void onClick(View v) {
        (new android.app.AlertDialog.Builder(parentListener.dialogHost.chargeView.host.controller.activity)).setItems(items, new android.content.DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog1, int j) {
                dialog1.dismiss();
                parentListener.dialogHost.chargeView.selectedDeno = j;
                // android.R.id.text1
                TextView textview = (TextView) parentListener.dialogHost.typeView.findViewById(0x1020014);
                textview.setText((CharSequence) parentListener.dialogHost.chargeView.denoLabels.get(j));
                // Integer.parseInt throws NumberFormatException if the stored value is not a plain
                // integer string.
                parentListener.dialogHost.chargeView.updateAmountTip(Integer.parseInt((String) parentListener.dialogHost.chargeView.denoValues.get(parentListener.dialogHost.chargeView.selectedDeno)));
                parentListener.dialogHost.chargeView.setAmountHints((String) parentListener.dialogHost.chargeView.denoValues.get(parentListener.dialogHost.chargeView.selectedDeno));
            }
        }).show();
    }
}
