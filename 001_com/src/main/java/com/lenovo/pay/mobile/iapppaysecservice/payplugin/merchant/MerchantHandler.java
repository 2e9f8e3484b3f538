/*
 * Runs a charge through an external payment plugin. The constructor first registers a receiver on
 * the cashier's activity for the plugin's pay-end broadcast. It then builds a ChargeRequest with
 * operation type 22 and starts it through PayLauncher. When the server answers with status 0, the
 * callback keeps the order id and parses payInfo into an UpPay bean. That bean is sent as XML to
 * the plugin's activity, whose reply broadcast PayecoBroadcastReceiver handles by response code
 * and mode. quickPayMode is static, so the most recently constructed handler decides the mode that
 * every receiver reads.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.analytics.PayAnalytics;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.response.PayOrderResult;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.IMerchantCallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.CardChargeQuery;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayLauncher;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object.UpPay;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.payeco.android.plugin.http.parse.XmlTool;

public class MerchantHandler {
	
	private static final String logTag = MerchantHandler.class.getSimpleName();

	/**
	 * Set from the server's order id when the launch succeeds; the receiver queries with it or
	 * stores it in PayResultQuery.orderId.
	 */
	String transactionId;
	private String merchantAccount;
	
	private int amount;
	private PayCashier cashier;
	
	private String accountToken;
	private String extraData;
	
	/**
	 * 快捷支付方式，如果本字段为true表示当前为快捷支付（未传入商户账号）
	 */
	public static boolean quickPayMode = false;
	
	/**
	 * Receives the plugin's response code in quick-pay mode.
	 */
	private IMerchantCallBack callBack;

	/**
	 * Filled by parsePayInfo; a field whose segment is missing or empty keeps its earlier value,
	 * null at first.
	 */
	private String merchantName;
	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;
	private String merchantOrderAmt;
	private String merchantOrderDesc;
	private String transTimeout;
	private String sign;
	private String publicKey;
	
	/**
	 * Built by parsePayInfo and turned into the plugin request XML.
	 */
	private UpPay upPay;

	public MerchantHandler(PayCashier cashier,
						Activity activity,
						String chargeMerchantAccount,
						String chargeAccountToken, 
						int chargeAmount,
						String extraData,
						IMerchantCallBack callBack
						) {
		// The receiver lives on the cashier so it can be unregistered there; it is registered
		// before the launch so the pay-end broadcast can't arrive unheard.
		cashier.mActivity = activity;
		cashier.mPayecoPayEndReceiver = new PayecoBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.payeco.plugin.payend.broadcast");
        // From API 33 a runtime receiver takes an export flag; not exported means only broadcasts
        // from inside this app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            cashier.mActivity.registerReceiver(cashier.mPayecoPayEndReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            cashier.mActivity.registerReceiver(cashier.mPayecoPayEndReceiver, filter);
        }
        
		this.cashier = cashier;

		this.merchantAccount = chargeMerchantAccount;
		this.accountToken = chargeAccountToken;
		this.amount = chargeAmount;
		this.extraData = extraData;
		this.callBack = callBack;

		ChargeRequest chargeRequest = new ChargeRequest();
		// No merchant account (null or empty) selects quick pay: the token and payAmount are sent.
		// Otherwise the merchant account goes with PayResultQuery.orderId, which the receiver
		// fills after a non-success result.
		if (TextUtils.isEmpty(merchantAccount)) {
			quickPayMode = true;
			chargeRequest.accountToken = accountToken;
			chargeRequest.payAmount = amount;
		} else {
			chargeRequest.accountToken = accountToken;
			chargeRequest.merchantAccount = merchantAccount;
			chargeRequest.orderId = PayResultQuery.orderId;
			quickPayMode = false;
		}

		// amount is sent in both modes.
		chargeRequest.amount = amount;

		chargeRequest.extraData = extraData;
		// The same 22 is passed to CardChargeQuery.startQuery when a quick payment succeeds.
		chargeRequest.operationType = 22;

		PayLauncher launcher = new PayLauncher();
		launcher.startPayment(cashier, cashier.mActivity, chargeRequest,
				new PayCallback() {
					public final void PCallBack(Object resp) {
						PayOrderResult response = (PayOrderResult) resp;
						Logger.debug("---易联---");
						Logger.debug("---resp RetCode ---" + response.retCode);
						// Only status 0 goes on to the plugin; any other status launches nothing.
						if (response.getStatus() == 0) {
							transactionId = response.orderId;
							String payInfo = response.payInfo;
							
							// 解析payInfo 
							parsePayInfo(payInfo);
							
							// 拼接享收单
							// 调用易联插件付款
							Intent intent = new Intent(
									MerchantHandler.this.cashier.mActivity,
									PayecoPluginLoadingActivity.class);
							if (upPay != null) {
								Logger.info("upPay.getMerchantName():"+ upPay.getMerchantName());;
								Logger.info("upPay.getSign():"+ upPay.getSign());;
								// The UpPay bean becomes the request XML, passed to the plugin
								// under the extra "upPay.Req".
								String upReq = XmlTool.objectToXml(upPay);
								Logger.info("调用插件报文：" + upReq);
								intent.putExtra("upPay.Req", upReq);
								MerchantHandler.this.cashier.mActivity
										.startActivity(intent);
							} else {
								Toast.makeText(
										MerchantHandler.this.cashier.mActivity,
										"请重新获取订单", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	// 解析payInfo字符串
	public final void parsePayInfo(String payInfo) {
		// payInfo is read as "&"-separated "label:value" segments in a fixed order: name, id,
		// order id, order time, amount, description, timeout, sign, public key. For example,
		// "n:Shop&i:88" sets merchantName "Shop" and merchantId "88" and leaves the rest
		// unchanged. Text after a second colon is dropped, so "t:12:30" gives "12".
		Logger.info("payInfo:" + payInfo);
		if (!TextUtils.isEmpty(payInfo)) {
			String[] payInfoStrings = payInfo.split("&");
			if (payInfoStrings != null && payInfoStrings.length > 0) {
				String merchantNameStr = payInfoStrings[0];
				if (!TextUtils.isEmpty(merchantNameStr)) {
					// A segment without a colon yields "" through valueAt.
					merchantName = valueAt(merchantNameStr.split(":"), 1);
					Logger.info("merchantName:" + merchantName);
				}
				String merchantIdStr = valueAt(payInfoStrings, 1);
				if (!TextUtils.isEmpty(merchantIdStr)) {
					merchantId = valueAt(merchantIdStr.split(":"), 1);
					Logger.info("merchantId:" + merchantId);
				}
				String merchantOrderIdStr = valueAt(payInfoStrings, 2);
				if (!TextUtils.isEmpty(merchantOrderIdStr)) {
					merchantOrderId = valueAt(merchantOrderIdStr.split(":"), 1);
					Logger.info("merchantOrderId:" + merchantOrderId);
				}
				String merchantOrderTimeStr = valueAt(payInfoStrings, 3);
				if (!TextUtils.isEmpty(merchantOrderTimeStr)) {
					merchantOrderTime = valueAt(merchantOrderTimeStr.split(":"), 1);
					Logger.info("merchantOrderTime:" + merchantOrderTime);
				}
				String merchantOrderAmtStr = valueAt(payInfoStrings, 4);
				if (!TextUtils.isEmpty(merchantOrderAmtStr)) {
					merchantOrderAmt = valueAt(merchantOrderAmtStr.split(":"), 1);
					Logger.info("merchantOrderAmt:" + merchantOrderAmt);
				}
				String merchantOrderDescStr = valueAt(payInfoStrings, 5);
				if (!TextUtils.isEmpty(merchantOrderDescStr)) {
					merchantOrderDesc = valueAt(merchantOrderDescStr.split(":"), 1);
					Logger.info("merchantOrderDesc:" + merchantOrderDesc);
				}
				String transTimeoutStr = valueAt(payInfoStrings, 6);
				if (!TextUtils.isEmpty(transTimeoutStr)) {
					// Same result as valueAt: "" when the segment has no colon.
					String[] transTimeoutStrings = transTimeoutStr.split(":");
					if (transTimeoutStrings != null && transTimeoutStrings.length > 1) {
						transTimeout = transTimeoutStrings[1];
					} else {
						transTimeout = "";
					}
					Logger.info("transTimeout:" + transTimeout);
				}
				String signStr = valueAt(payInfoStrings, 7);
				if (!TextUtils.isEmpty(signStr)) {
					sign = valueAt(signStr.split(":"), 1);
					Logger.info("sign:" + sign);
				}
				String publicKeyStr = valueAt(payInfoStrings, 8);
				if (!TextUtils.isEmpty(publicKeyStr)) {
					publicKey = valueAt(publicKeyStr.split(":"), 1);
					Logger.info("publicKey:" + publicKey);
				}
			}
		}
		// 初始化参数
		upPay = new UpPay();
		// The bean is rebuilt on every call, even for an empty payInfo, from whatever the fields
		// hold.
		upPay.setApplication("UpPay.Req");
		upPay.setMerchantName(merchantName);
		upPay.setMerchantId(merchantId);
		upPay.setMerchantOrderTime(merchantOrderTime);
		upPay.setMerchantOrderId(merchantOrderId);
		upPay.setMerchantOrderAmt(merchantOrderAmt);
		upPay.setMerchantOrderDesc(merchantOrderDesc);
		upPay.setTransTimeout(transTimeout);
		// Must match the action the constructor's receiver filters on, or the plugin's reply is
		// never received.
		upPay.setBackAction("com.payeco.plugin.payend.broadcast");
		upPay.setConnectType("01");
		upPay.setSign(sign);
		upPay.setMerchantPublicCert(publicKey);
	}

	/**
	 * Returns "" for an index past the end instead of throwing; for example, values {"a","b"} with
	 * index 2 give "".
	 */
	private static String valueAt(String[] values, int index) {
		return values.length > index ? values[index] : "";
	}

	/** 接收插件回调报文 */
	public class PayecoBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The reply XML arrives under "upPay.Rsp" and is parsed back into an UpPay bean.
			if ("com.payeco.plugin.payend.broadcast".equals(action)) {
				Bundle bundle = intent.getExtras();
				String respReq = bundle.getString("upPay.Rsp");
				UpPay respPay = (UpPay) XmlTool.xmlToObject(respReq, UpPay.class, 1);
				final String respCode = respPay.getRespCode();
				final String respAmt = respPay.getMerchantOrderAmt();
				// 支付成功：0000
				if (respCode.equals("0000")) {
					// Quick-pay success: the receiver is unregistered and the charge is queried by
					// transactionId; callBack gets the code only after the query returns.
					if (quickPayMode) {
						cashier.mActivity.unregisterReceiver(cashier.mPayecoPayEndReceiver);
						CardChargeQuery query = new CardChargeQuery(cashier);
						query.startQuery(22, transactionId, new ICallBack() {
							public final void onCallBack() {
								if (PayHubActivity.STATE == 10000) {
									PayAnalytics.trackGameCenterCardEvent("recharge_query", null, 0);
								}
								callBack.callBack(respCode);
							}
						});
					} else {
						// Merchant-mode success calls paySucc only when the user is active or the
						// balance is zero or less; this branch leaves the receiver registered.
						if (UserInfoManager.getInstance().ifActive || UserInfoManager.getInstance().balance <= 0) {
							
							cashier.paySucc();
							
						}
					}
				} else if (respCode.equals("0002")) {
					// The null check and the reset let a later broadcast skip unregistering, which
					// Android rejects for a receiver it no longer holds.
					if (cashier.mPayecoPayEndReceiver != null) {
						cashier.mActivity.unregisterReceiver(cashier.mPayecoPayEndReceiver);
						cashier.mPayecoPayEndReceiver = null;
					}
					if (quickPayMode) {
						// The rate comes from the cashier's settings, default "10", and is
						// truncated to an int: "12.7" becomes 12.
						double rateChange = Double.parseDouble(cashier.mHelper.getString("yingyongdou_rate", "10"));
						int rate = (int) (rateChange);
						PayAnalytics.reportVPay04("1003",
								PayHubActivity.poundage + "",
								rate + "",
								PayLauncher.lastOrderNo + "");
						callBack.callBack(respCode);
					} else {
						// Merchant mode keeps the order id so the next merchant-mode handler sends
						// it as chargeRequest.orderId.
						PayResultQuery.orderId = transactionId;
					}
				} else {
					if (cashier.mPayecoPayEndReceiver != null) {
						cashier.mActivity.unregisterReceiver(cashier.mPayecoPayEndReceiver);
						cashier.mPayecoPayEndReceiver = null;
					}
					// Any other code in merchant mode fails the payment and keeps the order id, as
					// for "0002".
					if (!quickPayMode) {
						cashier.payFail();
						PayResultQuery.orderId = transactionId;
					} else {
						double rateChange = Double.parseDouble(cashier.mHelper.getString("yingyongdou_rate", "10"));
						callBack.callBack(respCode);
					}
				}
			} else {
				// An action other than the pay-end one fails the payment.
				cashier.payFail();
				Toast.makeText(context, "返回结果出错", Toast.LENGTH_LONG).show();
			}
		}
	}
}
