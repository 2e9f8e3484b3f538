package com.lenovo.pay.mobile.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.pay.mobile.util.ResourceUtil;

/** Builds the frame of a card pay or charge page: the title bar and the entry bar it fills. */
public class DefaultCardConfig {
	DefaultCardConfig() {
	}

	public static View create(Context context) {
		return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_lenovo_pay_card_page"), null);
	}

	public static View load(Context context) {
		return create(context);
	}
}
