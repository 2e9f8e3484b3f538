package com.lanmevia.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.lanmevia.sdk.activity.dialog.TipDialog;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;

/**
 * Created with the no-argument Handler constructor, it runs messages on the looper of the thread
 * that built it. Message 2 comes from TimeoutTask and shows a network-failure dialog, with
 * TimeoutRetryListener on its button. Message 1 advances the verify-code countdown through
 * tickCountdown, and other values are ignored.
 */
final class TimeoutHandler extends Handler {

	final CardInfoForm form;
	
	TimeoutHandler(CardInfoForm cardInfoForm) {
		super();
		form = cardInfoForm;
	}

	@Override
    public final void handleMessage(Message message) {
	    switch (message.what) {
	    case 2:
            // 网页加载超时
            if (CardInfoForm.webView != null && CardInfoForm.webView.getProgress() < 100) {
                TipDialog tipDialog = new TipDialog(form.activity);
                tipDialog.setMessage(ResourceLoader.getInstance(form.activity).getString("fastpay_network_fail")).disableCancel()
                        .setSureListener(new TimeoutRetryListener(this)).show();
            }
	        break;
	    case 1:
	        // 验证码倒计时
	        form.tickCountdown();
	        break;
	    default:
	        break;
	    }
    }
	
}
