/*
 * Runs one TenPay payment for a PayRequest. startPay first makes sure the TenPay service is
 * installed for type 9, then has PayDispatcher create the order. In the callback it builds the
 * token_id parameters and hands off either to a PayWebDialog or to TenpayServiceHelper.pay.
 * Results return through TenPayMessageHandler on the service path and TenPayWebCallback on the web
 * path, and both read this object's package fields. If no bargainor id is configured, the flow
 * stops with a message dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.os.Handler;
import android.text.TextUtils;

import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

/**
 * @ClassName ControllerTenPayHandler.java
 * @Description <p>TenPayHandler是<code>TenPay</code>的支付入口，未安装TenPay服务时先安装，
 * 采用组合{@link TenpayServiceHelper}对象进行支付。</p>
 */
public class ControllerTenPayHandler {

	/**
	 * PayController
	 */
	PayController payController;

	/**
	 * 支付参数
	 */
	PayRequest payOrder;

	/**
	 * 消息系统,用于TenPay支付回调
	 */
	protected Handler handler = new TenPayMessageHandler(this);
	
	/**
	 * 财付通支付组件对象
	 */
	TenpayServiceHelper tenpayHelper;
	
	/**
	 * 网页进行支付
	 */
	PayWebDialog webDialog;
	
	
	/**
	 * 构造函数
	 * @param payController
	 * @param order
	 */
	public ControllerTenPayHandler(PayController payController, PayRequest order){
		this.payController = payController;
		payOrder = order;
        tenpayHelper = new TenpayServiceHelper(payController.activity);
	}

	/**
	 * 返回消息
	 * @param errorCode 错误码
	 * @param json 提示信息
	 */
	public void onResult(String errorCode, String json) {

	}

	/**
	 * 开始支付
	 */
	public final void startPay(){
		// With no installed service and type 9, this only starts the service install and
		// returns without creating an order. It sets initialized so that the next call reports
		// event 2102 once and then clears the flag.
		if(!tenpayHelper.isTenpayServiceInstalled() && payOrder.type == 9){
			payController.initialized = true;
			EventReporter.getInstance(payController.activity).addEventWithInfo(2101, "9");
			tenpayHelper.installTenpayService();
			return;
		} else {
			if(payController.initialized) {
				payController.initialized = false;
				EventReporter.getInstance(payController.activity).addEventWithInfo(2102, "9");
			}
		}
		// Order creation finishes in the callback, so everything below runs only after the
		// response arrives, not before startPay returns.
		new PayDispatcher().startHandling(payController, payController.activity, payOrder, new ResultCallback() {
			@Override
			public void onResult(Object object) {
				PayResponse response = (PayResponse) object;
				 // Kept in a field because TenPayMessageHandler and TenPayWebCallback later read
				 // owner.payToken to query the result or report 9999.
				 payToken = response.payToken;
				 String token_id  = response.tokenId;
				
				 Logger.log("ControllerTenPayHandler", "callTenPayPlugin()", "call TenPay Plugin");
			     HashMap<String, String> tenpayParams = new HashMap<String, String>();
			     tenpayParams.put("token_id", token_id);
			     String tenPayBargainorId = PayConfigHelper.getInstance(payController.activity).getTenPayBargainorId();
			     
			     Logger.debug("tenPayBargainorId: "+tenPayBargainorId);
			     
			     // Without a bargainor id no payment is attempted, and the pay_tenpay_err_data
			     // text is shown in a dialog that cannot be cancelled.
			     if(!TextUtils.isEmpty(tenPayBargainorId)) {
			    	 tenpayParams.put("bargainor_id", tenPayBargainorId);
			    	 tenpayParams.put("caller", payController.activity.getPackageName());
			    	 
			    	 // type 21 pays in a web page keyed by token_id. Every other type goes to
			    	 // the installed service, which answers through handler with MSG_ID.
			    	 if(payOrder.type == 21) {
			    		 // A non-empty cardInfo reports card-pay info keyed by payToken; otherwise
			    		 // the virtual channel is reported for the activity.
			    		 if(!TextUtils.isEmpty(payOrder.cardInfo)) {
			    			 PaymentStats.reportCardPayInfo(payToken, 21);
			    		 }else {
			    			 PaymentStats.reportVirtualPayChannel(payController.activity, 21);
			    		 }
			    		 
			    		 StringBuilder url = new StringBuilder();
			    		 url.append("https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi").append("?token_id=").append(token_id);
			    		 
			    		 webDialog = new PayWebDialog(payController.activity, url.toString());
			    		 // Set before show(), because the dialog's WebViewClient calls this
			    		 // callback on success, cancel and error.
			    		 webDialog.setCallback(dialogCallback); 
			    		 
			    		 String tenPayWapCallbackUrl = PayConfigHelper.getInstance(payController.activity).getTenPayWapCallbackUrl();
			    		 // Replaces the dialog's default homeUrl; any redirect that starts with
			    		 // this value ends the web payment.
			    		 webDialog.setReturnUrl(tenPayWapCallbackUrl);
			    		 
			    		 webDialog.show();
			    	 }else {
			    		 
			    		 if(!TextUtils.isEmpty(payOrder.cardInfo)) {
			    			 PaymentStats.reportCardPayInfo(payToken, 9);
			    		 }else {
			    			 PaymentStats.reportVirtualPayChannel(payController.activity, 9);
			    		 }
			    		 // 接口调用
						 tenpayHelper.pay(tenpayParams, handler, TenPayMessageHandler.MSG_ID);
			    	 }
			    	
			     }else {
			    	 ResourceHelper.getInstance(payController.activity);
			    	 String msg = ResourceHelper.getString("pay_tenpay_err_data", new Object[0]);
			    	 showMessage(msg);
			     }
			}
		});
	}
	
	/**
	 * 显示消息
	 * @param message
	 */
	final void showMessage(String message) {
		new OneButtonDialog(payController.activity)
			.setMessage(message)
			.disableCancel()
			.show();
	}
	
	/**
	 * Null until the PayDispatcher callback assigns it from the order response.
	 */
	String payToken;
	 
	/**
	 * 财付通网页支付回调，负责网页支付结果的成败处理
	 */
	PayWebDialog.PayWebCallback dialogCallback = new TenPayWebCallback(this);
}
