/*
 * Drives one payment through the AliPay channel. handler() checks availability and calls
 * AliPayOrder(), which creates an order through PayLauncher. Its callback then signs the order
 * string and either passes it to MspService (payAccount 1) or opens a WapPayDialog on a gateway
 * URL. Results return either through mHandler (message RQF_PAY carrying the result string) or
 * through wapPayCallback. Both routes either query the final status with CardChargeQuery (when
 * isCharge) or PayResultQuery, or report a code through the abstract onAfterHandler. payTransID is
 * set by the order callback and read by every later step, so no result path can run meaningfully
 * before it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.response.PayOrderResult;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.CardChargeQuery;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayLauncher;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayLimitConfig;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.wap.WapConfig;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.wap.WapHttpClient;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AliPayProcessor
{
    private final String TAG = AliPayProcessor.class.getSimpleName();
    private ProgressDialog mProgress = null;
    /**
     * Dismisses and forgets the progress dialog. A null field is skipped, so repeated calls do
     * nothing, and a failing dismiss is only printed, so callbacks that call this keep running.
     */
    void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private PayCashier cashier;
    /**
     * Order details; outTradeNo is overwritten with the server transaction id before the order
     * string is built.
     */
    private AlipayOrderInfo productDetail;
    /**
     * Transaction id from the created order. It is null until PCallBack runs, and then it is
     * passed to every query and onAfterHandler call.
     */
    private String payTransID;
    /**
     * Chooses CardChargeQuery over PayResultQuery once a payment reports success, on both the MSP
     * and the WAP path.
     */
    private boolean isCharge;
    private String transID;
    private String feeId;
    private int price;
    /**
     * 1 selects the MspService path and any other value the WAP dialog. It is also sent as the
     * order's payType and to the availability check.
     */
    private int payAccount;
    /**
     * Settings read once at construction; they supply partner, seller and the private key used in
     * getOrderInfo and sign.
     */
    private PayLimitConfig.Settings aliPayConfig;
    /**
     * Reads settings through cashier.mActivity, so the cashier must already hold its activity.
     */
    public AliPayProcessor(PayCashier cashier,AlipayOrderInfo productDetail,boolean isCharge,int price,String transID,String feeid,int payAccount){
        this.cashier = cashier;
        this.productDetail = productDetail;
        this.isCharge=isCharge;
        this.feeId = feeid;
        this.transID=transID;
        this.price=price;
        this.payAccount=payAccount;
        aliPayConfig=PayLimitConfig.getInstance(this.cashier.mActivity).getAliPayConfig();
    }
    /**
     * Like the other constructor, but first points cashier.mActivity at act. Every other user of
     * that cashier sees the new activity, and settings load through it.
     */
    public AliPayProcessor(Activity act,PayCashier cashier,AlipayOrderInfo productDetail,boolean isCharge,int price,String transID,String feeid,int payAccount){
        this.cashier = cashier;
        this.productDetail = productDetail;
        this.isCharge=isCharge;
        this.feeId = feeid;
        this.transID=transID;
        this.price=price;
        this.payAccount=payAccount;
        this.cashier.mActivity = act;
        aliPayConfig=PayLimitConfig.getInstance(this.cashier.mActivity).getAliPayConfig();
    }
    /**
     * Created only on the MSP path; the exception branch in mHandler closes it.
     */
    private MspService mspService;
    private static final int RQF_PAY = 2;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * this processor. MspService.pay posts its result here.
     */
    private Handler mHandler = new Handler() {
        public final void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                case RQF_PAY: {
                    closeProgress();
                    Logger.log("AliPayHandler", "handleMessage()","strRet: "+strRet);
                    try {
                    // 处理交易结果
                        String tradeNo = strRet.substring(strRet.indexOf("memo=")
                                + "memo=".length(), strRet.indexOf(";result="));
                        ResultChecker resultChecker = new ResultChecker(
                                strRet,cashier.mActivity);
                        // check() also fills resultStatus, which the event report and the 9000
                        // test below read.
                        int retVal = resultChecker.check();
                        EventReporter.getInstance(cashier.mActivity).reportEvent(1901,resultChecker.resultStatus);
                        Logger.info("resultChecker.resultStatus "+resultChecker.resultStatus);

                        Logger.log("AliPayHandler", "handleMessage()","retVal: "+retVal);
                        // 验签失败
                        if (retVal == ResultChecker.RESULT_CHECK_SIGN_FAILED) {
                        	ResourceHelper.init(cashier.mActivity);
                        	AlipayDialogs.showDialog(cashier.mActivity, "提示",
                        			ResourceHelper.getString("pay_check_sign_failed"));
                        	onAfterHandler("9999", payTransID);
                        }
                        else if(retVal == ResultChecker.RESULT_INVALID_PARAM) {
                        	onAfterHandler("9999", payTransID);
                        }
                        else if (retVal == ResultChecker.RESULT_CHECK_OK && "9000".equals(resultChecker.resultStatus)) {
                            // 验签成功，交易结果无篡改
                            Logger.log("AliPayHandler", "handleMessage()","alipay pay finish and start query PayResult");
                                if(isCharge){
                                    CardChargeQuery chargeQuery = new CardChargeQuery(cashier);
                                    // Once the charge query completes, the callback calls
                                    // onAfterHandler(null, null), so a null code here means "query
                                    // finished", not failure.
                                    chargeQuery.startQuery(20, payTransID, new ICallBack() {
        								@Override
        								public void onCallBack() {
        										if (PayHubActivity.STATE == 10000) {
        											PayAnalytics.trackGameCenterCardEvent("recharge_query", null, 0);
        										}
        									onAfterHandler(null,null);
        								}
        							});
                                }else{
                                	PayResultQuery payQuery = new PayResultQuery(cashier);
                                	// This path never calls onAfterHandler itself; PayResultQuery
                                	// continues the flow.
                                	payQuery.queryPayResult(1,payTransID);
                                }
                        } else if(retVal == ResultChecker.RESULT_CHECK_OK){
                        	onAfterHandler("9999", payTransID);
                        }
                    } catch (Exception e) {
                        // Both branches log and close mspService; a parse or query exception ends
                        // the flow without calling onAfterHandler.
                        if(isCharge){
                            Logger.log("AliPayHandler", "handleMessage()",e.toString());
                        	mspService.close();
                        }else{
                            Logger.log("AliPayHandler", "handleMessage()",e.toString());
                            mspService.close();
                        }
                    }
                    break;
                }
                default:
                break;
                }
                super.handleMessage(msg);
            }catch (Exception e){
            	e.printStackTrace();
            }
        }
    };
    /**
     * Final report to the subclass. Codes passed from this class are 9999, 99998, or null after a
     * completed query. tradeNo is payTransID or null.
     */
    public abstract void onAfterHandler(String resultCode,String tradeNo);
    /**
     * Wap支付返回
     */
    WapPayDialog.PayResultListener wapPayCallback = new WapPayDialog.PayResultListener() {

		// The WAP success path mirrors the 9000 branch of mHandler: it runs a charge or pay query
		// instead of reporting a code.
		@Override
		public void onSuccess() {

			// 发送查询请求
            if(isCharge){
	          CardChargeQuery chargeQuery = new CardChargeQuery(cashier);
	            chargeQuery.startQuery(20,
	            		payTransID, new ICallBack() {
								@Override
								public void onCallBack() {
										if (PayHubActivity.STATE == 10000) {
											PayAnalytics.trackGameCenterCardEvent("recharge_query", null, 0);
										}
									onAfterHandler(null,null);
								}
							});
             }else{
            	 PayResultQuery payQuery = new PayResultQuery(cashier);
            	 payQuery.queryPayResult(1,payTransID);
             }
		}
		// A return-URL load without result=success; the flow ends with 99998.
		@Override
		public void onFailure() {
	        webViewDialog.dismiss();
	        onAfterHandler("99998",payTransID);
		}
		// Called on a page load error or a back press at the first page; the flow ends with 9999.
		@Override
		public void onCancel() {
			webViewDialog.dismiss();
			onAfterHandler("9999",payTransID);
		}
	};
    /**
     * Set only on the WAP path; onFailure and onCancel dismiss it, so they depend on that path
     * having run.
     */
    private WapPayDialog webViewDialog;
    /**
     * Checks settings, builds a ChargeRequest and launches it. All channel work happens in
     * PCallBack, once a transaction id and token come back.
     */
    private void AliPayOrder() {
        boolean _isCheckOK = checkInfo();// 校验partner和seller是否为空
        if (!_isCheckOK) {
        	new MessageTipsDialog(cashier.mActivity)
			.setMessage("系统现在异常，请再重新登录。")
			.setCancelable(false)
			.setCanceledOnTouchOutside(false).show();
            return;
        }
        final ChargeRequest order = new ChargeRequest();
        order.transId = transID;
        // With a fee id, the order also carries the shared PayResultQuery.orderId. The catch in
        // PCallBack stores payTransID there after a failed launch, so the next order can pick it
        // up.
        if(!TextUtils.isEmpty(feeId)){
            order.transId = transID;
            order.feeId = feeId;
            order.orderId = PayResultQuery.orderId;
        }
        order.price = price;
        // For example, subject "Gems" and body "100 gems" give "Gems 100 gems".
        order.goodsDesc = productDetail.subject + " " + productDetail.body;
        order.amount = price;

        order.payType = payAccount;
        PayLauncher launcher = new PayLauncher();
        launcher.startHandlingPayment(cashier ,cashier.mActivity, order, new PayCallback() {

			public void PCallBack(Object t) {
            	PayOrderResult result = (PayOrderResult)t;
                // Stored before anything can fail, so the catch below can still record it.
                payTransID = result.transId;
                Logger.debug("handler()-------------------- ");
                Logger.debug("RetCode "+result.retCode);
            	try {
            		closeProgress();
                    // out_trade_no in the signed string must be the server transaction id, so it
                    // is set before getOrderInfo runs.
                    productDetail.outTradeNo = payTransID;
                    String orderInfo = getOrderInfo();
                    String sign_type = getSignType();
                    String sign = sign(sign_type, orderInfo);
                    // The Base64 signature is URL-encoded, then quoted, giving
                    // orderInfo&sign="..."&sign_type="RSA". A null signature makes encode throw,
                    // which lands in the catch below.
                    sign = URLEncoder.encode(sign);
                    String info = orderInfo + "&sign=\"" + sign + "\"&"+ getSignType();
                    Logger.debug("info:"+info);
                    if(payAccount==1){
                        // MspService reports back by posting RQF_PAY to mHandler.
                        mspService=new MspService();
                        mspService.pay(info, mHandler ,cashier.mActivity);
                    }else{
                        // httpclient的url:"https://wappaygw.alipay.com/service/rest.htm?"
                        final String wapUrl = "https://wappaygw.alipay.com/service/rest.htm?";

                        // 服务名称
                        final String srv = "alipay.wap.auth.authAndExecute";
                        // The WapConfig statics are rewritten from current settings on every WAP
                        // payment. signSecId is also sent as sec_id.
                        WapConfig.partner = PayLimitConfig
        						.getInstance(cashier.mActivity).getAliPayConfig().wapPartner;
                        WapConfig.key = PayLimitConfig
                        		.getInstance(cashier.mActivity).getAliPayConfig().wapKey;
                        WapConfig.signType = PayLimitConfig
                        		.getInstance(cashier.mActivity).getAliPayConfig().wapSignType;
                        WapConfig.secId = PayLimitConfig
                        		.getInstance(cashier.mActivity).getAliPayConfig().wapSecId;
                        final String mSignSecId = WapConfig.signSecId = PayLimitConfig
                        		.getInstance(cashier.mActivity).getAliPayConfig().wapSignSecId;

                        final String partner = WapConfig.partner;
                        final String inputCharset = WapConfig.inputCharset;

                        // The request token from the created order is the only payload of the WAP
                        // request.
                        String reqData = "<auth_and_execute_req><request_token>"
                        		+ result.requestToken + "</request_token></auth_and_execute_req>";

                        final String version = "2.0";

                        final String format = "xml";

                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("service", srv);
                        params.put("partner", partner);
                        params.put("_input_charset", inputCharset);
                        params.put("sec_id", mSignSecId);
                        params.put("format", format);
                        params.put("v", version);
                        params.put("req_data", reqData);

                        WapHttpClient mHttpClient = new WapHttpClient();
                        String url = mHttpClient.buildUrl(wapUrl, params);

                        // The order callback may already have dismissed the dialog; repeating it
                        // is harmless because closeProgress skips a null field.
                        closeProgress();
                        webViewDialog = new WapPayDialog(cashier.mActivity,
                        		url);
                        webViewDialog.setListener(wapPayCallback);
                        // The dialog watches navigation for this prefix to detect completion.
                        webViewDialog.setReturnUrl(PayLimitConfig
								.getInstance(cashier.mActivity).getAliPayConfig().wapReturnUrl);
                        webViewDialog.show();
                    }

                } catch (Exception e) {
                    // Any failure while signing or launching stores payTransID for the next order
                    // and shows a toast; onAfterHandler is not called.
                    PayResultQuery.orderId = payTransID;
                    closeProgress();
                    ResourceHelper.init(cashier.mActivity);
                    Toast.makeText(cashier.mActivity, ResourceHelper.getString("pay_remote_call_failed"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Entry point. If an earlier call set istriggerInstallAliPay, event 2102 is reported once and
     * the flag cleared. When the MSP path is unavailable, the flag is set again and the method
     * returns without ordering, so the next call reports.
     */
    public void handler() {
    	boolean isCanAlipay = new AlipayAvailabilityChecker(cashier.mActivity)
    			.isAvailable(payAccount);
    	if(cashier.istriggerInstallAliPay){
    		//进入手机支付时检查安装是否安装支付宝启动事件
        	cashier.istriggerInstallAliPay = false;
        	EventReporter.getInstance(cashier.mActivity).reportEvent(2102,"1");
    	}
		if (!isCanAlipay && payAccount == 1) {
			cashier.istriggerInstallAliPay = true;
			return;
			
		}
		AliPayOrder();
    }
    /**
     * create the order info. <br>
     * 创建订单信息
     */
    String getOrderInfo() {
        // Builds key="value" pairs joined by &, such as
        // partner="P"&seller="S"&out_trade_no="T"&subject=...&notify_url="N". Values are inserted
        // as they are, without escaping.
        String strOrderInfo = "";
        // 签约合作者身份ID
        strOrderInfo += "partner=" + "\"";
        strOrderInfo += aliPayConfig.partner;
        strOrderInfo += "\"";
        // 签约卖家支付宝账号
        strOrderInfo += "&seller=" + "\"";
        strOrderInfo += aliPayConfig.seller;
        strOrderInfo += "\"";
        // 商户网站唯一订单号
        strOrderInfo += "&out_trade_no=" + "\"";
        strOrderInfo += productDetail.outTradeNo;
        strOrderInfo += "\"";
        // 商品名称
        strOrderInfo += "&subject=" + "\"";
        strOrderInfo += productDetail.subject;
        strOrderInfo += "\"";
        // 商品详情
        strOrderInfo += "&body=" + "\"";
        strOrderInfo += productDetail.body;
        strOrderInfo += "\"";
        // 商品金额
        strOrderInfo += "&total_fee=" + "\"";
        // Strips the display prefix, so "一口价:0.01" becomes "0.01".
        strOrderInfo += productDetail.totalFee.replace("一口价:", "");
        strOrderInfo += "\"";
        // 服务器异步通知页面路径
        strOrderInfo += "&notify_url=" + "\"";
        strOrderInfo += PayLimitConfig.getInstance(cashier.mActivity).getNotifyUrl();
        strOrderInfo += "\"";

        return strOrderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param signType
     *            签名方式
     * @param content
     *            待签名订单信息
     */
    String sign(String signType, String content) {
    	// Uses the configured private key; it returns null when signing fails.
    	return RsaSigner.sign(content, aliPayConfig.privateKey);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    String getSignType() {
        // Returned as a ready key=value fragment that AliPayOrder appends unchanged.
        return "sign_type=\"RSA\"";
    }

    /**
     * get the characset we use. 获取字符集
     */
    String getCharset() {
        return "charset=\"utf-8\"";
    }
    /**
     * 校验partner和sellerid信息是否为空
     */
    private boolean checkInfo() {
        // Reads settings fresh rather than using aliPayConfig. Both partner and seller must be
        // non-null and non-empty.
        boolean check_result = true;
        final String partner = PayLimitConfig
        		.getInstance(cashier.mActivity).getAliPayConfig().partner;
        final String seller = PayLimitConfig
        		.getInstance(cashier.mActivity).getAliPayConfig().seller;
        if ((partner == null || partner.length() <= 0) || (seller == null || seller.length() <= 0)) {
            check_result = false;
        }
        return check_result;
    }
}
