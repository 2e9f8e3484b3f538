/*
 * Inflates the card page frame from a layout found by name in the host package and gives it full
 * width. The subclasses in this package add no members and only carry other names for the same two
 * static methods.
 */
package com.lenovo.pay.mobile.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.pay.mobile.util.ResourceUtil;

/** Builds the frame of a card pay or charge page: the title bar and the entry bar it fills. */
public class DefaultCardConfig {
	/**
	 * Package-private so the subclasses in this package can extend it.
	 */
	DefaultCardConfig() {
	}

	/** The frame spans the cashier's width, as its layout asks: with no parent it would wrap its form. */
	public static View create(Context context) {
		View page = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_lenovo_pay_card_page"), null);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return page;
	}

	public static View load(Context context) {
		return create(context);
	}
}
