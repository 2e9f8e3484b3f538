/*
 * Handles the reply to a sign request. When the response arrives it closes the progress dialog. A
 * successful SignResponse goes to the callback; any other result shows a network-error dialog and
 * logs the failure code. The progress activity and message go to the DialogServiceListener
 * superclass, and the callback, host controller and dialog activity are kept for use when the
 * reply comes in.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SignResponse;

final class EncryptKeyTask extends DialogServiceListener {
	final PayController host;
	final Activity activity;
	final ICallBack callBack;
    final PayRequestLauncher owner;
	
	EncryptKeyTask(PayRequestLauncher launcher, Activity progressActivity,
            int message, ICallBack callBack, PayController host, 
            Activity dialogActivity) {
		super(progressActivity,message);
		owner = launcher;
		this.callBack = callBack;
		this.host = host;
		activity = dialogActivity;
	}
	
	public final void onPostExeute(BaseResponse response) {
		LogUtil.e((new StringBuilder("getEncryptKey=")).append(response.getResultCode()).toString());
		try {
			finishProgressDialog();
			// Only code 0 counts as success, and the cast below expects this task's reply to be a
			// SignResponse.
			if(response.getResultCode() == 0) {
				SignResponse signResponse = (SignResponse)response;
				callBack.onCallBack(signResponse);
			} else {
				// The error text is looked up by resource name through the host's activity, while
				// the dialog is built on the separate dialog activity.
				String failed = host.activity.getResources().getString(ResourceProxy.getString(host.activity, "com_lenovo_pay_error_network_failed_text"));
				

				// The dialog cannot be cancelled or dismissed by an outside touch, and its close
				// listener holds a reference back to this task.
				new UpdateDialog(activity)
                .setMessage(failed)
                .setNotCancelable()
                .setNotCanceledOnTouchOutside()
                .setCloseListener(new NetworkErrorDialogListener(EncryptKeyTask.this))
                .show();
				
				
				// This logging runs after the dialog is shown; codes other than -1, -2, -3, 9, -99
				// and 2 get no extra log line.
				if(response.getResultCode() == -1) {
					LogUtil.e("网络异常");
				}else if(response.getResultCode() == -2) {
					LogUtil.e("网络连接失败");
				}else if(response.getResultCode() == -3) {
					LogUtil.e("数据格式非法");
				}else if(response.getResultCode() == 9) {
					LogUtil.e("会话过期");
				}else if(response.getResultCode() == -99) {
					LogUtil.e("超时，没有应答包");
				}else if(response.getResultCode() == 2) {
					LogUtil.e("缺少参数");
				}						
			}
		}catch(Exception e) {
			// Any exception here, such as a failed cast or resource lookup, is logged and
			// swallowed, and the callback is then not called.
			LogUtil.e((new StringBuilder("getEncryptKey=")).append(e.toString()).toString());
		}
	}

}
