/*
 * Receives the download result started by PluginPayAction and unboxes it as an Integer; the value
 * is not used further.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.activity.ICallBack;

final class ResultIntegerCallback implements ICallBack {

	final PluginPayAction parent;

	ResultIntegerCallback(PluginPayAction plugindownloadaction) {
		parent = plugindownloadaction;
	}

	@Override
	public final void onCallBack(Object obj) {
		int i = ((Integer) obj).intValue();
	}
}
