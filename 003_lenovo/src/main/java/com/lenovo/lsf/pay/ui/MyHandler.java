/*
 * Handles messages for the direct-pay screen on the main looper, so dismissDlg runs on the UI
 * thread even when the message is sent from a worker thread. Messages with any other what are
 * ignored.
 */
package com.lenovo.lsf.pay.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The direct-pay screen's UI-thread handler: CLOSE_PROGRESS_DLG closes its progress dialog. */
class MyHandler extends Handler {
	/**
	 * A strong reference to the screen, held for as long as messages that target this handler are
	 * queued.
	 */
	private final TeQuanTypeChooseActivity activity;

	MyHandler(TeQuanTypeChooseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TeQuanTypeChooseActivity.CLOSE_PROGRESS_DLG) {
			activity.dismissDlg();
		}
	}
}
