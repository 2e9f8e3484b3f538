/*
 * Starts an Alipay payment for one order and reports how it ended through onPayFinished, which
 * subclasses implement. pay() checks that the Alipay app and merchant settings are present, then
 * asks the server for a trade number through PayDispatcher. The callback signs the order text and
 * goes one of two ways: for payMode 1 it hands the text to AliPayTask, whose answer arrives in
 * resultHandler; for any other mode it builds a signed wap request and opens AliPayWebDialog,
 * whose events arrive in webListener. Both ways end by polling or querying the server for the
 * trade, or by reporting a failure code.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.sign.AlipaySigner;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.sign.AlipayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AliPayHandler {
	/**
	 * Created only on the app path; resultHandler stops it when the app's reply cannot be parsed.
	 */
	AliPayTask payTask;
	/**
	 * Trade number from the server response; every completion path passes it on or queries with
	 * it.
	 */
	String tradeNo;
	private AlipayParams orderInfo;
	private ProgressDialog progressDialog = null;
	/**
	 * On success, chooses ChargePoller polling (true) or one PayResultQuery call (false).
	 */
	boolean needQuery;
	PayController payContext;
	private String token;
	private String bizOrderNo;
	private int channel;
	private int payMode;
	/*
	 * wap 网络支付
	 */
	AliPayWebDialog webDialog;
	
	private PayConfigHelper.AliPayConfig merchantConfig;
	
	/**
	 * merchantConfig is read once here, and buildOrderParams and signContent use this copy, while
	 * pay() checks partner and seller against a fresh read of PayConfigHelper.
	 */
	public AliPayHandler(PayController payContext,AlipayParams orderInfo,boolean needQuery,
			int channel,String bizOrderNo,String token, int payMode){
		this.payContext=payContext;
		this.orderInfo=orderInfo;
		this.needQuery=needQuery;
		this.token = token;
		this.bizOrderNo = bizOrderNo;
		this.channel = channel;
		this.payMode = payMode;
		this.merchantConfig=PayConfigHelper.getInstance(payContext.activity).getAliPayConfig();
	}
	
	public final void pay(){
		
		boolean alipay=new AlipayInstallChecker(payContext.activity).checkInstalled(payMode);
		// A pending charging flag is cleared and logged as event 2102 before a new attempt starts;
		// the flag is set again below when the app path cannot run.
		if(payContext.charging){
			payContext.charging = false;
			EventReporter.getInstance(payContext.activity).addEventWithInfo(2102, "1");
		}
		
		// Only payMode 1 needs the installed app, so the wap mode still goes ahead when the check
		// fails.
		if(!alipay && payMode == 1){
			payContext.charging=true;
			return;
		}

		String partner = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().partner;
		String seller = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().seller;
		// Without a partner and seller no valid order text can be built, so the user sees a
		// non-cancellable dialog and no request is sent.
		if ((partner == null || partner.length() <= 0)
				|| (seller == null || seller.length() <= 0)){
			new OneButtonDialog(AliPayHandler.this.payContext.activity)
			.setMessage("系统现在异常，请再重新登录。")
			.disableCancel()
			.show();
			
			return;
		}
		
		final PayRequest payRequest=new PayRequest();
		payRequest.bizOrderNo = this.bizOrderNo;
		
		 // With a token, the request also carries PayResultQuery.lastRequestId; the catch block
		 // below stores the current tradeNo there when this attempt fails.
		 if(!TextUtils.isEmpty(token)){
			payRequest.bizOrderNo=this.bizOrderNo;
			payRequest.token=this.token;
			payRequest.lastRequestId=PayResultQuery.lastRequestId;//上次无返回结果的交易流水号
		}
		payRequest.channel=channel;
		payRequest.subject=orderInfo.subject+" "+orderInfo.body;
		payRequest.channelType = this.channel;
		
		payRequest.payMode = this.payMode;
		
		//发送支付请求
		new PayDispatcher().startHandling(payContext,payContext.activity, payRequest, new ResultCallback() {
			
			@Override
			public void onResult(Object content) {
				final PayResponse payResponse=(PayResponse) content;
				tradeNo=payResponse.tradeNo;
				Logger.log("AliPayHandler", "handler()", "Entry alipay ");
				try {
					dismissProgress();
					// Must come before buildOrderParams, which writes outTradeNo into the signed
					// text.
					orderInfo.outTradeNo = tradeNo;
					//客户端拼接  商户签名参数
					String orderParam = buildOrderParams();
					// If signing fails, RsaSignUtil returns null and URLEncoder.encode throws, so
					// control goes to the catch block below and a toast is shown.
					String sign =signContent(orderParam);
					sign = URLEncoder.encode(sign);
					// This local string hides the orderInfo field; from here on the field is
					// reached only as AliPayHandler.this.orderInfo.
					String orderInfo = orderParam + "&sign=" + "\"" + sign 
							+ "\"" + "&" + "sign_type=" + "\"" + "RSA" + "\"";
					
					// App path: the signed order text goes to AliPayTask, and the result comes
					// back as a message to resultHandler.
					if(payMode==1){
						
						if(!TextUtils.isEmpty(token)){
							PaymentStats.reportCardPayInfo(tradeNo, 1);
						}else{
							PaymentStats.reportVirtualPayChannel(payContext.activity, 1);
						}
						//调起支付
						payTask = new AliPayTask();
						payTask.start(orderInfo, resultHandler, payContext.activity);
						return;
					}
					
				    PaymentStats.reportCardPayInfo(payResponse.tradeNo, 20);
					
					//wap payment
					String reqURL = "http://wappaygw.alipay.com/service/rest.htm?";
					String version = "2.0";
					String format = "xml";
					String requestToken = payResponse.requestToken;
					
					// These writes change static fields of AlipayConfig that AlipaySigner and any
					// other code reading AlipayConfig share, so they switch that shared state to
					// the wap partner and keys.
					AlipayConfig.partner = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().wapPartner;
					AlipayConfig.alipayPublicKey = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().wapAlipayPublicKey;
					AlipayConfig.signType = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().wapSignType;
					AlipayConfig.md5Key = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().wapMd5Key;
					
					String signType = AlipayConfig.secId = PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().wapSignType;
					String partner =AlipayConfig.partner;
					String inputCharset = AlipayConfig.inputCharset;
					
					// The request token from the server response is the only order data sent on
					// the wap path; amount and subject are not in this request.
					String reqData = "<auth_and_execute_req><request_token>" + requestToken + "</request_token></auth_and_execute_req>";
					
					Map<String, String> param = new HashMap<String, String>();
					param.put("service", "alipay.wap.auth.authAndExecute");
					param.put("partner", partner);
					param.put("_input_charset", inputCharset);
					param.put("sec_id", signType);
					param.put("format", format);
					param.put("v", version);
					param.put("req_data", reqData);
					//参数签名	
					new AlipaySigner();
					String signdParams = AlipaySigner.signParams(reqURL, param);
					
					dismissProgress();
					// The dialog loads the signed URL and reports its end through webListener;
					// setReturnUrl must come before show() so the callback address is matched.
					webDialog = new AliPayWebDialog(AliPayHandler.this.payContext.activity,signdParams);
					webDialog.setListener(webListener);
					webDialog.setReturnUrl(PayConfigHelper.getInstance(payContext.activity).getAliPayConfig().wapCallbackUrl);
					webDialog.show();
	            	
				} catch (Exception e) {
					// Kept so the next token request can send it as lastRequestId.
					PayResultQuery.lastRequestId = tradeNo;
					dismissProgress();
					ResourceHelper.getInstance(payContext.activity);
					Toast.makeText(payContext.activity,
							ResourceHelper.getString("pay_remote_call_failed", new Object[0]), Toast.LENGTH_SHORT).show();
				}	
			}
		});	
	}

	/**
	 * Builds the text that is signed, as key="value" pairs joined by &, in a fixed key order.
	 * Values are inserted as they are, without escaping.
	 */
	final String buildOrderParams() {

		String orderInfo = "partner=" + "\"" + merchantConfig.partner + "\"";

		orderInfo += "&seller=" + "\"" + merchantConfig.seller + "\"";

		orderInfo += "&out_trade_no=" + "\"" + this.orderInfo.outTradeNo + "\"";

		orderInfo += "&subject=" + "\"" + this.orderInfo.subject + "\"";

		orderInfo += "&body=" + "\"" + this.orderInfo.body + "\"";

		// Removes a literal label in front of the amount, for example "一口价:0.01" gives "0.01"; a
		// value without that label is left unchanged.
		String priceStr=this.orderInfo.totalFee.replace("一口价:", "");
		orderInfo += "&total_fee=" + "\"" +priceStr + "\"";
		
		orderInfo += "&notify_url=" + "\""+ PayConfigHelper.getInstance(payContext.activity).getAliPayCallBack() + "\"";

		return orderInfo;
	}
	
	/**
	 * Setting the field back to null makes repeated calls harmless, and any exception from dismiss
	 * is only printed.
	 */
	final void dismissProgress(){
		try{
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog=null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	final String signContent(String content) {
		return RsaSignUtil.sign(content, merchantConfig.rsaPrivateKey);
	}
	
	/**
	 * Receives "9999" on failure, "99998" when the wap page is cancelled, and (null, null) once
	 * ChargePoller finishes. It is not called from here when the single PayResultQuery path runs.
	 */
	public abstract void onPayFinished(String resultCode, String tradeNo);
	
	private Handler resultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	try{
	            // 获得支付宝支付返回的结果，并进行签名校验
	            String strRet = (String) msg.obj;
	            // Only message code 2 is handled; any other code falls through to the default
	            // Handler behaviour.
	            switch (msg.what) {
	                case 2: {
	                    dismissProgress();
	                    Logger.log("AliPayHandler", "handleMessage()",
						"strRet: "+strRet);
	
	                    // 支付结果 标示 等字符串
	                    try {
	                        // Takes the text between "memo=" and ";result=". For
	                        // "a;memo=x;result=y" the start is 2+5=7, the end is 8, and the result
	                        // is "x". If ";result=" is missing or comes before memo, substring
	                        // throws, which stops the task and reports "9999".
	                        int rspStart = strRet.indexOf("memo=");
	                        rspStart += "memo=".length();
	                        int rspEnd = strRet.indexOf(";result=");
	                        final String m = strRet.substring(rspStart, rspEnd);
	                        
	                        ResultChecker resultChecker=new ResultChecker(strRet, payContext.activity);
							int retVal=resultChecker.check();
							EventReporter.getInstance(payContext.activity).addEventWithInfo(
									1901, resultChecker.resultStatus);
							Logger.debug("resultChecker.resultStatus " + resultChecker.resultStatus);
							Logger.log("AliPayHandler", "handleMessage()",
									"retVal: "+retVal);
							// 成功结果必需要有9000的返回结果
							if(retVal==1){//校验失败
								ResourceHelper.getInstance(payContext.activity);
								AliPayUtils.showAlert(payContext.activity ,"提示", ResourceHelper.getString("pay_check_sign_failed", new Object[0]));
								AliPayHandler.this.onPayFinished("9999",tradeNo);
								break;
							}
							if(retVal==0){//支付失败
								AliPayHandler.this.onPayFinished("9999",tradeNo);
								break;
							}
							// Success needs both retVal 2 and status "9000"; retVal 2 with any
							// other status falls into the else branch and is reported as "9999".
							if (retVal == 2 && "9000".equals(resultChecker.resultStatus)) { 
								Logger.log("AliPayHandler", "handleMessage()",
								"alipay pay finish and start query PayResult");
								
								if(AliPayHandler.this.needQuery){
									ChargePoller poller= new ChargePoller(payContext);
									
									poller.startQuery(20, tradeNo, null, new ChargeCallback() {
										
										@Override
										public void onComplete() {
											AliPayHandler.this.onPayFinished(null,null);
										}
									});
								}else{
									// On this branch onPayFinished is not called here; any further
									// reporting is left to PayResultQuery.
									PayResultQuery payQuery=new PayResultQuery(payContext);
									payQuery.queryPayResult(1,tradeNo,null);
								}
								break;
							}else{
								AliPayHandler.this.onPayFinished("9999",tradeNo);
								break;
							}
                        } catch (Exception e) {
                            // 解析结果失败时停止支付任务
                        	Logger.log("AliPayHandler", "handleMessage()",
        					e.toString());
                            payTask.stop();
                            AliPayHandler.this.onPayFinished("9999",tradeNo);
                        }

                    break;
                }
                default:
                    break;
            }

            super.handleMessage(msg);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        };
    };
    
    
    /**
     * Handles the three endings of the wap dialog. onSuccess follows the same poll-or-query step
     * as a successful app payment, and the other two report a failure code with the trade number.
     */
    AliPayWebDialog.PayWebListener webListener = new AliPayWebDialog.PayWebListener() {
    	@Override
    	public void onSuccess() {
    		if(AliPayHandler.this.needQuery){
				ChargePoller poller= new ChargePoller(payContext);
				
				poller.startQuery(20, tradeNo, null, new ChargeCallback() {
					
					@Override
					public void onComplete() {
						AliPayHandler.this.onPayFinished(null,null);
					}
				});
			}else{
				PayResultQuery payQuery=new PayResultQuery(payContext);
				payQuery.queryPayResult(1,tradeNo,null);
			}
    	}
    	
    	@Override
    	public void onFailure() {
    		// The dialog is also closed when the page fails or when Back is pressed with no
    		// history, both of which report onFailure.
    		webDialog.dismiss();
    		AliPayHandler.this.onPayFinished("9999",tradeNo);
    	}
    	
    	@Override
    	public void onCancel() {
    		webDialog.dismiss();
    		AliPayHandler.this.onPayFinished("99998",tradeNo);
    		
    	}
	};
}
