/*
 * Applies the chosen year. The index goes to form.bankIndex, and characters 2 and 3 of the year
 * string become both the shown text and form.year, so a four-digit entry "1234" gives "34". Every
 * entry must therefore be at least four characters long.
 */
package com.lanmevia.sdk.activity;

import android.content.DialogInterface;

final class YearPickListener implements DialogInterface.OnClickListener {

	final YearPickerClickListener parent;
	
	YearPickListener(YearPickerClickListener clicklistener) {
		parent = clicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int flag) {
		parent.form.bankIndex = flag;
		parent.yearView.setText(parent.years[parent.form.bankIndex].substring(2, 4));
		parent.form.year = parent.years[parent.form.bankIndex].substring(2, 4);
		dialoginterface.dismiss();
	}
}
