/*
 * Inflates the title bar layout by name, with the activity as context and no parent.
 * createTitleBar only delegates to create.
 */
package com.lenovo.pay.mobile.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.pay.mobile.util.ResourceUtil;

/** Builds a page's title bar: the back icon and the title text. */
public final class TitleBarFactory {
	private TitleBarFactory() {
	}

	/**
	 * The activity supplies the resources and the theme used for inflation.
	 */
	public static View create(Activity activity) {
		return LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "com_lenovo_pay_title_bar"), null);
	}

	public static View createTitleBar(Activity activity) {
		return create(activity);
	}
}
