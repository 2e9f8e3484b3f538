/*
 * Handles the response to a pay or recharge request, treated as a PayTransResponse. Code 0 goes to
 * the PayCallback. Codes -99, 220, 9 and all others log an analytics event, recorded as a recharge
 * event for recharge requests and a pay event otherwise, then show a non-cancellable dialog. The
 * dialog's OK action decides what follows: -99 and 9 report the load as failed, while 220 finishes
 * with success. Any exception, including a response of another type, shows the network failure
 * text.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.NetworkTask;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.PayTransResponse;

/** 充值网络请求处理。
 * 
 */
final class RechargeResultHandler extends NetworkTask {
	final PayRequest payRequest;
	final PayCallback resultCallback;
	final PayDispatcher dispatcher;
	final Activity activity;
	final CashierController cashier;
	
	RechargeResultHandler(
			PayDispatcher me, Activity context, String prompt,
			PayCallback callback,
			PayRequest request,
			Activity activity,
			CashierController cashier) {
		super(context, prompt);

		dispatcher = me;
		resultCallback = callback;
		payRequest = request;
		this.activity = activity;
		this.cashier = cashier;
	}

	/**
	 * 网络请求返回处理结果。
	 */
	@Override
	public final void onResult(BaseResponse result) {
		// Dismissed before the cast, so the progress also goes away when the cast or a later step
		// throws.
		dismissProgress();
        try {
        	// A null result passes the cast, then throws on getResultCode and lands in the catch
        	// block below.
        	PayTransResponse response = (PayTransResponse) result;
        	if (response.getResultCode() == 0) {
        		resultCallback.onPayResult(response,
        				response.getTransId(),
        				response.getErrorMsg());
		    }else if(response.getResultCode() == -99){						//-99:系统忙,请稍后再试!
		    	if(payRequest.isRecharge()){
		    		Analytics.trackRecharge("recharge_click_recharge", "0", payRequest.getWaresId(),payRequest.getFee(),
		    				response.getTransId(), "系统忙,请稍后再试!");
		    	}else{
		    		Analytics.trackPay("pay_click_pay", "0", payRequest.getWaresId(),payRequest.getFee(),
		    				response.getTransId(), "系统忙,请稍后再试!");
		    	}
			     new MessageDialog(activity)
					    .setContent("系统忙,请稍后再试!")
					    .preventCancel()
						.preventCanceledOnTouchOutside()
						.setSureListener(new RechargeCloseAction(this)).show();
			}else if (response.getResultCode() == 220) {
				// Code 220 is logged with status 1 and an empty reason; every failure branch logs
				// status 0.
				if(payRequest.isRecharge()){
					Analytics.trackRecharge("recharge_click_recharge", "1", payRequest.getWaresId(),payRequest.getFee(),
							response.getTransId(), "");
				}else{
					Analytics.trackPay("pay_click_pay", "1", payRequest.getWaresId(),payRequest.getFee(),
							response.getTransId(), "");
				}
					// A missing message falls back to the pay-finished text before the dialog is
					// built.
					if(TextUtils.isEmpty(result.getErrorMsg())){
						result.setErrorMsg(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_pay_finish_text")));
					}
					new MessageDialog(activity)
							.setContent(result.getErrorMsg())
							.preventCancel()
							.preventCanceledOnTouchOutside()
							.setSureListener(new RechargeRetryAction(this)).show();
			}else if (result.getResultCode() == 9){
				// A missing message falls back to the network failure text, which is then both
				// logged and shown.
				if(TextUtils.isEmpty(result.getErrorMsg())){
		        	result.setErrorMsg(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
		        }
				if(payRequest.isRecharge()){
					Analytics.trackRecharge("recharge_click_recharge", "0", payRequest.getWaresId(),payRequest.getFee(),
							response.getTransId(), result.getErrorMsg());
				}else{
					Analytics.trackPay("pay_click_pay", "0", payRequest.getWaresId(),payRequest.getFee(),
							response.getTransId(), result.getErrorMsg());
				}
				new MessageDialog(activity)
				.setContent(result.getErrorMsg())
				.preventCancel()
				.preventCanceledOnTouchOutside()
				.setSureListener(new RechargeDismissAction(this)).show();
			}else{
	        	// Other codes split on whether the server sent a message. Without one, the
	        	// not-connected text is logged and shown with a network error image. With one,
	        	// that message is logged and shown.
	        	if(TextUtils.isEmpty(result.getErrorMsg())){
		        	if(payRequest.isRecharge()){
		        		Analytics.trackRecharge("recharge_click_recharge", "0", payRequest.getWaresId(),payRequest.getFee(),
		        				response.getTransId(), activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_network_unconnent")));
		        	}else{
		        		Analytics.trackPay("pay_click_pay", "0", payRequest.getWaresId(),payRequest.getFee(),
		        				response.getTransId(), activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_network_unconnent")));
		        	}
		        	        	
		        	Drawable d = activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "com_lenovo_pay_network_error"));
		        	
					// setContent receives the string resource id here, while the other dialogs in
					// this class pass resolved text.
					new MessageDialog(activity)
							.setContent(ResourceUtil.getStringId(activity, "com_lenovo_pay_network_unconnent"))
							.preventCancel()
							.setContentDrawable(d)
							.preventCanceledOnTouchOutside()
							.setSureListener(new BlankActionOne(this)).show();
		        }else{
	        		if(payRequest.isRecharge()){
	        			Analytics.trackRecharge("recharge_click_recharge", "0", payRequest.getWaresId(),payRequest.getFee(),
	        					response.getTransId(),
	        					result.getErrorMsg());
	        		}else{
	        			Analytics.trackPay("pay_click_pay", "0", payRequest.getWaresId(),payRequest.getFee(),
	        					response.getTransId(),
	        					result.getErrorMsg());
	        		}
	        		new MessageDialog(activity)
							.setContent(result.getErrorMsg())
							.preventCancel()
							.preventCanceledOnTouchOutside()
							.setSureListener(new BlankActionTwo(this)).show();
	        	}
		    }
		} catch (Exception e) {
			// Any exception logs a generic error event and shows the network failure text.
			e.printStackTrace();
			Analytics.trackEvent("other_error_all", activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
			new MessageDialog(activity)
				.setContent(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")))
				.preventCancel()
				.preventCanceledOnTouchOutside()
				.setSureListener(new BlankActionThree(this)).show();
		}
	}
}
