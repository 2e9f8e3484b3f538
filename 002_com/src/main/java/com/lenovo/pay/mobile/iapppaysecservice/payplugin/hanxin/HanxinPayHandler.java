/*
 * Starts a type-12 payment. It builds a PayRequest and sends it through PayDispatcher. In the
 * callback it launches SplashActivity for a result with the returned xml, records the transaction
 * in PaySettings and finally calls onHandleResult. Subclasses supply onHandleResult,
 * startHanxinPay is the entry point, and the static isCharge flag is shared by every instance.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PaySettings;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.plat.MyApplication;
import com.lenovo.stats.PaymentStats;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

public abstract class HanxinPayHandler{
	/**
	 * Rewritten on each startHanxinPay call: true for a plain charge, false for a third-party
	 * order.
	 */
	public static boolean isCharge = false;
	private PayController controller;
	private String tradeInfo;
	private int amount;
	private String account;
	private String thirdPartyId;
	
	/**
	 * rechargeAmount is written to the shared controller at construction, not when paying starts.
	 */
	public HanxinPayHandler(PayController payController, String tradeInfo, String account, int amount, int rechargeAmount) {
		controller = payController;
		this.tradeInfo = tradeInfo;
		this.account = account;
		// thirdPartyId starts null and nothing in this class assigns it again, so the charge
		// branch below is the one taken.
		thirdPartyId = null;
		this.amount = amount;
		payController.rechargeAmount = rechargeAmount;
	}

	public abstract void onHandleResult();

	public final void startHanxinPay() {
		Logger.log("HanXinHandler",  "handler()", "Entry Hanxin");

		PayRequest request = new PayRequest();
		// A charge request carries chargeAmount; a third-party request carries thirdPartyId and
		// the last request id instead.
		if (TextUtils.isEmpty(thirdPartyId)) {
			isCharge = true;
			request.account = account;
			request.chargeAmount = amount;
		} else {
			request.account = account;
			request.thirdPartyId = thirdPartyId;
			request.requestId = PayResultQuery.lastRequestId;
			isCharge = false;
		}

		request.amount = amount;
		request.tradeInfo = tradeInfo;
		request.payType = 12;
		
		new PayDispatcher().startHandling(controller, controller.activity, request, new ResultCallback() {
			public final void onResult(Object data) {
				PayResponse response = (PayResponse) data;
				if (!TextUtils.isEmpty(request.thirdPartyId)) {
					PaymentStats.reportCardPayInfo(response.transId, 12);
				} else {
					PaymentStats.reportVirtualPayChannel(controller.activity, 12);
				}
				Logger.log("hanxinHandler", "handler()", "call  hanxin plugin");
				// The package name is set and UPOMP is initialised inside the callback, so both
				// happen only after the dispatcher answers and before SplashActivity starts.
				Utils.setPackageName(controller.activity.getPackageName());
				UPOMP.init();

				String xml = response.xml;

				Logger.debug("xml=" + xml);
				Bundle bundle = new Bundle();
				bundle.putString("xml", xml);

				Intent intent = new Intent(controller.activity, SplashActivity.class);
				intent.putExtras(bundle);
				// Request code 599 is used for a charge and 699 for a third-party order, so the
				// activity's result handling can tell the two apart. Both branches first save the
				// transaction id as chargeOrderNo.
				if (thirdPartyId == null){
					controller.chargeOrderNo = response.transId;
					controller.activity.startActivityForResult(intent, 599);
				} else {
					MyApplication.getInstance().mHasCall3rd = true;
					controller.chargeOrderNo = response.transId;
					controller.activity.startActivityForResult(intent, 699);
				}

				if(thirdPartyId != null){
					PaySettings.getInstance().isCharge = false;
				} else {
					PaySettings.getInstance().isCharge = true;
				}

				// PaySettings gets chargeAmount, which only the charge branch sets, along with the
				// request's pay type 12.
				PaySettings.getInstance().amount = request.chargeAmount;
				PaySettings.getInstance().payAccount = request.payType;
				PaySettings.getInstance().payTransId = response.transId;

				Logger.log("HanxinHandler", "handler", "OrderMananger mIsCharge:" + PaySettings.getInstance().isCharge);
				Logger.log("HanxinHandler", "handler", "OrderMananger mPayTransID:" + PaySettings.getInstance().payTransId);
				Logger.log("HanxinHandler", "handler", "OrderMananger mAmount:" + PaySettings.getInstance().amount);
				Logger.log("HanxinHandler", "handler", "OrderMananger mPayAccount:" + PaySettings.getInstance().payAccount);
				// Runs last, after the activity is launched and PaySettings is filled, so
				// subclasses see the recorded transaction.
				HanxinPayHandler.this.onHandleResult();
			}
		});
	}
}
