/*
 * Keeps a reference to the PluginDownloadAction that created it. Whatever result object arrives is
 * dropped.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.activity.ICallBack;

// 插件下载结果的回调，不做处理
final class PluginDownloadCallback implements ICallBack {
	final PluginDownloadAction parent;

	PluginDownloadCallback(PluginDownloadAction action) {
		parent = action;
	}

	@Override
	public final void onCallBack(Object obj) {
	}
}
