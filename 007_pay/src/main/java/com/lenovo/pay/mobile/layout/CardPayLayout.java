/*
 * Inflates the card form layout found by name in the host package, with no parent, so the caller
 * supplies its layout params when adding the view.
 */
package com.lenovo.pay.mobile.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.pay.mobile.util.ResourceUtil;

/** Builds the card pay form: card type and denomination grids, card lines, tips and pay button. */
public final class CardPayLayout {
	private CardPayLayout() {
	}

	public static View create(Context context) {
		return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_lenovo_pay_card_form"), null);
	}
}
