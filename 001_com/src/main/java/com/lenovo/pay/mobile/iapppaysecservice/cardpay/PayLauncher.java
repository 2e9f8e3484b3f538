/*
 * Submits three kinds of payment request through the PayService singleton, each wrapped in a
 * ProgressDialogTask that shows a localized progress string and receives the BaseResponse in
 * onPostExeute. Each handler branches on the return code: success passes the response to the
 * caller's PayCallback, code 220 shows a message whose confirm button calls paySucc on the
 * PayCashier, some codes end in payFail, and the rest show an error message. ResourceHelper is
 * initialised with the activity before each string lookup. Two of the flows store the request's
 * order number in the static lastOrderNo when the request has no transaction id.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.protocol.request.ShenzhoufuPayRequest;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

public final class PayLauncher {

	/**
	 * Static, so it is shared by all instances; it is overwritten when a response arrives for a
	 * request without a transaction id, whatever the return code.
	 */
	public static int lastOrderNo;

	/**
	 * Codes 0 and 106 both count as success here; 331 ends in payFail, 220 in paySucc, and any
	 * other code only shows a message. This flow never updates lastOrderNo.
	 */
	public final void startPayment(final PayCashier cashier, final Activity activitys, PayRequest payRequest, final PayCallback mPayCallBack) {
		PayService payService = PayService.getInstance();
		ResourceHelper.init(activitys);
		payService.submitPay(activitys, payRequest, new ProgressDialogTask(activitys, ResourceHelper.getString("pay_paying")) {
			@Override
			public final void onPostExeute(BaseResponse result) {
				// The base task's post-execute handling runs before the branching, for every
				// return code.
				super.onPostExeute(result);
				if (result.getRetCode() == 0 || result.getRetCode() == 106) {
					mPayCallBack.PCallBack(result);
				} else if (result.getRetCode() == 331) {
					new MessageTipsDialog(activitys).setMessage(result.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
									cashier.payFail();
								}
							}).show();
				} else if (result.getRetCode() == 220) {
					// An empty or null server message is replaced by the pay_finished string so
					// the dialog never shows blank text.
					if (TextUtils.isEmpty(result.retMsg)) {
						ResourceHelper.init(activitys);
						result.retMsg = ResourceHelper.getString("pay_finished");
					}
					new MessageTipsDialog(activitys).setMessage(result.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
									cashier.paySucc();
								}
							}).show();
				} else {
					// Any other code shows the server message or the pay_network_unconnent
					// fallback; the confirm handler is empty, so no cashier callback is made.
					if (TextUtils.isEmpty(result.retMsg)) {
						ResourceHelper.init(activitys);
						result.retMsg = ResourceHelper.getString("pay_network_unconnent");
					}
					new MessageTipsDialog(activitys).setMessage(result.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Only code 0 counts as success in this variant; 220 calls paySucc after a message, and every
	 * other code shows an error dialog.
	 */
	public final void startShenzhoufuPayment(final PayCashier cashier, final Activity activitys,
			final ShenzhoufuPayRequest shenzhoufuRequest, final PayCallback mPayCallBack) {
		PayService payService = PayService.getInstance();
		ResourceHelper.init(activitys);
		payService.submitShenzhoufuPay(activitys, shenzhoufuRequest, new ProgressDialogTask(activitys,
				ResourceHelper.getString("pay_shenzhoufu_paying")) {
			@Override
			public final void onPostExeute(BaseResponse response) {
				Logger.debug("order  response = " + response.toString());
				Logger.debug("order  response.getRetCode() = " + response.getRetCode());
				// Checked before the return code, so a failed response still updates lastOrderNo
				// when the request carries no transaction id.
				if (TextUtils.isEmpty(shenzhoufuRequest.transId)) {
					PayLauncher.lastOrderNo = shenzhoufuRequest.orderNo;
				}
				if (response.getRetCode() == 0) {
					// Unlike the other two flows, the base post-execute handling runs only on
					// success here; on other codes the dialog's confirm button calls dismissPD
					// instead.
					super.onPostExeute(response);
					mPayCallBack.PCallBack(response);
				} else if (response.getRetCode() == 220) {
					if (TextUtils.isEmpty(response.retMsg)) {
						ResourceHelper.init(activitys);
						response.retMsg = ResourceHelper.getString("pay_finished");
					}
					new MessageTipsDialog(activitys).setMessage(response.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
									cashier.paySucc();
								}
							}).show();
				} else {
					if (TextUtils.isEmpty(response.retMsg)) {
						ResourceHelper.init(activitys);
						response.retMsg = ResourceHelper.getString("pay_network_unconnent");
					}
					new MessageTipsDialog(activitys).setMessage(response.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
									// dismissPD belongs to the enclosing ProgressDialogTask,
									// reached from this anonymous listener.
									dismissPD();
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Charge flow: 0 succeeds, -99 shows a fixed text and then payFail, 220 calls paySucc, and
	 * other codes are sent to analytics before the error dialog.
	 */
	public final void startHandlingPayment(final PayCashier cashier, final Activity activity,
			final ChargeRequest chargeRequest, final PayCallback mPayCallBack) {
		PayService payService = PayService.getInstance();

		ResourceHelper.init(activity);
		payService.submitCharge(activity, chargeRequest, new ProgressDialogTask(activity, ResourceHelper.getString("pay_handling")) {
			@Override
			public final void onPostExeute(BaseResponse response) {
				super.onPostExeute(response);
				// Same order-number rule as the previous flow, applied here after the base
				// handling has run.
				if (TextUtils.isEmpty(chargeRequest.transId)) {
					PayLauncher.lastOrderNo = chargeRequest.orderNo;
				}
				if (response.getRetCode() == 0) {
					mPayCallBack.PCallBack(response);
				} else if (response.getRetCode() == -99) {
					// -99 ignores retMsg and always shows this hard-coded text.
					new MessageTipsDialog(activity).setMessage("系统忙,请稍后再试!").setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
									cashier.payFail();
								}
							}).show();
				} else if (response.getRetCode() == 220) {
					if (TextUtils.isEmpty(response.retMsg)) {
						ResourceHelper.init(activity);
						response.retMsg = ResourceHelper.getString("pay_finished");
					}
					new MessageTipsDialog(activity).setMessage(response.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
									cashier.paySucc();
								}
							}).show();
				} else {
					if (TextUtils.isEmpty(response.retMsg)) {
						ResourceHelper.init(activity);
						response.retMsg = ResourceHelper.getString("pay_network_unconnent");
					}
					// The event value joins the prefix 7# with the return code, e.g. code 500
					// sends "7#500".
					EventReporter.getInstance(activity).onEventWithValue(1104, "7#" + response.getRetCode());
					new MessageTipsDialog(activity).setMessage(response.retMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener() {
								@Override
								public final void onDlgClick(View view) {
								}
							}).show();
				}
			}
		});
	}
}
