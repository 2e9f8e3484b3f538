/*
 * Hides the keyboard and clears form focus, then opens a titled list dialog of year strings when
 * the year field is tapped. YearPickListener receives the tapped index and writes the two-digit
 * year back into yearView and the form.
 */
package com.lanmevia.sdk.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.ToolUtils;

final class YearPickerClickListener implements View.OnClickListener {

	final String[] years;
	final TextView yearView;
	final CardInfoForm form;
	
	YearPickerClickListener(CardInfoForm cardInfoForm, String[] ca, TextView textview) {
		form = cardInfoForm;
		years = ca;
		yearView = textview;
	}

	@Override
    public final void onClick(View view) {
		ToolUtils.hideKeyboard(form.activity);
		CardInfoForm.clearFocus(form);
		AlertDialog.Builder builder = new AlertDialog.Builder(form.activity);
		builder.setTitle(ResourceLoader.getInstance(form.activity).getString("fastpay_pay_select_year"));
		builder.setItems(years, new YearPickListener(this)).show();
    }
}
