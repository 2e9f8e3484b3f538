/*
 * Starts a charge for one order through PayManager and, when the server answers, signs a parameter
 * set and launches the FastPay activity with it. transId selects the mode: empty means a charge
 * carrying payAmount, request code 1002 and OrderManager.mIsCharge true; otherwise the request
 * carries transId and PayResultPoller.prevOrderNo, lastOrderId is recorded, request code 1001 is
 * used and mIsCharge is false. The response's payData serves as the XML, the cporderid parameter,
 * lastOrderId and OrderManager.mPayTransID. Config values come from payContext.config, and
 * onPayFinished runs last in the callback.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.OrderManager;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultPoller;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayContext;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.response.ChargeResponse;
import com.lenovo.tracking.Analytics;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

public class HanxinPayHandler {
	/**
	 * Static and shared; the shown code only clears it, in the transId branch of handlePay.
	 */
	public static boolean chargePending = false;
	private PayContext payContext;
	private String waresDesc; // 商品名称
	private String orderNo;
	private String transId;
	private int amount;
	private String bindId = "";

	public HanxinPayHandler(PayContext payContext, String waresDesc,
			String orderNo, String transId, int amount, int payAccount2) {
		this.payContext = payContext;
		this.waresDesc = waresDesc;
		this.orderNo = orderNo;
		this.transId = transId;
		this.amount = amount;
		// Written into the shared PayContext, so it changes payType for all code holding that
		// context, not just this handler.
		payContext.payType = payAccount2;
	}

	public final void handlePay() {

		Logger.trace("HanXinHandler", "handler()", "Entry Hanxin");

		final ChargeRequest payRequest = new ChargeRequest();

		if (TextUtils.isEmpty(transId)) {
			payRequest.orderNo = this.orderNo;
			payRequest.payAmount = this.amount;
		} else {
			payRequest.orderNo = this.orderNo;
			payRequest.transId = this.transId;
			// Whatever order number the poller last stored on a pay type 16 timeout, or "" if none
			// has timed out yet.
			payRequest.prevOrderNo = PayResultPoller.prevOrderNo;
			chargePending = false;
		}

		// amount is set in both modes, but payAmount only in charge mode; in transId mode
		// OrderManager.mAmount below gets whatever payAmount holds without this assignment.
		payRequest.amount = this.amount;
		payRequest.waresDesc = this.waresDesc;// 设置商品描述
		payRequest.payAccount = 15;

		PayManager payManager = new PayManager();
		payManager.startHandling(this.payContext, this.payContext.activity,
				payRequest, new ChargeCallback() {
					// Runs once the charge request completes; the result is cast to ChargeResponse
					// without a check.
					public final void onResult(Object obj) {
						final ChargeResponse payResponse = (ChargeResponse) obj;

						Analytics.trackOrder(payResponse.payData, 15);

						if (!TextUtils.isEmpty(transId)) {
							Analytics.trackOrder(payResponse.payData, 15);
						} else {
							Analytics.trackActivity(payContext.activity, 15);
						}

						Utils.setPackageName(payContext.activity
								.getPackageName());
						UPOMP.init();
						String xml = payResponse.payData;
						payContext.payXml = payResponse.payData;
						Logger.debug("xml=" + xml);
						String userId = UserInfoManager.getInstance().mSt;
						Logger.debug("一键支付userid:" + userId);
						// An empty session id is replaced by a fixed fallback id, so userid is
						// never empty.
						if (TextUtils.isEmpty(userId)) {
							userId = "1000073";
						}

						// The default "0" covers a missing key; a non-numeric stored value makes
						// Integer.valueOf throw NumberFormatException inside this callback.
						int cpId = Integer.valueOf(payContext.config.getString(
								"fast_pay_cpid", "0"));
						String key = payContext.config.getString("fast_pay_key", "");
						String notifyUrl = payContext.config.getString(
								"fast_pay_url", "");
						String cpOrderId = payResponse.payData;
						Logger.debug("订单号：" + cpOrderId);
						String cpPrivate = payContext.cpPrivate;
						String sign = payContext.sign;

						// 创建FastPayRequest类
						FastPayRequest fastPayRequest = new FastPayRequest();
						// 添加参数
						fastPayRequest.addParam("cpid", cpId);
						fastPayRequest.addParam("userid", userId);
						fastPayRequest.addParam("amount", amount);
						fastPayRequest.addParam("waresdesc", waresDesc);

						// Normalised to "" so both the signed parameter and the Bundle get a
						// non-null value.
						bindId = payContext.bindId;
						if (TextUtils.isEmpty(bindId)) {
							bindId = "";
						}
						Logger.debug("绑定ID：" + bindId);
						fastPayRequest.addParam("bindid", bindId);
						fastPayRequest.addParam("cporderid", cpOrderId);
						fastPayRequest.addParam("notifyurl", notifyUrl);
						fastPayRequest.addParam("cpprivate", cpPrivate);
						fastPayRequest.addParam("sign", sign);

						// 按照上述的排序签名的代码实现
						String mparamurl = fastPayRequest
								.genSignedUrlParamString(key);

						// FastPay receives only bindid and the signed string; the key itself is
						// not put in the Intent.
						Bundle bundle = new Bundle();
						bundle.putString("bindid", bindId);
						bundle.putString("mparamurl", mparamurl);
						Intent intent = new Intent(payContext.activity,
								FastPay.class);
						intent.putExtras(bundle);
						// The request code separates the modes, and lastOrderId is recorded only
						// in transId mode.
						if (TextUtils.isEmpty(transId)) {
							payContext.activity.startActivityForResult(intent,
									1002);
						} else {
							payContext.lastOrderId = payResponse.payData;
							payContext.activity.startActivityForResult(intent,
									1001);
						}
						// mIsCharge is true exactly when transId is empty, matching request code
						// 1002.
						if (!TextUtils.isEmpty(transId)) {
							OrderManager.getInstance().mIsCharge = false;
						} else {
							OrderManager.getInstance().mIsCharge = true;
						}
						OrderManager.getInstance().mAmount = payRequest.payAmount;
						OrderManager.getInstance().mPayAccount = payRequest.payAccount;
						OrderManager.getInstance().mPayTransID = payResponse.payData;
						Logger.trace("FastPayHandler", "handler", "OrderMananger mIsCharge:"+ OrderManager.getInstance().mIsCharge);
						Logger.trace("FastPayHandler", "handler", "OrderMananger mPayTransID:"+ OrderManager.getInstance().mPayTransID);
						Logger.trace("FastPayHandler", "handler", "OrderMananger mAmount:"+ OrderManager.getInstance().mAmount);
						Logger.trace("FastPayHandler", "handler", "OrderMananger mPayAccount:"+ OrderManager.getInstance().mPayAccount);
						// Called right after startActivityForResult returns, before FastPay
						// reports any result; empty here, so a subclass can override it.
						onPayFinished();
					}
				});
	}

	public void onPayFinished() {
	}
}
