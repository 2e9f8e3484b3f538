/*
 * Drives one payment through the TenPay service. handler() first makes sure the service is
 * installed for pay type 9, and otherwise places the order through PayLauncher. The order callback
 * stores the pay transaction id and passes the returned token to callTenPayPlugin. That method
 * either opens a WapPayDialog for pay type 21 or hands the token to the helper's pay call, whose
 * JSON result arrives as a message on mHandler. Either result path then starts a charge or
 * pay-result query, or calls onAfterHandler with "9999". The cashier's activity and payTransID are
 * shared by all steps, and payTransID is only set once the order callback has run.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.response.OrderResponse;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.CardChargeQuery;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayLauncher;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayLimitConfig;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.tenpay.android.service.TenpayServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TenPayHandler {

	private ChargeRequest request;
	/**
	 * Written only by the order callback and read by both result paths, so it stays null until an
	 * order response has arrived.
	 */
	private String payTransID;

	private PayCashier cashier;

	public TenPayHandler(PayCashier cashier, ChargeRequest request) {
		this.cashier = cashier;
		this.request = request;
		tenpayHelper = new TenpayServiceHelper(cashier.mActivity);
	}

	/**
	 * Sets the cashier's mActivity to context before the helper is built, so every later use of
	 * cashier.mActivity sees this Activity.
	 */
	public TenPayHandler(Activity context, PayCashier cashier, ChargeRequest request) {
		this.cashier = cashier;
		this.request = request;
		cashier.mActivity = context;
		tenpayHelper = new TenpayServiceHelper(cashier.mActivity);
	}

	/**
	 * Built in both constructors from cashier.mActivity, so it is bound to whichever Activity the
	 * cashier held at construction.
	 */
	TenpayServiceHelper tenpayHelper;

	/**
	 * Only pay type 9 needs the installed service. The install flag set here is cleared on the
	 * next call, so event 2102 is reported once per triggered install.
	 */
	public void handler() {
		// 9: TenPay plugin payment
		if (!tenpayHelper.isTenpayServiceInstalled()
				&& request.payType == 9) {
			this.cashier.istriggerInstallTenPay = true;
			EventReporter.getInstance(cashier.mActivity).reportEvent(2101, "9");
			tenpayHelper.installTenpayService();
		} else {
			if (this.cashier.istriggerInstallTenPay) {
				this.cashier.istriggerInstallTenPay = false;
				EventReporter.getInstance(cashier.mActivity).reportEvent(2102, "9");
			}
			tenPayOrder();
		}
	}

	/**
	 * Ordering is asynchronous: the TenPay step starts only inside the callback, once the order
	 * response supplies both the token id and the transaction id.
	 */
	private void tenPayOrder() {

		new PayLauncher().startHandlingPayment(cashier, cashier.mActivity,
				request, new PayCallback() {

					@Override
					public void PCallBack(Object orderRst) {
						// The launcher must deliver an OrderResponse here, or the cast throws
						// ClassCastException.
						OrderResponse ret = (OrderResponse) orderRst;
						payTransID = ret.payTransId;
						String tokenId = ret.tokenId;
						callTenPayPlugin(tokenId);
					}
				});

	}

	private void callTenPayPlugin(String tokenId) {
		Logger.info("TenPayHandler",
				"callTenPayPlugin()",
				"call TenPay Plugin");
		// token_id is always present; bargainor_id and caller are added only when a bargainor id
		// is configured, and only then is either payment path started.
		Map<String, String> ret = new HashMap<String, String>();
		ret.put("token_id", tokenId);
		String tenPayBargainorId = PayLimitConfig.getInstance(cashier.mActivity)
				.getTenPayBargainorId();
		Logger.debug("tenPayBargainorId: " + tenPayBargainorId);
		// With no configured bargainor id, no payment starts and only the error dialog appears;
		// onAfterHandler is not called on this path.
		if (!TextUtils.isEmpty(tenPayBargainorId)) {
			ret.put("bargainor_id", tenPayBargainorId);
			ret.put("caller", cashier.mActivity.getPackageName());
			// 优先使用tenpay插件支付
			// 21: TenPay WAP payment
			if (request.payType == 21) {
				// The order's token is appended to the WAP gateway address as the token_id query
				// value.
				webViewDialog = new WapPayDialog(
						cashier.mActivity,
						"https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id="
								+ tokenId);
				webViewDialog.setCallback(wapPayCallback);
				webViewDialog
						.setReturnUrl(PayLimitConfig.getInstance(cashier.mActivity).getTenPayReturnUrl());
				webViewDialog.show();
			} else {
				// The helper reports back by sending a message with what = MSG_PAY_RESULT to
				// mHandler.
				tenpayHelper.pay(ret, mHandler, MSG_PAY_RESULT);
			}
		} else {
			ResourceHelper.init(cashier.mActivity);
			showErrorDialog(ResourceHelper.getString("pay_tenpay_err_data", new Object[0]));
		}
	}

	/**
	 * Hook left empty here for subclasses. It is called with (null, null) after a charge query
	 * completes, and with ("9999", payTransID) after a failed or cancelled payment.
	 */
	public void onAfterHandler(String statuscode, String payTransID) {
	};

	static final int MSG_PAY_RESULT = 100;
	// Tenpay支付结果回调
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAY_RESULT: {
				String ret = (String) msg.obj;

				String statusCode = null;
				String info = null;
				String result = null;

				try {
					// getString throws on a missing key, leaving that field and those after it
					// null. For example, a reply lacking "result" keeps statusCode and info, while
					// one lacking statusCode leaves all three null and falls to the failure branch
					// with no dialog.
					JSONObject obj = new JSONObject(ret);
					statusCode = obj.getString("statusCode");
					info = obj.getString("info");
					result = obj.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String retMsg = "statusCode = " + statusCode + ", info = "
						+ info + ", result = " + result;

				Logger.info("TenPayHandler", "handleMessage()",
						"ret = " + retMsg);

				EventReporter.getInstance(cashier.mActivity).reportEvent(2001,
						statusCode);
				if ("0".equals(statusCode)) {
					Logger.info("TenPayHandler", "handleMessage()",
							"TenPay pay finish and start query PayResult");

					// Without orderInfo the charge is checked through CardChargeQuery with type
					// 20, and its callback ends the flow. Otherwise PayResultQuery is run with
					// type 1. The return keeps the two queries exclusive.
					if (request.orderInfo == null) {
						new CardChargeQuery(cashier).startQuery(
								20,
								payTransID,
								new ICallBack() {
									@Override
									public void onCallBack() {
										if (PayHubActivity.STATE == 10000) {
											PayAnalytics
													.trackGameCenterCardEvent(
															"recharge_query",
															null, 0);
										}
										onAfterHandler(null, null);
									}
								});
						return;
					}
					
					new PayResultQuery(cashier).queryPayResult(1,payTransID);
				} else {

					// The error dialog is skipped for an empty code and for 66200003, but every
					// status other than "0" still reaches onAfterHandler with "9999".
					if (!"66200003".equals(statusCode)
							&& !"66200003".equals(statusCode)
							&& !TextUtils.isEmpty(statusCode)) {
						showErrorDialog(info);
					}
					onAfterHandler("9999", payTransID);
				}
				break;
			}
			}
		}

	};

	/**
	 * Not cancelable by back key or outside touch, so the user must use the dialog's own controls
	 * to close it.
	 */
	final void showErrorDialog(String msg) {
		new MessageTipsDialog(cashier.mActivity).setMessage(msg)
				.setCancelable(false).setCanceledOnTouchOutside(false).show();
	}

	WapPayDialog webViewDialog;
	/**
	 * onSuccess mirrors the plugin's success branch but passes request.payType as the query type.
	 * onError and onCancel close the WAP dialog before reporting "9999".
	 */
	WapPayDialog.Callback wapPayCallback = new WapPayDialog.Callback() {

		@Override
		public void onSuccess() {
			if (request.orderInfo == null) {
				new CardChargeQuery(cashier).startQuery(
						request.payType,
						payTransID,
						new ICallBack() {
							@Override
							public void onCallBack() {
								if (PayHubActivity.STATE == 10000) {
									PayAnalytics.trackGameCenterCardEvent(
											"recharge_query", null, 0);
								}
								onAfterHandler(null, null);
							}
						});
				return;
			}
			new PayResultQuery(cashier).queryPayResult(request.payType, payTransID);
		}

		@Override
		public void onError() {
			webViewDialog.dismiss();
			onAfterHandler("9999", payTransID);
		}

		@Override
		public void onCancel() {
			webViewDialog.dismiss();
			onAfterHandler("9999", payTransID);
		}
	};

}
