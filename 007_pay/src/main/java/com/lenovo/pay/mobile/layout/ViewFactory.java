/*
 * Inflates the same card form layout as CardPayLayout, with no parent, so the returned view has no
 * layout params until the caller adds it.
 */
package com.lenovo.pay.mobile.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.pay.mobile.util.ResourceUtil;

/** Builds the charge card form: denomination grid, card number and password lines, warning, button. */
public final class ViewFactory {
	private ViewFactory() {
	}

	public static View createView(Context context) {
		return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_lenovo_pay_card_form"), null);
	}
}
