/*
 * Single-method callback, called with the chosen ChannelInfo.
 */
package com.lenovo.pay.mobile.listener;

import com.lenovo.pay.model.ChannelInfo;

/** Told which pay channel the user picked in a channel grid. */
public interface PayTypeListener {
	void onPayTypeSelected(ChannelInfo channel);
}
