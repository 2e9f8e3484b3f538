/*
 * Runs on the Timer thread, so it only posts message 2 to the form's handler for the UI work and
 * then stops the timer, firing once per page start.
 */
package com.lanmevia.sdk.activity;

import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

	final PageLoadClient client;
	
	TimeoutTask(PageLoadClient pageLoadClient) {
		super();
		client = pageLoadClient;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 2;
		// 在超时时间内页面加载没有返回
		client.loader.form.handler.sendMessage(msg);
		client.loader.form.timer.cancel();
		client.loader.form.timer.purge();
	}
}
