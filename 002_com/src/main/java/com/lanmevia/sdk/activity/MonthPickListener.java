/*
 * Applies a month chosen in the picker dialog. The tapped index is stored in form.bankIndex, and
 * the month string at that index is shown in the month view and saved as form.month. The dialog
 * then closes.
 */
package com.lanmevia.sdk.activity;

import android.content.DialogInterface;

final class MonthPickListener implements DialogInterface.OnClickListener {

	final MonthPickerClickListener parent;
	
	MonthPickListener(MonthPickerClickListener clicklistener) {
		parent = clicklistener;
	}

	@Override
    public final void onClick(DialogInterface dialoginterface, int flag) {
		parent.form.bankIndex = flag;
		parent.monthView.setText(parent.months[parent.form.bankIndex]);
		parent.form.month = parent.months[parent.form.bankIndex];
		dialoginterface.dismiss();
    }
}
