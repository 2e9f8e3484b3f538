/*
 * Handles the response to a goods order request, with a progress prompt shown until the response
 * arrives. The response is treated as a BalanceResponse and its result code picks the outcome: 0
 * and 106 go to the PayCallback. Codes 331, 220, 9 and all others show a non-cancellable dialog
 * whose OK action decides what follows, while 11 restarts the session to refresh config. Every
 * path except 0, 106 and an exception also logs an analytics pay event, tagged by whether the
 * request is a recharge. Any exception ends in a generic network error dialog.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.CashierStarter;
import com.lenovo.pay.flow.NetworkTask;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.request.GoodsOrderRequest;
import com.lenovo.pay.response.BalanceResponse;
import com.lenovo.pay.response.BaseResponse;

/** 支付请求的结果处理。 */
final class PayResultHandler extends NetworkTask {
	final GoodsOrderRequest payRequest;
	final PayCallback resultCallback;
	final PayDispatcher dispatcher;
	final CashierController cashier;
	final Activity activity;
	
	PayResultHandler(
			PayDispatcher me, Activity context, String prompt,
			PayCallback callback,
			GoodsOrderRequest request,
			Activity activity,
			CashierController cashier) {
		super(context, prompt);

		dispatcher = me;
		resultCallback = callback;
		payRequest = request;
		this.activity = activity;
		this.cashier = cashier;
	}

	@Override
	public final void onResult(BaseResponse result) {
		// Dismissed before any branch, so the progress is gone whether the callback runs, a dialog
		// shows or an exception is caught.
		dismissProgress();
		BalanceResponse response = null;
		try {
			// A null result gets past this cast and then throws on getResultCode, as does a
			// response of another type here. Both land in the catch block and are shown as a
			// network failure.
			response = (BalanceResponse) result;
			if (result.getResultCode() == 0 || result.getResultCode() == 106) {
				// A balance of -1 leaves the AppInfo balance unchanged.
				if (response.getBalance() != -1) {
					AppInfo.getInstance().setBalance(response.getBalance());
				}
				resultCallback.onPayResult(response,
						response.getTransId(),
						response.getErrorMsg());
			}else if(result.getResultCode() == 331){
				// Status 0 is logged for this failure, with unknown error as the reason;
				// non-recharge events carry no wares id.
				if(!payRequest.isRecharge()){
					Analytics.trackPay("cashier_vpay", "0", null, payRequest.getFee(),
							response.getTransId(), "unknown error");
				}
				else{
					Analytics.trackPay("charege_cashier_vpay", "0", payRequest.getWaresId(), payRequest.getFee(),
							response.getTransId(), "unknown error");
				}
				new MessageDialog(activity)
						.setContent(result.getErrorMsg())
						.preventCancel()
						.preventCanceledOnTouchOutside()
						.setSureListener(new PayCloseAction(this)).show();
			} else if (result.getResultCode() == 220) {
				// Code 220 is logged with status 1 and an empty reason, and its OK action finishes
				// the cashier with success.
				if(!payRequest.isRecharge()){
					Analytics.trackPay("cashier_vpay", "1", null, payRequest.getFee(), 
							response.getTransId(),"");
				}
				else{
					Analytics.trackPay("charege_cashier_vpay", "1", payRequest.getWaresId(), payRequest.getFee(), 
							response.getTransId(),"");
				}
				
	            // A missing server message falls back to the pay-finished string resource.
	            if(TextUtils.isEmpty(result.getErrorMsg())){
	            	result.setErrorMsg(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_pay_finish_text")));
	            }
				new MessageDialog(activity)
						.setContent(result.getErrorMsg())
						.preventCancel()
						.preventCanceledOnTouchOutside()
						.setSureListener(new ShowCashierAction(this)).show();
			} else if (result.getResultCode() == 9){
				// A missing message falls back to the network failure text, which is then both
				// logged and shown.
				if(TextUtils.isEmpty(result.getErrorMsg())){
		        	result.setErrorMsg(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
		        }
				if(!payRequest.isRecharge()){
					Analytics.trackPay("cashier_vpay", "0", null, payRequest.getFee(), 
							response.getTransId(),
							result.getErrorMsg());
				}
				else{
					Analytics.trackPay("charege_cashier_vpay", "0", payRequest.getWaresId(), payRequest.getFee(), 
							response.getTransId(),
							result.getErrorMsg());
				}
				new MessageDialog(activity)
				.setContent(result.getErrorMsg())
				.preventCancel()
				.preventCanceledOnTouchOutside()
				.setSureListener(new DismissAction(this)).show();
			} else if(result.getResultCode() == 11){
				// Code 11 logs the goods-expired text as the reason, then restarts the session
				// with a new CashierStarter so config is loaded again.
				if(!payRequest.isRecharge()){
					Analytics.trackPay("cashier_vpay", "0", null, payRequest.getFee(), 
							response.getTransId(),
							activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_goods_expired_text")));
				}
				else{
					Analytics.trackPay("charege_cashier_vpay", "0", payRequest.getWaresId(), payRequest.getFee(), 
							response.getTransId(),
							activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_goods_expired_text")));
				}
				
				//重新启动会话刷新配置后再支付
				final ProgressDialog progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_goods_expired_text")));
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				// Shown only while the activity is alive. RetryCallback dismisses it and, on
				// result 0, updates the cashier with the reloaded config.
				if (!activity.isFinishing()) {
					progressDialog.show();
				}
				CashierStarter cs = new CashierStarter(activity);
				cs.beginSession(activity, cashier.appId, new RetryCallback(this, progressDialog));
			}else{
	        	// Any other code gets the same fallback text as code 9, but unlike code 9,
	        	// clicking OK does not report the load as failed.
	        	if(TextUtils.isEmpty(result.getErrorMsg())){
		        	result.setErrorMsg(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
		        }
	        	if(!payRequest.isRecharge()){
	        		Analytics.trackPay("cashier_vpay", "0", null, payRequest.getFee(), 
	        				response.getTransId(),
	        				result.getErrorMsg());
	        	}
	        	else{
	        		Analytics.trackPay("charege_cashier_vpay", "0", payRequest.getWaresId(), payRequest.getFee(), 
	        				response.getTransId(),
	        				result.getErrorMsg());
	        	}
	        	
			new MessageDialog(activity)
					.setContent(result.getErrorMsg())
					.preventCancel()
					.preventCanceledOnTouchOutside()
					.setSureListener(new NoopAction(this)).show();
		}
		} catch (Exception e) {
			// Any exception logs a generic error event and shows the network failure text, and its
			// OK action runs no code.
			e.printStackTrace();
			Analytics.trackEvent("other_error_all", activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
			new MessageDialog(activity)
			.setContent(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_error_network_failed_text")))
			.preventCancel()
			.preventCanceledOnTouchOutside()
			.setSureListener(new EmptyAction(this)).show();
		}
	}
}
