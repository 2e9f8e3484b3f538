/*
 * Inflates the game card form found by name in the host package, with no parent, so the caller
 * supplies its layout params.
 */
package com.lenovo.pay.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.pay.mobile.util.ResourceUtil;

/** Builds the game card charge form. */
public final class ViewFactory {
	private ViewFactory() {
	}

	public static View createCardView(Context context) {
		return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_lenovo_pay_gamecard_form"), null);
	}
}
