/*
 * Handles the pricing response for a PayController. Failure reports an event, shows a
 * non-cancellable dialog and stops. Success stores the order and decrypts its keys; when an order
 * ID exists it marks the app and ware and messages the controller's handler with what 1. A success
 * without an order ID falls through to the no-payment path, which records the fee strategy and
 * then shows dialog 1001 or finishes with 1001 depending on the 'tip' preference.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.PayOrderCache;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.RewardDialogController;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PricingCallback implements ResponseCallback {

	final PayController payController;
	final boolean showReward;
	final boolean fromStart;

	PricingCallback(final PayController paramPayController, boolean showReward, boolean fromStart) {
		this.payController = paramPayController;
		this.showReward = showReward;
		this.fromStart = fromStart;
	}

	@Override
	public final void onResponse(final BaseResponse localBaseResponse) {

		// Dismissed before the response is inspected, so the progress dialog is closed on every
		// path.
		if (payController.progressDialog != null) {
			payController.progressDialog.dismiss();
		}

		if ((localBaseResponse == null) || (localBaseResponse.getCode() != 0)) {
			Logger.debug("批价失败 ");
			// A non-null code becomes its decimal text, so code 3 reports info '5#3', and a null
			// response reports '5#error'.
			final String errorCode = localBaseResponse != null ? new StringBuilder().append(localBaseResponse.getCode()).toString() : "error";
			EventReporter.getInstance(payController.activity).addEventWithInfo(1104, new StringBuilder("5#").append(errorCode).toString());
			String message = localBaseResponse != null ? localBaseResponse.message : null;
			// An empty or missing server message is replaced by a localized resource string.
			if (TextUtils.isEmpty(message)) {
				ResourceHelper.getInstance(this.payController.activity);
				message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
			}
			new OneButtonDialog(this.payController.activity).setMessage(message).disableCancel().setSureListener(new PricingFailListener(this)).show();
			return;
		} else {
			Logger.debug("批价成功 ");
			Logger.trace("PayActivity", "remotePricing()", "pricing SUCCESS");
			// The cast requires a successful pricing response to be a PayOrderCache; payOrders is
			// then read by the rest of this method.
			payController.payOrders = ((PayOrderCache) localBaseResponse);
			String orderId = this.payController.payOrders.getOrderId();
			String appRespKey = this.payController.payOrders.getAppRespKey();
			String appModKey = this.payController.payOrders.getAppModKey();
			if (!TextUtils.isEmpty(appRespKey)) {
				// Both keys are decrypted with the current session key and kept in tmpKeyStore
				// under fixed names; an empty key is skipped and leaves any earlier entry in
				// place.
				appRespKey = DesProxy.decrypt(appRespKey, PayManager.getInstance().getSessionKey());
				this.payController.tmpKeyStore.put("AppRespKey", appRespKey);
			}
			if (!TextUtils.isEmpty(appModKey)) {
				appModKey = DesProxy.decrypt(appModKey, PayManager.getInstance().getSessionKey());
				this.payController.tmpKeyStore.put("AppModKey", appModKey);
			}
			if (!TextUtils.isEmpty(this.payController.payOrders.getAppRespKey()))
				this.payController.payTip =  DesProxy.decrypt(this.payController.payOrders.getAppRespKey(), PayManager.getInstance().getSessionKey());
			this.payController.pendingCount = this.payController.payOrders.getActNum();
			Logger.debug(new StringBuilder("actNum:").append(this.payController.pendingCount).toString());
			this.payController.payActions = this.payController.payOrders.getActions();
			if (this.payController.pendingCount > 0) {
				this.payController.payActions = this.payController.payOrders.getActions();
				if (this.showReward) {
					new RewardDialogController(this.payController, this.payController.payActions).show();
				}
			}
			// 设置此支付中所需要的参数
			PaymentStats.setPaymentParams(
					PsAuthenServiceL.getUserName(payController.activity), 
					UserInfoManager.getInstance().mIAppUserID, orderId, 
					payController.appId, payController.wareId, payController.price,
					payController.quantity, payController.exOrderNo);

			// 批价成功且需要支付时，记录当前应用与商品
			if (orderId != null && !"".equals(orderId)) {
				// The key is appId and wareId joined by '|', so app 'A' and ware 'W' give 'A|W'.
				String key = this.payController.appId + "|" + this.payController.wareId;
				this.payController.prefs.putBoolean(key, true);
				if (payController.firstLaunch) {
                    payController.updateLastPayDate();
					// 支付行为统计
					EventReporter.getInstance(payController.activity)
							.addEventWithInfo(1201, payController.channelId);
				}
				// Clearing feeStore drops the fee-strategy entries that the no-payment path below
				// writes.
				payController.feeStore.clear();
				Message localMessage = Message.obtain();
				localMessage.what = 1;
				// The handler message with what 1 carries the payment forward, and the return
				// keeps this path out of the no-payment code.
				this.payController.handler.sendMessage(localMessage);
				return;
			}
		}

		Logger.debug("不需要支付 ");
		Logger.trace("PayActivity", "remotePricing()", "prcing success and No Pay");
		// Reached only on success with a null or empty orderId.
		String feeUseType = this.payController.payOrders.getFeeUseType();
		int hasFeePoint = this.payController.payOrders.getFeePoint();
		String startTime = this.payController.payOrders.getStartTime();
		String result = UserInfoManager.getInstance().mIAppUserID + "|" + this.payController.appId + "|" + this.payController.wareId;
		payController.userCardType = Integer.parseInt(feeUseType);
		// remainCount is one more than the fee points, so feePoint 2 gives 3.
		payController.remainCount = hasFeePoint + 1;
		payController.startTime = startTime;
		// The stored value is feeUseType, feePoint, startTime, a literal 0 and the current time in
		// yyyyMMddhh joined by '|'; 'hh' is the 12-hour hour, 01 to 12.
		String content = this.payController.payOrders.getFeeUseType() + "|" + this.payController.payOrders.getFeePoint() + "|" + this.payController.payOrders.getStartTime() + "|" + "0" + "|"
				+ new SimpleDateFormat("yyyyMMddhh").format(new Date());
		payController.checkLocalFeeStrategy();
		payController.feeStore.put(result, content);
		if (!this.payController.prefs.getBoolean("tip")) {
			this.payController.activity.showDialog(1001);
		} else {
			this.payController.finishWithResult(1001);
		}
	}
}
