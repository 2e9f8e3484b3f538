/*
 * Handles the TenPay service's reply to tenpayHelper.pay. A message whose what equals MSG_ID
 * carries a JSON string; its statusCode, info and result are logged, and statusCode is reported as
 * event 2001. Status "0" starts a result query with the owner's payToken, through ChargePoller
 * when the order has no cardInfo and through PayResultQuery otherwise. Other codes end in
 * owner.onResult with 9999.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TenPay 支付回调消息处理器
 */
final class TenPayMessageHandler extends Handler
{
	/**
	 * TenPayHandler对象
	 */
	final ControllerTenPayHandler owner;
	/**
	 * Handler构造函数,并传递TenPayHandler对象
	 * @param handler
	 */
	TenPayMessageHandler(ControllerTenPayHandler handler)
	{
		owner = handler;
	}
	
	/**
	 * Must equal the what value passed to tenpayHelper.pay; messages with any other what are
	 * ignored.
	 */
	static final int MSG_ID = 100;
	
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			case MSG_ID:
				String statusCode = null;
				String info = null;
				String result = null;
				
				String retMsg = (String)msg.obj;
				JSONObject jsonObj;
				// If parsing fails, fields not yet read stay null, and a null statusCode then
				// takes the empty-code branch below.
				try {
					jsonObj = new JSONObject(retMsg);
					statusCode = jsonObj.getString("statusCode");
					info = jsonObj.getString("info");
					result = jsonObj.getString("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				String strMsg = "statusCode = " + statusCode + ", info = " + info + ", result = " + result;
				Logger.log("ControllerTenPayHandler", "handleMessage()", "ret = "+strMsg);

				EventReporter.getInstance(owner.payController.activity).addEventWithInfo(2001, statusCode);

				if("0".equals(statusCode)) {
					Logger.log("ControllerTenPayHandler", "handleMessage()", "TenPay pay finish and start query PayResult");
					if(owner.payOrder.cardInfo == null) {
						new ChargePoller(owner.payController).startQuery(
								20, owner.payToken, null, new ChargeCallback() {
							@Override
							public void onComplete() {
								owner.onResult(null, null);
							}
						});
					}else {
						new PayResultQuery(owner.payController).queryPayResult(1, owner.payToken, null);
					}			
				}else if("66200003".equals(statusCode) || "66200003".equals(statusCode) || 
						TextUtils.isEmpty(statusCode)){
					owner.onResult("9999", owner.payToken);
				}
				else
				{
					owner.showMessage(info);
					owner.onResult("9999", owner.payToken);
				}
				break;
				
			default:
				break;
		}
	}
}
