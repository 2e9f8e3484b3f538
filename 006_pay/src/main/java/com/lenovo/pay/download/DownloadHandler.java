/*
 * Runs on the looper passed in, so a DownloadThread can post to it from its worker. A message
 * counts only if its what equals HttpDownloadConst.MSG_WHAT and the task has a listener; the
 * bundle's "result" int becomes the status, and a message lacking "result" reads as 0.
 */
package com.lenovo.pay.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.pay.mobile.utils.HttpDownloadConst;

/**
 * Hands the download thread's results to its task's listener on the given looper.
 */
final class DownloadHandler extends Handler {
	final DownloadThread thread;

	DownloadHandler(DownloadThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == HttpDownloadConst.MSG_WHAT && thread.task.getListener() != null) {
			thread.task.getListener().onStatus(thread.task, msg.getData().getInt("result"));
		}
	}
}
