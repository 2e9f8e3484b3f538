/*
 * When the month field is tapped, opens a titled list dialog of the given month strings, and
 * MonthPickListener applies the choice. The months array is shared with that listener, which
 * indexes it with the tapped position.
 */
package com.lanmevia.sdk.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.ToolUtils;

/**
 * 月份点击框监听
 */
final class MonthPickerClickListener implements View.OnClickListener {

    final String[] months;
    final TextView monthView;
    final CardInfoForm form;

    MonthPickerClickListener(CardInfoForm cardInfoForm, String[] mons, TextView textview) {
        form = cardInfoForm;
        months = mons;
        monthView = textview;
    }

    public final void onClick(View view) {
        // The keyboard is hidden and form focus cleared first, so the soft keyboard and a focused
        // input do not stay active behind the picker.
        ToolUtils.hideKeyboard(form.activity);
        CardInfoForm.clearFocus(form);
        AlertDialog.Builder builder = new AlertDialog.Builder(form.activity);
        builder.setTitle(ResourceLoader.getInstance(form.activity).getString("fastpay_pay_select_month"));
        builder.setItems(months, new MonthPickListener(this)).show();
    }
}
