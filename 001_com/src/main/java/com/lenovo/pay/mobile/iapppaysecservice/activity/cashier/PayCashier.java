/*
 * Runs one in-app purchase session for a host Activity: it authenticates the user, asks the server
 * to price the order, and then either records an already-held entitlement or opens PayHubActivity
 * so the user can pick a pay type. The pricing reply is kept in mPricingMessageResponse, and the
 * fee helpers (filtratePayType, getFinalPricePay, getPrice, isSupportFastPay) read it together
 * with mFeeinfoSchema, so both must be set before those helpers run. Results from payment channels
 * come back through onActivityResult and onHandler and end in paySucc, payFail or finished.
 * finished reports the outcome, signs it when pricing left both keys cached, closes the Activity
 * and calls the IPayResultCallback; onDestroy then flushes analytics and the transaction record.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.analytics.TransInfoReporter;
import com.lenovo.analytics.UserActiveRequest;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.mpay.ifmgr.ILoginCallback;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.LenovoAccountManger;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.schema.ChargeItem;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.protocol.request.ActivateRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeListRequest;
import com.lenovo.pay.mobile.protocol.request.PayConfirmRequest;
import com.lenovo.pay.mobile.protocol.request.PricingRequest;
import com.lenovo.pay.mobile.protocol.response.AuthResponse;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;
import com.lenovo.pay.mobile.protocol.response.PricingResponse;
import com.lenovo.pay.mobile.iapppaysecservice.CashierStartTask;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.YDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.CardChargeQuery;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayLimitConfig;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.upomp.UpompResult;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayDialogs;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.ResultChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.FileUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SessionManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SkinHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.VersionInfo;
import com.lenovo.plat.MyApplication;
import com.lenovo.plat.PayResult;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Not an Activity itself: it drives the Activity held in mActivity, and its lifecycle-named
 * methods below only log.
 */
public class PayCashier {   

	public MerchantHandler.PayecoBroadcastReceiver mPayecoPayEndReceiver;
    /**
     * Stands in for the user id in the local fee store when mIAppUserID is empty; see
     * isValidLocalFeeUserName.
     */
    public static final String KEY_NULL_USER = "nul";    
	public Activity mActivity;
	private RelativeLayout rootView;
	public int payHubWidth;
	public boolean isSupportWallet = false;
	/**
	 * These are this class's own codes for onActivityResult, not the Activity constants: here 0
	 * means success, -1 failure and 99 cancel.
	 */
	public int RESULT_OK = 0;
	public int RESULT_FAIL = -1;
	public int RESULT_CANCEL = 99;
	/**
	 * Order parameters copied into each PricingRequest by remotePricing; WaresId and ChargePoint
	 * also form the local fee cache key and the result extra built in finished.
	 */
	public String WaresId;
	public int ChargePoint;
	public int Quantity;
	public String exOrderNo;
	public String signValue;
	public String acid = "";
	public String notifyUrl;
	public String cpPrivateInfo;
	public String mAppuseseq;
	private String mTransseq;
	/**
	 * Used by getPrice and by the type-22 check when the fee mode is 0; it is multiplied by a
	 * percentage rate there.
	 */
	public int price;
	public ArrayList payTypeList = new ArrayList();
	private ArrayList regFeeTypeList = new ArrayList();
	/**
	 * mTmpHelper holds the decrypted keys AppRespKey and AppModKey that finished uses for signing;
	 * mLocalFeeHelper holds entitlement entries for one user at a time.
	 */
	public PayPreferences mTmpHelper;
	public PayPreferences mLocalFeeHelper;
	private static final int DIALOG_FREE = 1001;
	public int mUsedTimes;
	/**
	 * Starts as an empty response so getters and filtratePayType have an object before the first
	 * pricing; remotePricing replaces it on success.
	 */
	public PricingResponse mPricingMessageResponse = new PricingResponse();
	public FeeInfo mFeeinfoSchema;
	public int mPayType;
	public PayTypeSchema fastPaytypeSchema;
	public ArrayList firstTypeList = new ArrayList();
	/**
	 * Shown in the success notification and sent as money in the transaction record.
	 */
	public int mFinalPrice;
	/**
	 * Persistent store for config values (is_push_pay_result, yingyongdou_*, reg_fee_type), the
	 * tip flag, the paid ware flag and the last used pay type.
	 */
	public PayPreferences mHelper;
	public String cacheCardType;
	public boolean isAutoPay;
	/**
	 * When set, confirming the back-key dialog goes through paySucc instead of cancelling.
	 */
	public boolean isLeadReg = false;
	public boolean istriggerInstallAliPay = false;
	public boolean istriggerInstallTenPay = false;
	public int dealWithPayFlag = 0;
	public Map mparmaMap;
	public PayTypeSchema mCurPaytypeSchema;
	public String fastpay_bindID = "";
	public String keyPayID = "";
	private Handler messageHandler;
	private String mAppKey = "";
	public String startTime;
	final String prereadingSwitch = "false";
	public String netWork = "";
	public int minrechFee;
	/**
	 * When set, a failed fast login in userLogin starts the login again.
	 */
	public boolean isLedReg = false;
	public ArrayList actPresentList;
	public int actNum;
	/**
	 * Running sums that filtratePayType uses to keep only one of the paired types 1/20 and 9/21.
	 */
	public int alipaypaytypetotal = 0;
	public int alipaychargetypetotal = 0;
	public int tenpaypaytypetotal = 0;
	public int tenpaychargetypetotal = 0;
	public ProgressDialog mProgressDialog;
	/**
	 * Appended as the last field of the extra string handed to the result callback.
	 */
	public int presentState = 0;
	public ICallBack callBack;
	public ICallBack keyFastPayCallBack;
	/**
	 * Order ids stored in PayResultQuery.orderId when the matching channel reports cancel or
	 * failure.
	 */
	public String hanxinPayTransId;
	public String fastPayTransId;
	boolean isClick = false;

    /**
     * Returns the instance the application object currently holds; nothing is created here.
     */
    public static PayCashier getInstance() {
    	return MyApplication.getInstance().getPayActivity();
    }
    
    public PayCashier() {
    }
    
    /**
     * callback may be null; finished checks for that before reporting.
     */
    public PayCashier(Activity activity, IPayResultCallback callback) {
    	mActivity = activity;
    	mIPayResultCallback = callback;
    }
    
    /**
     * Starts login from the app; only code 0 with a non-empty token continues. It then stores the
     * user, clears the bind id and the cached charge list (so getChargetypeList fetches again),
     * resets the local fee store if the user changed, and re-authenticates through LoginWithST.
     */
    public void payActivityLogin(){
    	
    	LenovoAccountManger.getInstance().longinFromeApp(
				mActivity, false, new IAccountCallback() {

					public void onCallBackForApp(int code, String userName,
							String st) {
						if (code == 0) {
							if (!TextUtils.isEmpty(st)) {

								UserInfoManager.getInstance().setUserName(userName);
								UserInfoManager.getInstance().mSt = st;
								fastpay_bindID = "";
								isValidLocalFeeUserName();
								mGetChargeListMsgResponse = null;
								Logger.debug("激活状态,重新做用户鉴权");
								LoginWithST(userName, st);
							}
						}
					}
				});
    	
    }
    
    
    /**
     * Sends an ActivateRequest of login type 5 with the token. On retCode 0 it updates the balance
     * and, when actStatus is 1, the stored user, then prices again with remotePricing(false), so a
     * later pricing failure leaves the session open. On failure it reports event 1104 with "4#"
     * plus the code and shows a blocking dialog whose confirm ends the session through payFail.
     */
    public void LoginWithST(final String userName, final String stDate) {

		final ActivateRequest activateRequest = new ActivateRequest();
		activateRequest.setLoginType(5);
		activateRequest.setSt(stDate);
		ResourceHelper.init(mActivity);
		String activityString = ResourceHelper.getString("pay_active_activing");
		ProgressDialogTask taskCallback = new ProgressDialogTask(mActivity,
				activityString) {
			@Override
			public void onPostExeute(final BaseResponse response) {
				super.onPostExeute(response);
				if (response != null && response.getRetCode() == 0) {
					Logger.log("StartTask", "userAuth()",
							"userAuth SUCCESS");
					Logger.debug("重新作用户鉴权成功");
					AuthResponse msgResponse = (AuthResponse) response;
					//用户余额
					int refreshBalance = msgResponse.balance;
					// A negative balance from the server is treated as absent and leaves the
					// cached one unchanged.
					if (refreshBalance >= 0) {
						setmBalance(msgResponse.balance);
					}

					if (msgResponse.actStatus == 1) {
						UserInfoManager.getInstance().setUserName(userName);
						UserInfoManager.getInstance().setSt(stDate);
						UserInfoManager.getInstance().setIfActive(true);
						UserInfoManager.getInstance().setmIAppUserID(msgResponse.iAppUserId);
					}
					remotePricing(false);
				} else {
					Logger.debug("重新作用户鉴权失败");
					// With no response at all the code stays "error", so the report reads 4#error.
					String errorCode = "error";
					if (response != null) {
						errorCode = String.valueOf(response.getRetCode());
					}
					String errorMsg = response != null ? response.errorMsg : null;
					if (TextUtils.isEmpty(errorMsg)) {
						ResourceHelper.init(PayCashier.this.mActivity);
						errorMsg = ResourceHelper.getString("pay_network_unconnent");
					}
					EventReporter.getInstance(PayCashier.this.mActivity).report(1104,
							"4#" + errorCode);
					MessageTipsDialog dialog = new MessageTipsDialog(PayCashier.this.mActivity);
					dialog.setMessage(errorMsg).setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setOnSureEvent(new MyClickListener() {
							
								@Override
								public void onDlgClick(View v) {
									// Error type 32768 or retCode 15 clears the session and forces
									// a fresh login before the failure is reported.
									if (response != null && (response.errorType == 32768
											|| 15 == response.getRetCode())) {
										SessionManager.getInstance().clear();
										SessionManager.getInstance().relogin(PayCashier.this.mActivity);
									}
									payFail();
								}
							}).show();
				}
			}
		};

		PayService.getInstance().send(mActivity, activateRequest, taskCallback);
    }
    
    /**
     * Posts a status-bar notice with the final price unless config is_push_pay_result differs from
     * "true" (default "true"), then ends the session as PAY_SUCCESS in both cases.
     */
    public void paySucc(){
    	if ("true".equalsIgnoreCase(mHelper.getConfig("is_push_pay_result", "true"))) {
    		ResourceHelper.init(mActivity);
    		// mFinalPrice is formatted with an empty unit and put into the pay_push text.
    		String str1 = ResourceHelper.getString("pay_push", AmountFormatter.formatYuan(mFinalPrice, ""));
    		Context context = mActivity;

    	    // 获取系统NotificationManager
    	    NotificationManager localNotificationManager = (NotificationManager)mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

    	    int icon = context.getApplicationInfo().icon;

    	    Intent localIntent = new Intent();

    	    // 实例化 Notification
    	    Notification localNotification = new Notification(icon, str1, System.currentTimeMillis());

    	    PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, 0);

    	    // 设置通知的标记和特性
    	    localNotification.flags = (0x10 | localNotification.flags);

    	    // 设置该Notification的点击等待Intent
    	    localNotification.setLatestEventInfo(context, context.getString(context.getApplicationInfo().labelRes), str1, localPendingIntent);

    	    // 发送该Notification
    	    localNotificationManager.notify(AppUtils.nextNotifyId(), localNotification);
    	}
    	finished(PayResult.PAY_SUCCESS);	
    }

	/**
	 * Builds the list of pay types offered to the user from the pricing reply. A type is dropped
	 * when its final price for this order is outside its limits or when a precondition such as a
	 * SIM card or a feature switch is missing. rechargeable is 1 only when the type supports
	 * recharge and its rate is at most 100.
	 */
	public ArrayList filtratePayType() {
		ArrayList arraylist = new ArrayList();
		alipaypaytypetotal = 0;
		tenpaypaytypetotal = 0;
		for (Iterator iterator1 = mPricingMessageResponse.getPayTypeList().iterator(); iterator1
				.hasNext();) {
			PayTypeSchema payTypeSchema = (PayTypeSchema) iterator1.next();
			int finalPricePay = getFinalPricePay(payTypeSchema);
			int rate = payTypeSchema.getRate();
			int rechargeable = 0;
			if (payTypeSchema.supportRecharge == 1) {
				rechargeable = 1;
			}
			// A rate above 100 means the price carries a surcharge (see getFinalPricePay); such
			// types count as not rechargeable.
			if (rate > 100) {
				rechargeable = 0;
			}
			if (payTypeSchema.getTypeId() == 5 || payTypeSchema.getTypeId() == 4) {
				if (!AppUtils.hasSimCard(mActivity)) {
					continue;
				}
				boolean feeAllowed = PayLimitConfig.getInstance(mActivity).isSmsFeeAllowed(mActivity, finalPricePay);
				boolean payAllowed = PayLimitConfig.getInstance(mActivity).isSmsPayAllowed(mActivity, finalPricePay);
				// By precedence this reads (fee not allowed and rechargeable) or (not rechargeable
				// and pay not allowed); e.g. rechargeable 1 with feeAllowed true keeps the type
				// even if payAllowed is false.
				if (!feeAllowed && rechargeable != 0 || rechargeable == 0 && !payAllowed) {
					continue;
				}
			} else if (payTypeSchema.getTypeId() == 13) {
				if (!AppUtils.hasSimCard(mActivity) || !AppUtils.isCarrierPayEnabled()) {
					continue;
				}
				boolean feeAllowed = PayLimitConfig.getInstance(mActivity).isCarrierFeeAllowed(finalPricePay);
				boolean payAllowed = PayLimitConfig.getInstance(mActivity).isCarrierPayAllowed(finalPricePay);
				if (!feeAllowed && rechargeable != 0 || rechargeable == 0 && !payAllowed) {
					continue;
				}
			} else if (payTypeSchema.getTypeId() == 14) {
				if (!AppUtils.hasSimCard(mActivity) || !AppUtils.isWapPayEnabled()) {
					continue;
				}
				// Type 14 needs a final price from 100 up to the configured maximum and must also
				// pass its own allow check.
				if (finalPricePay < 100 || finalPricePay > PayLimitConfig.getInstance(mActivity).getWapPayMaxFee()
						|| !PayLimitConfig.getInstance(mActivity).isWapPayAllowed(finalPricePay)) {
					continue;
				}
			} else if (payTypeSchema.getTypeId() == 2) {
				if (finalPricePay < 100 || finalPricePay > PayLimitConfig.getInstance(mActivity).getShenzhouMaxFee())
					continue;
			} else if (payTypeSchema.getTypeId() == 11) {
				if (finalPricePay < 100 || finalPricePay > PayLimitConfig.getInstance(mActivity).getGaoyangMaxFee())
					continue;
			} else if (payTypeSchema.getTypeId() == 8) {
				// Type 8 uses a fixed range of 100 to 100000 instead of a configured limit.
				if (finalPricePay < 100 || finalPricePay > 100000)
					continue;
			} else if (payTypeSchema.getTypeId() == 15) {
				if (finalPricePay < PayLimitConfig.getInstance(mActivity).getBindCardMinFee()) {
					continue;
				}
			} else if (payTypeSchema.getTypeId() == 22) {
				// Type 22 compares a fee without Quantity against the type's minimum: price 500 at
				// rate 120 in fee mode 0 gives (int)(500*120/100F) = 600.
				int fee;
				if (mFeeinfoSchema.getFeeMode() == 0) {
					fee = (int) (price * rate / 100F);
				} else {
					fee = (int) (mFeeinfoSchema.getFeeAmount() * rate / 100F);
				}
				if (fee < payTypeSchema.getMinFee()) {
					continue;
				}
			} else if (payTypeSchema.getTypeId() == 12) {
				// Type 12 is dropped in every case.
				continue;
			}
			// Only the first of types 1 and 20 met is kept: the sum is 1 or 20 after the first and
			// 21 or more after the second, which is skipped. Types 9 and 21 below work the same
			// way, with sums 9, 21 and then 30.
			if (payTypeSchema.getTypeId() == 1 || payTypeSchema.getTypeId() == 20) {
				alipaypaytypetotal = alipaypaytypetotal + payTypeSchema.getTypeId();
				if (alipaypaytypetotal != 1 && alipaypaytypetotal != 20) {
					continue;
				}
			}
			if (payTypeSchema.getTypeId() == 9 || payTypeSchema.getTypeId() == 21) {
				tenpaypaytypetotal = tenpaypaytypetotal + payTypeSchema.getTypeId();
				if (tenpaypaytypetotal != 9 && tenpaypaytypetotal != 21) {
					continue;
				}
			}
			// Types that passed every check are kept only if PayTypeSchema.isSupported accepts
			// their id.
			if (PayTypeSchema.isSupported(payTypeSchema.getTypeId())) {
				arraylist.add(payTypeSchema);
			}
		}

		return arraylist;
	}
	
	
	/**
	 * The account area is hidden only for a user who is neither active nor holding a positive
	 * balance.
	 */
	public boolean isShowAccountLayout() {
        if(!UserInfoManager.getInstance().ifActive && UserInfoManager.getInstance().balance <= 0) {
        	return false;
        } else {
            return true;
        }
    }
	
	public CashierStartTask getmStartTask() {
		return mStartTask;
	}
	
	 public void showMenuLy(){
	 }

	 public void hideMenuLy(){
	 }
	 
	    /**
	     * Like the other lifecycle-named methods around it, this only logs and keeps no state.
	     */
	    public void onConfigurationChanged(Configuration newConfig) {
	    	Logger.log("PayActivity", "onConfigurationChanged()", "");	    	    	
	    }
	    
	    public void onPause(){
	    	Logger.log("PayActivity", "onPause()", "");
	    }
	    
	    public void onResume(){
	    	Logger.log("PayActivity", "onResume()", "");
	    }
	    
	    public void onRestart(){
	    	Logger.log("PayActivity", "onRestart()", "");
	    }
	    
	    public void onRestoreInstanceState(Bundle savedInstanceState){
	    	Logger.log("PayActivity", "onRestoreInstanceState()", "");
		}
	    
	    public void onSaveInstanceState(Bundle outState){
	    	Logger.log("PayActivity", "onSaveInstanceState()", "");
	    }
	    
	    public void onStart(){
	    	Logger.log("PayActivity", "onStart()", "");
	    }
	    
	    public void onStop(){
	    	Logger.log("PPayActivity", "onStop()", "");
	    }

	/**
	 * Sends the order to the server for pricing. isInitSend only decides whether confirming the
	 * failure dialog also ends the session through payFail; LoginWithST passes false, so a failure
	 * there leaves the user on screen.
	 */
	public void remotePricing(final boolean isInitSend) {
		Logger.debug("批价开始");
		Logger.log("PayActivity", "remotePricing()", "pricing start");
		PricingRequest pricingRequest = new PricingRequest();
		pricingRequest.setWaresId(WaresId);
		pricingRequest.setChargePoint(ChargePoint);
		pricingRequest.setQuantity(Quantity);
		pricingRequest.setPrice(price);
		pricingRequest.setExOrderNo(exOrderNo);
		pricingRequest.setSign(signValue);

		pricingRequest.setUsedTimes(mUsedTimes);
		pricingRequest.setCpPrivateInfo(cpPrivateInfo);

		if (!TextUtils.isEmpty(notifyUrl)) {
			pricingRequest.setNotifyUrl(notifyUrl);
		}

		if (!TextUtils.isEmpty(acid)) {
			pricingRequest
					.setAcid(acid);
		}

		// The terminal identity is encrypted with the session key; the backup identity is used
		// only when the primary one is empty, and when both are empty no terminal info is sent.
		if (!TextUtils.isEmpty(AppUtils.getUserIdentity(mActivity))) {
			pricingRequest.setTerminalInfo(DesProxy.encrypt(AppUtils.getUserIdentity(mActivity),
					PayService.getInstance().getSessionKey()));
		} else if (!TextUtils.isEmpty(AppUtils.getBackupIdentity(mActivity))) {
			pricingRequest.setTerminalInfo(DesProxy.encrypt(AppUtils.getBackupIdentity(mActivity),
					PayService.getInstance().getSessionKey()));
		}
		PayService.getInstance().send(
				mActivity,
				pricingRequest, new TaskCallback() {
					@Override
					public void onPostExeute(BaseResponse response) {
						// The progress dialog in mProgressDialog is closed for every outcome.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (response != null && response.getRetCode() == 0) {
							Logger.debug("批价成功 ");
							Logger.log("PayActivity",
									"remotePricing()", "pricing SUCCESS");
							mPricingMessageResponse = (PricingResponse) response;

							String privateTransId = mPricingMessageResponse
									.getTransId(); // 批价接口返回的交易流水号

							String appKeyEnc = mPricingMessageResponse
									.getAppKey();

							String modKeyEnc = mPricingMessageResponse
									.getModKey();

							// Both keys arrive encrypted with the session key; their decrypted
							// copies in mTmpHelper are what finished reads, and if either is
							// missing the result goes out unsigned.
							if (!TextUtils.isEmpty(appKeyEnc)) {
								String appKey = DesProxy.decrypt(appKeyEnc, PayService
										.getInstance().getSessionKey());
								mTmpHelper.putValue("AppRespKey", appKey);
							}

							if (!TextUtils.isEmpty(modKeyEnc)) {
								String appKey = DesProxy.decrypt(modKeyEnc, PayService
										.getInstance().getSessionKey());
								mTmpHelper.putValue("AppModKey", appKey);
							}
							
							if (!TextUtils.isEmpty(mPricingMessageResponse.getAppKey())) {
								mAppKey = DesProxy.decrypt(
										mPricingMessageResponse.getAppKey(), PayService
												.getInstance().getSessionKey());
							}
							PayAnalytics.setPayInfo(LenovoIDApi.getUserName(mActivity),
									UserInfoManager.getInstance().mIAppUserID, privateTransId, WaresId, ChargePoint, price, Quantity, exOrderNo);
							// An empty transaction id means nothing has to be paid because an
							// entitlement such as a package or a trial already covers the order.
							// Its fee type, remaining free uses plus one, and end time are kept
							// for the DIALOG_FREE message.
							if (privateTransId == null || "".equals(privateTransId)) {
								Logger.debug("不需要支付 ");
								Logger.log("PayActivity", "remotePricing()",
										"prcing success and No Pay");

								// Key is userId|WaresId|ChargePoint, e.g. u1|w|3; the value is
								// feeType|freeUseCount|endTime|0 followed by the current time as
								// yyyyMMddhh.
								String localUserKey = UserInfoManager.getInstance().mIAppUserID
										+ "|" + WaresId + "|" + ChargePoint;
								mFeeType = mPricingMessageResponse.getFeeType();
								mFreeUseCount = mPricingMessageResponse.getFreeUseCount() + 1;
								mEndTime = mPricingMessageResponse.getEndTime();

								String serviceInstance = mPricingMessageResponse
										.getFeeType()
										+ "|"
										+ mPricingMessageResponse.getFreeUseCount()
										+ "|"
										+ mPricingMessageResponse.getEndTime()
										+ "|0|"
										+ new SimpleDateFormat("yyyyMMddhh")
												.format(new Date());

								// Runs before the write so that, when the user has changed, the
								// store is wiped first and the new entry survives.
								isValidLocalFeeUserName();
								mLocalFeeHelper.putValue(localUserKey,
										serviceInstance);

								// Without a stored true tip flag the free-use dialog is shown;
								// with it the session ends as success at once.
								if (!mHelper.getBoolean("tip")) {
									onCreateDialog(DIALOG_FREE);
								} else {
									finished(PayResult.PAY_SUCCESS);
								}
								return;
							} else {
								// A transaction id means payment is due: the ware|point pair is
								// flagged, event 1201 is reported only once per instance, cached
								// entitlements are cleared and PayHubActivity opens with the SDK
								// input parameters.
								String serviceInstance = WaresId + "|" + ChargePoint;
								mHelper.putBoolean(
										serviceInstance, true);
								if (isInitRecord) {
									isInitRecord = false;
									EventReporter.getInstance(mActivity).report(1201, acid);
								}
								// Clearing also removes the user marker written by
								// isValidLocalFeeUserName, so its next call returns false and
								// seeds the store again.
								mLocalFeeHelper.clear();
								tabIndex = 0;
								Intent intent = new Intent(mActivity,
										PayHubActivity.class);
								intent.putExtra("input_param",
										SDKApi.mParamUrl);
								mActivity.startActivity(intent);
								return;
							}
						} else {
							Logger.debug("批价失败 ");

							String errorCode = "error";
							if (response != null) {
								errorCode = String.valueOf(response.getRetCode());
							}

							// Failure is reported as event 1104 with "5#" plus the code, or
							// 5#error when no response arrived.
							EventReporter.getInstance(mActivity).report(1104, "5#" + errorCode);
							
							String errorMsg = response != null ? response.errorMsg : null;
							if (TextUtils.isEmpty(errorMsg)) {
								ResourceHelper.init(mActivity);
								errorMsg = ResourceHelper.getString("pay_network_unconnent");
							}
							new MessageTipsDialog(mActivity).setMessage(errorMsg).setCancelable(
									false)
									.setCanceledOnTouchOutside(false)
									.setOnSureEvent(new MyClickListener() {

										@Override
										public void onDlgClick(View v) {
											if (isInitSend) {
												Logger.log("PayActivity",
														"remotePricing()",
														"pricing fail");
												payFail();
											}
										}
									}).show();
						}
					}

					public void onPreExecute() {
					}

					public void dismissPD() {
					}
				});
	}
	    
	    /**
	     * Checks that the local fee store belongs to the current user by looking for an entry
	     * whose key and value are both the user id (or KEY_NULL_USER). If none matches, it wipes
	     * the store, writes local_cache_flag and the new user marker, and returns false; e.g.
	     * after user a then user b, the lookup for b finds "" and the store resets.
	     */
	    public boolean isValidLocalFeeUserName() {
	    	Logger.debug("检查本地计费策略");
	    	String newUserKey = UserInfoManager.getInstance().mIAppUserID;
	    	if(TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID)){
	    		newUserKey = KEY_NULL_USER;
	    	}
	    	Logger.debug("本地计费策略用户key: " + newUserKey);
	    	String userKey = mLocalFeeHelper.getValue(newUserKey, "");
	    	Logger.debug("本地计费策略用户value: " + userKey);
	    	if(!newUserKey.equals(userKey)) {
	    		Logger.debug("用户已经换了, 清空");
	    		mLocalFeeHelper.clear();
	    		mLocalFeeHelper.putValue("local_cache_flag", "local_cache_flag");
	    		mLocalFeeHelper.putValue(newUserKey, newUserKey);
	    		Logger.debug("复位标志位,复位用户");
	    		return false;
	    	} else {
	    		return true;
	    	}
	    }
	    
	    /**
	     * Fetches the recharge list at most once while a response is cached; a cached response
	     * runs the callback right away. On success it takes minrechFee from the last type-22 item
	     * and then runs the callback; on failure it only shows a toast and the callback is not
	     * run.
	     */
	    public void getChargetypeList(final ICallBack callBack) {
	    	if (mGetChargeListMsgResponse != null) {
	    		if (callBack != null) {
	    			callBack.onCallBack();
	    		}
	    		return;
	    	}
	    	
	    	ChargeListRequest requestMessage = new ChargeListRequest();
	        String token = DesProxy.encrypt(AppUtils.getUserIdentity(mActivity), PayService.getInstance().getSessionKey());
	        requestMessage.terminalInfo = token;
	    	PayService.getInstance().send(mActivity, requestMessage, new ProgressDialogTask(mActivity, "正在获取充值列表") {
	    		@Override
	    		public void onPostExeute(BaseResponse response) {
	    			super.onPostExeute(response);
	    			if (response != null && response.getRetCode() == 0) {
	    				mGetChargeListMsgResponse = (ChargeListResponse) response;
	        			ArrayList chargeList = mGetChargeListMsgResponse.getChargeList();
	        			for (int i = 0; i < chargeList.size(); i++) {
	        				if (((ChargeItem)chargeList.get(i)).getTypeId() == 22){
	        					minrechFee = ((ChargeItem)chargeList.get(i)).minFee;
	        				}
	        			}
	        			if (callBack != null) {
	        				callBack.onCallBack();
	        			}
	        		} else {
	        			Toast.makeText(PayCashier.this.mActivity, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
	        		}
	    		}
	        });
	    }
	    
	    /**
	     * Cache for getChargetypeList; set back to null on login and in onDestroy so the next call
	     * fetches again.
	     */
	    public ChargeListResponse mGetChargeListMsgResponse;
	    
	    public void setmBalance(int mBalance) {
	    	UserInfoManager.getInstance().setBalance(mBalance);
	    }
	    
	    public PayPreferences getmHelper() {
	    	return mHelper;
	    }
	    
	    public PricingResponse getmPricingMessageResponse() {
	    	return mPricingMessageResponse;
	    }

		public void freshBalance(int RefreshBalance) {
			Logger.log("PayActivity", "freshAccountInfo()", "start fresh account info");
			UserInfoManager.getInstance().setBalance(RefreshBalance);
		}
		
		
		/**
		 * Converts an amount into display units: it divides by config yingyongdou_rate (default
		 * 10) and prints yingyongdou_decimal digits (default 1), e.g. 125 gives "12.5" and 120
		 * gives "12.0" before AmountFormatter.trimZeros. A rate that is not a number throws
		 * NumberFormatException.
		 */
		public String getAibeibi(int balance) {
			String padding = mHelper.getConfig("yingyongdou_rate", "10");
			double rate = Double.parseDouble(padding);
			padding = mHelper.getConfig("yingyongdou_decimal", "1");
			String format = "%1." + padding + "f";
			String balanceStr = String.format(format, balance/rate);
			balanceStr = AmountFormatter.trimZeros(balanceStr);
			Logger.debug("balanceStr"+balanceStr);
			return balanceStr;
		}
		/**
		 * Same conversion without trimZeros, so the value keeps its fixed number of decimals.
		 */
		public String getAibeibi2payhub(int balance) {
			String padding = mHelper.getConfig("yingyongdou_rate", "10");
			double rate = Double.parseDouble(padding);
			padding = mHelper.getConfig("yingyongdou_decimal", "1");
			String format = "%1." + padding + "f";
			String balanceStr = String.format(format, balance/rate);
			Logger.debug("balanceStr"+balanceStr);
			return balanceStr;
		}
		
		public String getUnit () {
			return  mHelper.getConfig("yingyongdou_unit", "币");
		}

		
		public void showMainDialog() {
			rootView.removeAllViews();
		}
		
		/**
		 * Confirms a payment with the server when a network is available. Only retCode 0 goes
		 * through paySucc and its notification; with no network, or when confirmation fails,
		 * mPayResult is set to false and a dialog is shown, whose confirm still ends the session
		 * as PAY_SUCCESS.
		 */
		public void payConfirm(PayConfirmRequest payconfirm)
		{
	        if(!AppUtils.isNetworkAvailable(mActivity))
	        {
	            MessageTipsDialog confirm = new MessageTipsDialog(mActivity);
	            ResourceHelper.init(mActivity);
	            confirm.setMessage(ResourceHelper.getString("pay_network_unconnent")).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new MyClickListener()
	            {

	                public void onDlgClick(View view)
	                {
	                	MyApplication.getInstance().mPayResult = false ;
	                	finished(PayResult.PAY_SUCCESS);
	                }
	            
	            }).show();
	           
	        } else
	        {
	        	ResourceHelper.init(mActivity);
	        	PayService.getInstance().send(mActivity, payconfirm, new ProgressDialogTask(mActivity, ResourceHelper.getString("pay_paying_confirm")) {
	               
	        		@Override
	        		public void onPostExeute(BaseResponse response) {
	        			super.onPostExeute(response);
	        			if (response != null && response.getRetCode() == 0) {
	        				paySucc();
	        			} else {
	        				AlertDialog dialog = new AlertDialog.Builder(PayCashier.this.mActivity)
	        				.setMessage("支付已经成功，点击确定返回应用")
	        				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

	        					public void onClick(DialogInterface arg0, int arg1) {
                                    MyApplication.getInstance().mPayResult = false ;
	        						finished(PayResult.PAY_SUCCESS);
	        					}
	        				}).create();
	        				dialog.show();
	        			}
	        		}
	                
	        		});
	        }
	    }
		
		/**
		 * Picks one fast-pay type from a typeId-to-schema map (see searchSupportType), trying 5, 4
		 * and 13 against their price limits, then 1 and 9 if their apps are installed, and returns
		 * null when none fits. For 5 and 4 the fee amount is scaled by feeRate percent, and once
		 * more in fee mode 0: 1000 at feeRate 120 gives 1200 and then 1440. A result of 0 is
		 * raised to 1 before the check.
		 */
		public PayTypeSchema isSupportFastPay(Map maptype) {
			if(maptype.containsKey(5)){
				int maxFee = (int) ((PayTypeSchema) maptype.get(5)).feeRate;
				int finalprice = (int) (mFeeinfoSchema.getFeeAmount() * maxFee / 100F);
				if (mFeeinfoSchema.getFeeMode() == 0) {
					finalprice = (int) (finalprice * maxFee / 100F);
				}
				if (finalprice == 0) {
					finalprice = 1;
				}
				if (finalprice <= PayLimitConfig.getInstance(mActivity).getSmsMaxFee(mActivity)) {
					return (PayTypeSchema) maptype.get(5);
				}
			}
			if(maptype.containsKey(4)){
				int maxFee = (int) ((PayTypeSchema) maptype.get(4)).feeRate;
				int finalprice = (int) (mFeeinfoSchema.getFeeAmount() * maxFee / 100F);
				if (mFeeinfoSchema.getFeeMode() == 0) {
					finalprice = (int) (finalprice * maxFee / 100F);
				}
				if (finalprice == 0) {
					finalprice = 1;
				}
				int maxpaylimit = PayLimitConfig.getInstance(mActivity).getSmsMaxFee(mActivity);
				Logger.debug("maxFee"+ maxpaylimit + " " + finalprice);
				if (finalprice <= maxpaylimit) {
					return (PayTypeSchema) maptype.get(4);
				}
			}
			// Type 13 applies the rate once, whatever the fee mode.
			if(maptype.containsKey(13)){
				int maxFee = (int) ((PayTypeSchema) maptype.get(13)).feeRate;
				int finalprice = (int) (mFeeinfoSchema.getFeeAmount() * maxFee / 100F);
				if (finalprice == 0) {
					finalprice = 1;
				}
				if (finalprice <= PayLimitConfig.getInstance(mActivity).getCarrierMaxFee()) {
					return (PayTypeSchema) maptype.get(13);
				}
			}
			// The last two types are chosen only by whether their app package is installed; no
			// price limit applies.
			if (maptype.containsKey(1) && AppUtils.isAppInstalled(mActivity, "com.alipay.android.app")) {
				return (PayTypeSchema) maptype.get(1);
			} 
	
			if (maptype.containsKey(9) && AppUtils.isAppInstalled(mActivity, "com.tenpay.android.service")) {
				return (PayTypeSchema) maptype.get(9);
			} 
			return null;
		}
		
		
		/**
		 * Runs fast login. On success it activates the account with the returned token and, once
		 * the server answers, resets the fee store when state is 0 and ends through paySucc. On
		 * failure it logs in again while isLedReg is set, and otherwise ends through paySucc too.
		 */
		public void userLogin() {
			
			LenovoAccountManger.getInstance().longinFast(mActivity, true, new ILoginCallback() {
				
				public void onCallBack(int code, String userName, String st) {
					if (code == 0) {
						UserInfoManager.getInstance().mSt = st;
						ActivateRequest activateRequest = new ActivateRequest();
						activateRequest.setLoginType(5);
						activateRequest.setSt(st);
						PayService.getInstance().send(mActivity, activateRequest, new ProgressDialogTask(mActivity, "正在激活账户,请稍侯...") {
							@Override
							public void onPostExeute(BaseResponse response) {
								super.onPostExeute(response);
								if (response.state == 0){
									isValidLocalFeeUserName();
								}
								paySucc();
							}
						});
					}else {
						if (isLedReg) {
							userLogin();
						} else{
							paySucc();
						}
					}
				}
			});
			
		}
		
		public void payReqSucc() {
			Toast.makeText(mActivity, "支付请求已提交", Toast.LENGTH_SHORT).show();
			finished(PayResult.PAY_SUCCESS);
		}
		
	    public FeeInfo getmFeeinfoSchema() {
	    	return mFeeinfoSchema;
	    }
	    
	    public void setTitleString(String title) {
		}

	    /**
	     * Maps typeId to schema for the payTypeList entries before the first one with fastPayFlag
	     * 1; that entry goes to fastPaytypeSchema and the scan stops, so later entries are missing
	     * from the map. For a repeated typeId the later entry wins.
	     */
	    public Map searchSupportType() {
			Map map = new HashMap();
	    	Iterator verifyPayType = payTypeList.iterator();
	    	PayTypeSchema verifyPayTypeSchema;
	    	while(verifyPayType.hasNext()){
	    		verifyPayTypeSchema = (PayTypeSchema)verifyPayType.next(); 
	    		if(verifyPayTypeSchema.fastPayFlag == 1){
	    			fastPaytypeSchema = verifyPayTypeSchema;
	    			break;
	    		}else{
	    			map.put(verifyPayTypeSchema.typeId, verifyPayTypeSchema);
	    		}
	    	}
	    	
	    	return map;
	    }
	    
	    /**
	     * Dismisses the progress dialog and drops the reference so it is not dismissed twice, then
	     * ends the session as PAY_FAIL.
	     */
	    public void payFail(){
	    	if (mProgressDialog != null) {
	    		mProgressDialog.dismiss();
	    		mProgressDialog = null;
	    	}
	        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
	        finished(PayResult.PAY_FAIL);
	    }
	    
        private IPayResultCallback mIPayResultCallback;
	   
	    /**
	     * Last code passed to finished; onDestroy puts it into the transaction record.
	     */
	    private int mRetCode;
	    
	    /**
	     * Reports the outcome, treating any code that is neither success nor failure as a cancel,
	     * and clears PayResultQuery.orderId. If either cached key is missing or reading them
	     * throws, the Activity gets setResult(code) and the callback gets an empty sign; otherwise
	     * the callback gets a sign made with both keys and setResult is not called.
	     */
	    public void finished(int code) {
	    	if(code == PayResult.PAY_SUCCESS) {
	            PayAnalytics.reportPayResult(PayResult.PAY_SUCCESS, LenovoIDApi.getUserName(mActivity), ChargePoint + "", WaresId);
	        } else if(code == PayResult.PAY_FAIL) {
	            PayAnalytics.reportPayResult(PayResult.PAY_FAIL, LenovoIDApi.getUserName(mActivity), ChargePoint + "", WaresId);
	        } else {
	            PayAnalytics.reportPayResult(PayResult.PAY_CANCEL, LenovoIDApi.getUserName(mActivity), ChargePoint + "", WaresId);
	        }
	        PayResultQuery.orderId = "";
			if (code == PayResult.PAY_SUCCESS) {
				EventReporter.getInstance(mActivity)
						.report(1104, "99#0");
			}
			mRetCode = code;
			String appKey, modKey;
			try {
				appKey = mTmpHelper.getValue("AppRespKey", "");
				modKey = mTmpHelper.getValue("AppModKey", "");
			} catch (Exception e) {
				appKey = "";
				modKey = "";
			}
			
			// e.g. WaresId w1, ChargePoint 3, exOrderNo o9 and presentState 0 give "w1&3&o9&0".
			String extra = WaresId + "&" + ChargePoint + "&" + exOrderNo + "&" + presentState;
			if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(modKey)) {
				mActivity.setResult(code);
				mActivity.finish();
				if (mIPayResultCallback != null) {
					mIPayResultCallback.onPayResult(code, "", extra);
				}
				return;
			}
			
			String signMsg = exOrderNo + "&" + mRetCode;
			Logger.debug("privateKey: ***");
			Logger.debug("moduleKey:***");
			signMsg = DesProxy.sign(signMsg, appKey, modKey);
			mActivity.finish();
			if (mIPayResultCallback != null) {
				mIPayResultCallback.onPayResult(code, signMsg, extra);
			}
		}
		
		/**
		 * Consumes a first back press (not key repeats) by asking whether to give up; other keys
		 * return false so the caller can handle them. OK reports 1104 with 98#0 and ends as
		 * PAY_CANCEL, or goes through paySucc when isLeadReg is set. The close button is hidden
		 * and outside touches do not dismiss the dialog.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				View view = LayoutInflater.from(mActivity).inflate(
						ResourceIds.getLayoutId(mActivity, "layout_no_pay_dialog"),
						null);
				Button btnOk = (Button) view.findViewById(ResourceIds.getViewId(
						mActivity, "btn_ok"));
				ImageButton imgBtnClose = (ImageButton) view
						.findViewById(ResourceIds.getViewId(mActivity,
								"img_btn_close"));
				imgBtnClose.setVisibility(View.INVISIBLE);
				TextView tvAlertMsg = (TextView) view.findViewById(ResourceIds.getViewId(mActivity, "text_alert_msg"));
				final AlertDialog aDialog = builder.create();
				aDialog.setCanceledOnTouchOutside(false);
				aDialog.setView(view, 0, 0, 0, 0);
				btnOk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (isLeadReg) {
							paySucc();
						} else {
							EventReporter.getInstance(mActivity)
									.report(1104, "98#0");
							aDialog.dismiss();
							finished(PayResult.PAY_CANCEL);
							return;
						}
						aDialog.dismiss();
					}
				});
				tvAlertMsg.setText("确定放弃本次支付?");
				aDialog.show();
				return true;
			}
			return false;
		}

	    /**
	     * Order matters: handlerTransInfo computes mTransseq, which is then handed to
	     * EventReporter before the flush.
	     */
	    public void onDestroy(){
	    	PayAnalytics.flushPayResult();
	    	mGetChargeListMsgResponse = null;
	    	if(mStartTask != null) {
	    		mStartTask.endSession();
	    	}    	
	    	Logger.log("PayActivity", "onDestroy()", "");
			handlerTransInfo(mRetCode);
			EventReporter.getInstance(mActivity).setTransSeq(mTransseq);
			EventReporter.getInstance(mActivity).setWaresId(WaresId);
			EventReporter.getInstance(mActivity).flush();
	    }
	    
	    /**
	     * Builds the transaction record from the order fields; transSeq is a digest of
	     * chargePoint, appUseSeq and the stored trans_flag begin time, and it is kept in
	     * mTransseq. result is "0" only for PAY_SUCCESS and "1" for every other code.
	     */
	    private void handlerTransInfo(int code) {
	    	final UserActiveRequest userActiveRequest = new UserActiveRequest();
			userActiveRequest.beginTime = AppUtils.getConfigValue(mActivity, "trans_flag");
			userActiveRequest.appUseSeq = mAppuseseq;
			userActiveRequest.waresId = WaresId;
			userActiveRequest.chargePoint = ChargePoint;
			userActiveRequest.channelId = acid;
			final String transSeq = userActiveRequest.chargePoint
					+ userActiveRequest.appUseSeq
					+ userActiveRequest.beginTime;
			userActiveRequest.transSeq = DesProxy.digest(transSeq);

			mTransseq = userActiveRequest.transSeq;

			if (code == PayResult.PAY_SUCCESS) {
				userActiveRequest.result = "0";
			} else {
				userActiveRequest.result = "1";
			}

			// Local pricing sets localAuth 1 and skips all server-side transaction fields.
			if (isLocalPricing) {
				userActiveRequest.localAuth = 1;
			} else {
				userActiveRequest.localAuth = 0;
				String privateTransId = null;
				if (mPricingMessageResponse != null) {
					privateTransId = mPricingMessageResponse.getTransId();
				}

				// A transaction id means a real payment: authType 1 with fee type, final price and
				// pay type. On success the pay type is saved as last_pay_type except for type 7,
				// and types 2, 11 and 8 also save the card type under their own keys.
				if (!TextUtils.isEmpty(privateTransId)) {
					userActiveRequest.transId = privateTransId;
					userActiveRequest.authType = 1;
					userActiveRequest.feeType = mFeeinfoSchema.feeType;
					userActiveRequest.money = mFinalPrice;
					userActiveRequest.payType = mPayType;

					if ("0".equals(userActiveRequest.result)) {
						Logger.debug("save last pay type: " + mPayType);
						if (7 != mPayType) {
							mHelper.putInt(
									"last_pay_type", mPayType);
						}

						if (mPayType == 2) {
							mHelper.putString(
									"shenzhou_fast_pay_type",
									cacheCardType);
						} else if (mPayType == 11) {
							mHelper.putString(
									"gaoyang_fast_pay_type",
									cacheCardType);
						} else if (mPayType == 8) {
							mHelper.putString(
									"gamecard_fast_pay_type",
									cacheCardType);
						}
					}
				} else {
					userActiveRequest.authType = 0;
				}
			}
			TransInfoReporter.reportTransInfo(this, userActiveRequest);
	    }

	    /**
	     * Builds the config download URL from a system property with a built-in default. A channel
	     * other than general sends channelid plus channelversion, or innerversion when the general
	     * version is empty; the general channel sends outdefversion or innerversion. terminalid
	     * and waresid are added in each case.
	     */
	    private String getResourceUrl() {
	    	StringBuffer url = new StringBuffer(System.getProperty("lenovo.pay.server", "https://config.example:6488/")).append("qryConfig/payment/notifyCallBackUrl");
	    	String channel = MyApplication.getInstance().getChannel();
	    	VersionInfo.init();
	    	String generalVer = VersionInfo.getGeneralVersion("Version");
	    	VersionInfo.init();
	    	String innerVer = VersionInfo.getInnerVersion("Version");
	    	Logger.log("PayActivity", "getResourceUrl()", "channel = " + channel + "  generalVer = " + generalVer
	    			+ "  innerVer = " + innerVer);
	    	if (!channel.equals("general")) {
	    		url.append("?channelid=").append(channel);
	    		if (generalVer != null && !TextUtils.isEmpty(generalVer)) {
	    			url.append("&channelversion=").append(generalVer);
	    		} else {
	    			url.append("&innerversion=").append(innerVer);
	    		}
	    	} else if (generalVer != null && !TextUtils.isEmpty(generalVer)) {
	    		url.append("?outdefversion=").append(generalVer);
	    	} else {
	    		url.append("?innerversion=").append(innerVer);
	    	}
	    	url.append("&terminalid=").append(AppUtils.getTerminalId(mActivity)).append("&waresid=").append(WaresId);
	    	Logger.log("PayActivity", "getResourceUrl()", "ResourceUrl = " + url.toString());
	    	return url.toString();
	    }

	    /**
	     * Makes sure filesDir/tempzip holds a temp.zip file and returns its path, or "" if the
	     * file cannot be created; an empty path makes the FileOutputStream in getResourcesFile
	     * throw an IOException, which counts as failure.
	     */
	    private String getZipFilePath() {
	    	StringBuffer path = new StringBuffer(mActivity.getFilesDir().getAbsolutePath() + "/tempzip");
	    	File dir = new File(path.toString());
	    	if (!dir.exists()) {
	    		dir.mkdir();
	    	}
	    	path.append("/temp.zip");
	    	File zipFile = new File(path.toString());
	    	if (!zipFile.exists()) {
	    		try {
	    			zipFile.createNewFile();
	    		} catch (IOException e) {
	    			return "";
	    		}
	    	}
	    	return path.toString();
	    }

	    /**
	     * Downloads the resource bundle with blocking HTTP on the calling thread and records the
	     * outcome in MyApplication.isDownResFinished: 1 after a 200 has been unpacked or on a 204,
	     * 99 for any other status or an I/O or protocol error. A null body throws a
	     * RuntimeException that leaves this method without setting the flag.
	     */
	    public void getResourcesFile() {
	    	InputStream input = null;
	    	FileOutputStream output = null;
	    	HttpGet get = new HttpGet(getResourceUrl());
	    	try {
	    		HttpResponse response = new DefaultHttpClient().execute(get);
	    		Logger.log("PayActivity", "getResourcesFile()", "get Res StatusCode = "
	    				+ response.getStatusLine().getStatusCode() + "(200: download 204:SUCCESS other: fail)");
	    		int statusCode = response.getStatusLine().getStatusCode();
	    		if (statusCode == 200) {
	    			output = new FileOutputStream(getZipFilePath());
	    			input = response.getEntity().getContent();
	    			if (input == null) {
	    				throw new RuntimeException("stream is null");
	    			}
	    			byte[] buffer = new byte[1024];
	    			int read;
	    			while ((read = input.read(buffer)) > 0) {
	    				output.write(buffer, 0, read);
	    			}
	    			// The archive is checked before unpacking; if any entry would land outside
	    			// filesDir the file is deleted and the download counts as failed (99).
	    			String filesDir = mActivity.getFilesDir().getAbsolutePath();
	    			File zipFile = new File(getZipFilePath());
	    			if (!entriesStayInDir(zipFile, filesDir)) {
	    				zipFile.delete();
	    				throw new IOException("zip entry outside target dir");
	    			}
	    			AppUtils.unzip(zipFile, filesDir);
	    			Logger.log("PayActivity", "getResourcesFile()", "upZipFile success!!!!");
	    			zipFile.delete();
	    			// Skin files are processed only after unpacking and only if the skin directory
	    			// exists.
	    			if (new File(SkinHelper.getSkinDir()).exists()) {
	    				FileUtils.processDir(SkinHelper.getSkinDir());
	    			}
	    			MyApplication.isDownResFinished = 1;
	    		} else if (statusCode == 204) {
	    			MyApplication.isDownResFinished = 1;
	    		} else {
	    			MyApplication.isDownResFinished = 99;
	    		}
	    	} catch (ClientProtocolException e) {
	    		MyApplication.isDownResFinished = 99;
	    	} catch (IOException e) {
	    		MyApplication.isDownResFinished = 99;
	    	} finally {
	    		try {
	    			if (input != null) {
	    				input.close();
	    			}
	    			if (output != null) {
	    				output.close();
	    			}
	    		} catch (IOException e) {
	    			MyApplication.isDownResFinished = 99;
	    		}
	    	}
	    }

	    /**
	     * Resolves each entry name against dir canonically and requires the result to start with
	     * dir plus a separator; e.g. "../x" under /data/files resolves to /data/x and is rejected.
	     * The zip is closed in finally, also on the early return.
	     */
	    private static boolean entriesStayInDir(File zipFile, String dir) throws IOException {
	    	String base = new File(dir).getCanonicalPath() + File.separator;
	    	ZipFile zip = new ZipFile(zipFile);
	    	try {
	    		Enumeration entries = zip.entries();
	    		while (entries.hasMoreElements()) {
	    			ZipEntry entry = (ZipEntry) entries.nextElement();
	    			String target = new File(dir, entry.getName()).getCanonicalPath();
	    			if (!target.startsWith(base)) {
	    				return false;
	    			}
	    		}
	    	} finally {
	    		zip.close();
	    	}
	    	return true;
	    }

	    /**
	     * Colors the title bar, and outside debug builds also sets the skin logo and colors the
	     * inner bar; the title text is set only when a title bar is found.
	     */
	    public void handleTitleInfo(View view, String title, int mode) {
	    	View titleBar = view.findViewById(SkinHelper.getId("titlebar"));
	    	if (titleBar != null) {
	    		titleBar.setBackgroundColor(Color.parseColor("#1c8ede"));
	    	}
	    	if (!DebugFlags.isDebug && titleBar != null) {
	    		((ImageView) titleBar.findViewById(SkinHelper.getId("pay_logo")))
	    				.setImageDrawable(SkinHelper.getDrawable("ic_logo"));
	    		LinearLayout layout = (LinearLayout) titleBar.findViewById(SkinHelper.getId("titlebar1"));
	    		if (layout != null) {
	    			layout.setBackgroundColor(Color.parseColor("#1c8ede"));
	    		}
	    	}
	    	if (titleBar != null) {
	    		((TextView) view.findViewById(SkinHelper.getId("t_title"))).setText(title);
	    	}
	    }
    
	    private YDialog dialog;
		
		/**
		 * For DIALOG_FREE, builds the entitlement message from mFeeType, mEndTime and
		 * mFreeUseCount. A 14-character end time is split into date and time, e.g. 12345678901234
		 * becomes "1234-56-78  90:12:34"; any other length is printed twice unchanged.
		 */
		public void onCreateDialog(int id){
			String msg = "";
			
			switch(id){
			case DIALOG_FREE:
				String timeStr = "";
				StringBuilder endTimeStr = new StringBuilder();
				String tempStr = mEndTime;
				if (tempStr != null && !"".equals(tempStr)
						&& tempStr.length() == 14) {
					final StringBuffer format = new StringBuffer();
					format.append(tempStr.substring(0, 4)).append("-")
							.append(tempStr.substring(4, 6)).append("-")
							.append(tempStr.substring(6, 8));
					tempStr = format.toString();
				}
				endTimeStr.append(tempStr).append("  ");
				tempStr = mEndTime;
				if (tempStr != null && !"".equals(tempStr)
						&& tempStr.length() == 14) {
					final StringBuffer format = new StringBuffer();
					format.append(tempStr.substring(8, 10)).append(":")
							.append(tempStr.substring(10, 12)).append(":")
							.append(tempStr.substring(12, 14));
					tempStr = format.toString();
				}
				endTimeStr.append(tempStr);
				timeStr = endTimeStr.toString();
				// A fee type without a message leaves msg empty, and the session then ends as
				// PAY_SUCCESS.
				switch (mFeeType) {
				case 3:
					msg = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到" + timeStr;
					break;
				case 6:
					// mFreeUseCount already holds the server's count plus one, as set in
					// remotePricing.
					msg = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用" + mFreeUseCount
							+ "次。";
					break;
				case 4:
					msg = "您已经订购了包帐期业务，本次消费无需再支付。";
					break;
				case 5:
					msg = "您已经买断该业务，本次消费无需再支付！";
					break;
				case 8:
					msg = "您已经订购了包时长业务，本次消费无需再支付！";
					break;
				case 101:
					msg = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到" + timeStr;
					break;
				case 100:
					msg = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用" + mFreeUseCount
							+ "次。";
					break;
				default:
					break;
				}
				if ("".equals(msg)) {
					finished(PayResult.PAY_SUCCESS);
				}
				break;
			default:
				break;
			}
			
            MessageTipsDialog confirm = new MessageTipsDialog(mActivity);
            confirm.setCancelable(false).setCanceledOnTouchOutside(false).setMessage(msg).show();
		}

		/**
		 * These three are filled by remotePricing when no payment is due and read only for the
		 * DIALOG_FREE message.
		 */
		private int mFeeType;
		
		private int mFreeUseCount;
		
		private String mEndTime;

		/**
		 * Dispatches channel results by request code: 1002 recharge, 1001 fast pay, 599 card
		 * charge and 699 payment, the last two through the UPOMP result. Any other request code is
		 * ignored.
		 */
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data){    
			Logger.log("PayActivity", "onActivityResult()", "");
	        switch(requestCode) {
	        case 1002:
				if (resultCode == RESULT_OK) {
					// The charge amount is added to the cached balance before the card info is
					// handled.
					UserInfoManager.getInstance().balance += chargeAmount;
					if (data != null) {
						String cardinfo = data.getStringExtra("BindCardInfo");
						// Bind info, when present, is reshaped by parCardInfo, encrypted with the
						// session key and stored on the first type-15 entry of the pricing list
						// and, if loaded, of the charge list.
						if (cardinfo != null
								&& !TextUtils.isEmpty(parCardInfo(cardinfo))) {
							ArrayList arrayList = mPricingMessageResponse.getPayTypeList();
							for (Iterator iterator1 = arrayList.iterator(); iterator1
									.hasNext();) {
								PayTypeSchema payTypeSchema = (PayTypeSchema) iterator1
										.next();
								if (payTypeSchema.getTypeId() == 15) {
									payTypeSchema.bindInfo = DesProxy.encrypt(
											parCardInfo(cardinfo),
											PayService.getInstance().getSessionKey());
									break;
								}
							}
							mPricingMessageResponse.setPayTypeList(arrayList);
							if (mGetChargeListMsgResponse != null) {
								ArrayList arrayList1 = mGetChargeListMsgResponse.chargeList;
								ChargeItem chargeItem;
								for (Iterator iterator2 = arrayList1.iterator(); iterator2
										.hasNext();) {
									chargeItem = (ChargeItem) iterator2.next();
									if (chargeItem.getTypeId() == 15) {
										chargeItem.bindInfo = DesProxy.encrypt(
												parCardInfo(cardinfo),
												PayService.getInstance().getSessionKey());
										break;
									}
								}

								mGetChargeListMsgResponse
										.setChargeList(arrayList1);
							}
						}
					}
					if (keyFastPayCallBack != null) {
						keyFastPayCallBack.onCallBack();
					}
					Toast.makeText(mActivity, "充值成功",
							Toast.LENGTH_SHORT).show();
				}
				break;
	        case 1001:
	        	if (requestCode == 1001) {
					if (resultCode == RESULT_OK) {
						Logger.debug("一键支付成功！");
						paySucc();
					} else if (resultCode == RESULT_CANCEL) {
						Logger.debug("一键支付订单取消");
						PayResultQuery.orderId = fastPayTransId;
					} else {
						Logger.debug("一键支付失败！");
						Toast.makeText(mActivity, "绑定卡号信息失败", Toast.LENGTH_SHORT)
								.show();
						PayResultQuery.orderId = fastPayTransId;
					}
				}
	        	break;
	        case 599:
	        	// Result 0 starts a CardChargeQuery with 20 for hanxinPayTransId and runs callBack
	        	// when it answers; 99 is a user cancel and is only logged.
	        	int verifyCode = HanXinCallBack();
				Logger.log("PayActivity", "onActivityResult()", "HanXin CallBack Result = " + verifyCode + "(0:SUCCESS 99:User cancel  other:fail)");
				if (verifyCode == 0) {
					Logger.log("PayActivity", "onActivityResult()", "charge success");
					CardChargeQuery cardChargeQuery = new CardChargeQuery(this);
					cardChargeQuery.startQuery(20, hanxinPayTransId, new ICallBack() {
						
						public void onCallBack() {
							if (callBack != null) {
								callBack.onCallBack();
							}
						}
					});
				} else if (verifyCode == 99) {
					Logger.log("PayActivity", "onActivityResult()", "user cancel charge");
				} else {
					Logger.log("PayActivity", "onActivityResult()", "charge fail");
					ResourceHelper.init(mActivity);
					Toast.makeText(mActivity, ResourceHelper.getString("pay_card_charge_fail"), Toast.LENGTH_SHORT).show();
				}
	        	break;
	        case 699:
	        	// Success goes through paySucc; cancel and failure only store hanxinPayTransId as
	        	// the pending order id and show a toast, so the session stays open.
	        	int callBackCode = HanXinCallBack();
				if(callBackCode == 0){
					// 支付成功
					Logger.log("PayActivity", "onActivityResult()", "pay success");
					paySucc();
				} else if(callBackCode == 99){
					// 取消支付
					PayResultQuery.orderId = hanxinPayTransId;
					Logger.log("PayActivity", "onActivityResult()", "user cancel pay");
					Toast.makeText(mActivity, "取消支付", Toast.LENGTH_SHORT).show();
				} else {
					// 支付失败
					PayResultQuery.orderId = hanxinPayTransId;
					Logger.log("PayActivity", "onActivityResult()", "pay fail");
					Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
				}
	        	break;

	        }
	    }
		
	    /**
	     * Expects at least five &-separated parts, each from index 1 to 4 holding an =; part 0 is
	     * ignored. Values are reordered to sequence,status,bindID,insid,& so
	     * "x=0&seq=7&ins=2&st=1&bid=9" gives "7,1,9,2,&".
	     */
	    public static String parCardInfo(String carinfo){
	    	 String sequence = "";
	    	 String mInsid = "";
	    	 String status = "";
	    	 String bindID = "";
	    	String[] cardinfo = carinfo.split("&");
			if (cardinfo != null && cardinfo.length > 0) {
				String bindInfo = cardinfo[1];
				if (bindInfo != null) {
					sequence = bindInfo.split("=")[1];
				}
				bindInfo = cardinfo[2];
				if (bindInfo != null) {
					mInsid = bindInfo.split("=")[1];
				}
				bindInfo = cardinfo[3];
				if (bindInfo != null) {
					status = bindInfo.split("=")[1];
				}
				bindInfo = cardinfo[4];
				if (bindInfo != null) {
					bindID = bindInfo.split("=")[1];
				}
			}
	    	sequence = sequence +"," +status +"," +bindID +"," +mInsid +"," +"&";
	    	return sequence;
	    }
	    
	    /**
	     * Takes the text between <respCode> and </respCode> in the plugin result, reports it as
	     * event 1801 and maps it to this class's codes: 0, 99, or -1 for anything else, a blank
	     * result included.
	     */
	    public int HanXinCallBack() {
			Logger.log("PayActivity", "HanXinCallBack()", "start dealwith HanXin CallBack");
			UpompResult upmpResult = new UpompResult();
			final String upmppayresult = UPOMP.getPayResult();//通过此方法获取控件返回信息
	        String respCode = AmountFormatter.isBlank(upmppayresult) ? null : upmppayresult.substring(upmppayresult.indexOf("<respCode>") + "<respCode>".length(), upmppayresult.indexOf("</respCode>"));
	        upmpResult.setRespCode(respCode);
	        
			EventReporter.getInstance(mActivity).report(1801, upmpResult.getRespCode());
			//0000 交易成功  0001交易取消 其他返回码为失败
			if (upmpResult.getRespCode() != null && upmpResult.getRespCode().equals("0000")) {
				return 0;
			} else if(upmpResult.getRespCode() != null && upmpResult.getRespCode().equals("0001")) {
				return 99;
			}
			return -1;
		}
	    
	    /**
	     * Formats the surcharge from getPayChargeRateInt with AmountFormatter.formatYuan and the
	     * unit 元.
	     */
	    public String  getPayChargeRate(PayTypeSchema payTypeSchema) {
	    	int rate = getPayChargeRateInt(payTypeSchema);
	    	return AmountFormatter.formatYuan(rate, "元");
	    }
	    
	    /**
	     * Surcharge for a pay type: 0 when the rate is exactly 100, otherwise getPrice(rate - 100)
	     * raised to at least 1. E.g. price 1000, Quantity 1, rate 105 in fee mode 0 gives
	     * 1000*1*5/100 = 50; a rate below 100 gives a negative value that is raised to 1.
	     */
	    public int getPayChargeRateInt(PayTypeSchema payTypeSchema) {
	    	int rate = 0;
			if (payTypeSchema.getRate() == 100) {
				rate = 0;
			} else {
				rate = getPrice(payTypeSchema.getRate() - 100);
				if (rate <= 0) {
					rate = 1;
				}
			}
			return rate;
	    }
	    
	    /**
	     * Same surcharge shown in display units followed by the configured unit.
	     */
	    public String getPayChargeRate4Aipay(PayTypeSchema payTypeSchema) {
	    	int rate = getPayChargeRateInt(payTypeSchema);
	    	return getAibeibi(rate) +  getUnit();
	    } 
	    
	    public String getFinalPricePay4Aipay(PayTypeSchema payTypeSchema) {
	    	return getAibeibi(getFinalPricePay(payTypeSchema));
	    }
	    
	    /**
	     * A rate above 100 is split into base getPrice(100) and surcharge getPrice(rate - 100),
	     * each at least 1: price 1000, Quantity 2, rate 110 gives 2000 + 200 = 2200. Otherwise
	     * getPrice(rate), at least 1: rate 80 gives 1600.
	     */
	    public int getFinalPricePay(PayTypeSchema payTypeSchema) {
	    	int  finalPrice = 0;
			/* @rate:收费比率 */
			if (payTypeSchema.getRate() > 100) {
				int freeAmount = getPrice(100);
				int chargeAmount = getPrice(payTypeSchema
						.getRate() - 100);
				if (freeAmount <= 0) {
					freeAmount = 1;
				}
				if (chargeAmount <= 0) {
					chargeAmount = 1;
				}
				finalPrice = freeAmount + chargeAmount;
			} else {
				finalPrice = getPrice(payTypeSchema.getRate());
				if (finalPrice <= 0) {
					finalPrice = 1;
				}
			}
			return finalPrice;
	    }
		/**
		 * 获取付费费用
		 * 
		 * @param rate
		 *            收费比率
		 * @return
		 */
		private int getPrice(int rate) {
			// Integer math multiplies before dividing, so fractions are dropped: price 333,
			// Quantity 1, rate 5 gives 1665/100 = 16. mFeeinfoSchema must be set before this runs.
			int result;
			if (0 == mFeeinfoSchema.getFeeMode()) { // 具体金额
				result = price * Quantity * rate / 100;
			} else {
				result = mFeeinfoSchema.getFeeAmount() * Quantity * rate / 100;
			}
			return result;
		}
		
		private static final String RID = "payment.example";
		/**
		 * Rebuilds regFeeTypeList from config reg_fee_type split on #, e.g. "a#b" gives [a, b]; an
		 * empty value leaves the list empty.
		 */
		public void getRegFeeType() {
			regFeeTypeList.clear();
			String regFeeTypesStr = mHelper.getConfig("reg_fee_type", "");
			if (regFeeTypesStr != null && !"".equals(regFeeTypesStr)) {
				String[] regFeeTypes = regFeeTypesStr.split("#");
				for (String regFeeType : regFeeTypes) {
					regFeeTypeList.add(regFeeType);
				}
			}
		}
		
		
		/**
		 * Set to 0 each time PayHubActivity is opened after pricing.
		 */
		private int tabIndex = -1;

		String bankCode;

		/**
		 * 本次充值的金额。
		 */
		public int chargeAmount;
		

		/**
		 * 是否第一次初始化，上报订单
		 */
		private boolean isInitRecord = true;

		/**
		 * Its session is ended in onDestroy when present.
		 */
		public CashierStartTask mStartTask;

		/**
		 * Chooses localAuth 1 and skips the server transaction fields in handlerTransInfo.
		 */
		private boolean isLocalPricing;

		
		/**
		 * Non-empty last_info and last_result mean failure. With PayResultQuery.resultFlag set,
		 * success adds PayResultQuery.pendingCode to the cached balance and failure is only
		 * logged. Otherwise failure stores last_info as the pending order id, and success calls
		 * paySucc only when the cached balance is zero or less.
		 */
		public void onAlipayAfterHandler(String last_info,String last_result){
			if (PayResultQuery.resultFlag) {
				if (!TextUtils.isEmpty(last_info)
						&& !TextUtils.isEmpty(last_result)) {
					Logger.log("UserChargeHelper",
							"loadAliChargeView()",
							"alipay charge fail");
				} else {
					Logger.log("UserChargeHelper",
							"loadAliChargeView()",
							"alipay charge finish and start query chargeResult");
					UserInfoManager.getInstance().balance =
							UserInfoManager.getInstance().balance + PayResultQuery.pendingCode;
				}
			} else {
				if (!TextUtils.isEmpty(last_info)
						&& !TextUtils.isEmpty(last_result)) {
					Logger.debug("alipay pay fail");
					PayResultQuery.orderId = last_info;
				} else {
					Logger.debug("alipay pay success");
					if (UserInfoManager.getInstance().balance <= 0 ) {
						paySucc();
					}
				}				
			}
		}
		 /**
		  * Handles message 2, whose obj is the result string. A retVal of 1 shows a sign-check
		  * failure dialog; only retVal 2 with status 9000 counts as success and is passed on with
		  * null arguments, and every other case passes lastTradeNo with 9999. A string without
		  * ;result= makes the substring call throw, and like any other exception here it is only
		  * logged.
		  */
		 public void onHandler(Message msg){
					switch (msg.what) {

					case 2:
						try {
							String strRet = (String) msg.obj;
							switch (msg.what) {
							case 2:
								Logger.log("AliPayHandler", "handleMessage()", "strRet2: " + strRet);
								try {
									strRet.substring(strRet.indexOf("memo=") + "memo=".length(), strRet.indexOf(";result="));
									final ResultChecker resultChecker = new ResultChecker(strRet,mActivity);
									final int retVal = resultChecker.check();
									EventReporter.getInstance(mActivity).report(1901, resultChecker.resultStatus);
									Logger.debug("resultChecker.resultStatus " + resultChecker.resultStatus);
									String status = resultChecker.resultStatus;
									
									Logger.log("AliPayHandler", "handleMessage()", "retVal: " + retVal);
									if (retVal == 1) {
										ResourceHelper.init(mActivity);
										AlipayDialogs.showAlert(mActivity, "提示", ResourceHelper.getString("pay_check_sign_failed"));
										onAlipayAfterHandler(PayResultQuery.lastTradeNo, "9999");

									} else if (retVal == 0) {
										onAlipayAfterHandler(PayResultQuery.lastTradeNo, "9999");

									} else {
										if (retVal == 2 && "9000".equals(status)) {
											// 支付成功
											Logger.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");
											onAlipayAfterHandler(null, null);
										} else {
											onAlipayAfterHandler(PayResultQuery.lastTradeNo, "9999");
										}

									}
									
								} catch (Exception e) {
									Logger.log("AliPayHandler", "handleMessage()", e.toString());
								}
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}
				}
}
