/*
 * Starts a quick-card payment in two steps. It first sends a PayRequest through PayDispatcher.
 * Then, in the result callback, it builds a signed parameter string from stored settings and the
 * controller's fields and launches the FastPay activity for a result. The constructor writes the
 * total amount into the shared PayController, and the callback writes the order state into the
 * PaySettings singleton, so other code reads the outcome from those shared objects. Whether
 * bindCode is set decides between the bound-card path and the new-card path, both in the request
 * and in the callback.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PaySettings;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.stats.PaymentStats;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * Chinaunion SDK FastPay
 * 
 */
public class FastPayHandler {
	private PayController payContext;
	/**
	 * Starts empty. The callback replaces it with the controller's bindCardInfo, or with an empty
	 * string when that is empty.
	 */
	private String bindId = "";
	private String bindCode;
	private int amount;
	/**
	 * Static, so it is shared by all instances. startPay clears it only on the bound-card path,
	 * and nothing in this class sets it to true.
	 */
	public static boolean isCharging = false;
	private String orderDesc;
	private String waresDesc;
	public FastPayHandler(PayController controller, String waresDescription, String description,
			String code, int price, int totalamount) {
		this.payContext = controller;
		waresDesc = waresDescription;
		orderDesc = description;
		bindCode = code;
		amount = price;

		// totalamount goes to the shared controller, not to this object, while amount keeps the
		// per-request price.
		controller.rechargeAmount = totalamount;
	}

	public final void startPay() {
		Logger.log("HanXinHandler", "handler()", "Entry Hanxin");

		PayRequest payRequest = new PayRequest();
		// An empty or null bindCode means a new card. Only this branch sets payRequest.amount; the
		// bound-card branch instead carries bindCode and the last request id from PayResultQuery.
		if (TextUtils.isEmpty(bindCode)) {
			payRequest.orderDesc = orderDesc;
			payRequest.amount = amount;
		} else {
			payRequest.orderDesc = orderDesc;
			payRequest.bindCode = bindCode;
			payRequest.lastRequestId = PayResultQuery.lastRequestId;
			isCharging = false;
		}

		payRequest.payAmount = amount;
		payRequest.waresDesc = waresDesc;
		// The same 15 is later copied into PaySettings.payAccount.
		payRequest.timeout = 15;

		new PayDispatcher().startHandling(payContext, payContext.activity,
				payRequest, new ResultCallback() {
					public final void onResult(Object result) {
						PayResponse resultResponse = (PayResponse) result;
						// This report runs for every result. The branch below adds a second card
						// report when bindCode is non-empty, or a virtual-channel report
						// otherwise.
						PaymentStats.reportCardPayInfo(resultResponse.content,
								15);
						if (!TextUtils.isEmpty(bindCode)) {
							PaymentStats.reportCardPayInfo(
									resultResponse.content,
									15);
						} else {
							PaymentStats.reportVirtualPayChannel(
									payContext.activity,
									15);
						}
						Bundle data = new Bundle();
						int cpid;
						String userID;
						String notifyUrl;
						String xml;
						String orderNo;
						String timeStamp;
						String sign;
						
						
						Utils.setPackageName(payContext.activity.getPackageName());
						UPOMP.init();
						
						xml = resultResponse.content;
						// The same response content is used as the logged xml, the controller's
						// bindCardTip, the cp order id sent to FastPay, and the stored transaction
						// id.
						payContext.bindCardTip = resultResponse.content;
						Logger.error("xml=" + xml);

						userID = UserInfoManager.getInstance().mSt;// open id
						
						Logger.error("一键支付userid:" + userID);
						if (TextUtils.isEmpty(userID)){
							userID = "1000073";
						}
						// An unset fast_pay_cpid reads as 0, so the FastPay activity still starts.
						cpid = Integer.valueOf(payContext.prefs.getString(
								"fast_pay_cpid", "0"));
						// A non-numeric fast_pay_cpid makes Integer.valueOf above throw inside the
						// callback, before the activity starts. The key is not added as a
						// parameter; it is only used to sign the parameter string below.
						String key=payContext.prefs.getString(
								"fast_pay_key", "");
						notifyUrl = payContext.prefs.getString(
								"fast_pay_url", "");
						orderNo = resultResponse.content;
						Logger.error("订单号：" + orderNo);
						// cpprivate carries the controller's cpPrivateInfo, and sign carries its
						// precomputed signValue. Both are sent as given.
						timeStamp = payContext.cpPrivateInfo;

						sign = payContext.signValue;
						
						FastPayRequest fastPayRequest = new FastPayRequest();
						fastPayRequest.addParam("cpid", cpid);
						fastPayRequest.addParam("userid", userID);
						fastPayRequest.addParam("amount", amount);
						fastPayRequest.addParam("waresdesc", waresDesc);
						
						bindId = payContext.bindCardInfo;
						if(TextUtils.isEmpty(bindId)){
							bindId = "";
						}
						Logger.error("绑定ID：" + bindId);
						fastPayRequest.addParam("bindid", bindId);
						fastPayRequest.addParam("cporderid", orderNo);
						fastPayRequest.addParam("notifyurl", notifyUrl);
						fastPayRequest.addParam("cpprivate", timeStamp);
						fastPayRequest.addParam("sign", sign);

						// The collected parameters are turned into one signed string using key.
						// The activity receives that string, together with bindid, as extras.
						String mparamurl = fastPayRequest
								.genSignedUrlParamString(key);
						data.putString("bindid", bindId);
						data.putString("mparamurl", mparamurl);
						Intent intent = new Intent(
								payContext.activity, FastPay.class);
						intent.putExtras(data);

						// Request code 1002 marks a new-card flow and 1001 a bound card, and only
						// the bound-card path stores payOrderNo. The test here is on null, so an
						// empty bindCode, which startPay treated as a new card, takes the 1001
						// path.
						if (bindCode == null) { // 新增绑定卡返回onActivityResult
							payContext.activity.startActivityForResult(intent,
									1002);
						} else {
							payContext.payOrderNo = resultResponse.content;
							payContext.activity.startActivityForResult(intent,
									1001);
						}

						// isCharge is true for a new-card flow and false for a bound card. It uses
						// the same null test as the request code.
						if (bindCode != null) {
							PaySettings.getInstance().isCharge = false;
						} else {
							PaySettings.getInstance().isCharge = true;
						}
						// payRequest.amount was set only on the new-card branch of startPay.
						// payAccount receives the timeout value of 15.
						PaySettings.getInstance().amount = payRequest.amount;
						PaySettings.getInstance().payAccount = payRequest.timeout;
						PaySettings.getInstance().payTransId = resultResponse.content;// 成功订单号
						Logger
								.log(
										"FastPayHandler",
										"handler",
										"OrderMananger mIsCharge:"
												+ PaySettings.getInstance().isCharge);
						Logger
								.log(
										"FastPayHandler",
										"handler",
										"OrderMananger mPayTransID:"
												+ PaySettings.getInstance().payTransId);
						Logger
								.log(
										"FastPayHandler",
										"handler",
										"OrderMananger mAmount:"
												+ PaySettings.getInstance().amount);
						Logger
								.log(
										"FastPayHandler",
										"handler",
										"OrderMananger mPayAccount:"
												+ PaySettings.getInstance().payAccount);
			
						// Runs right after the activity is launched, not after it returns. It is
						// empty here, and because the class is not final, a subclass can override
						// it.
						onPayFinished();
					}
				});
	}

	public void onPayFinished() {

	}
}
