/*
 * Runs the cashier inside a host Activity. start reads the order fields from the extras map and
 * checks the network, then either loads a session behind a progress dialog or shows the cashier
 * view at once. PaymentDispatcher writes fee, currentMethod, payType and navigator here before a
 * channel runs, and confirmPay, confirmAndRun and payByVcoin read them back. The static resultCode
 * decides whether payByVcoin sends a plain balance payment or a recharge. Every exit goes through
 * finishPay, which closes the Activity and reports a status and two ampersand-joined strings to
 * the IPayResultCallback.
 */
package com.lenovo.pay.mobile.cashier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.account.AppInfo;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.flow.CashierStarter;
import com.lenovo.pay.flow.PayQueryLauncher;
import com.lenovo.pay.flow.result.OrderSubmitter;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.model.FeeItem;
import com.lenovo.pay.request.GoodsOrderRequest;
import com.lenovo.pay.response.ConfigResponse;
import com.lenovo.pay.mobile.cashier.view.ViewEntry;
import com.lenovo.pay.mobile.cashier.view2.CashierView;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.ui.ChargeInfoDialog;
import com.lenovo.pay.mobile.ui.ConfirmDialog;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.PrefsConfig;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.stats.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CashierController {
	
	/**
	 * Created only when start begins a session load. onLoadFailed dismisses it and sets it back to
	 * null.
	 */
	public ProgressDialog loadingDialog;
	
	public CashierView view;
	
	/**
	 * Full-size root that start sets as the Activity's content. showCashier clears it before
	 * adding a new CashierView.
	 */
	private RelativeLayout container;
	
	public Activity activity;
	
	public int payType;
	
	private CashierStarter loader;
	
	private IPayResultCallback payCallback;
	
	public PrefsConfig config;
	
	public Map extras;
	
	public ArrayList payMethods=new ArrayList();
	
	/**
	 * Stays -1 until showCashier sets it to 0. handleKeyDown uses it to decide whether the back
	 * key goes to the view first.
	 */
	private int viewState=-1;
	
	public ChannelInfo selectedMethod;
	
	/**
	 * Total charge for the chosen channel, written by PaymentDispatcher.dispatchPay from
	 * calcTotalFee. confirmPay compares it with the balance and payByVcoin sends it.
	 */
	public int fee;
	
	public PageNavigator navigator;
	
	/**
	 * Channel last passed to dispatchPay. confirmPay adds the surcharge line only when its
	 * discount exceeds 100.
	 */
	public ChannelInfo currentMethod;
	
	/**
	 * Static, so it outlives this instance. confirmPay writes 1001 when the user must confirm and
	 * 1002 otherwise, and payByVcoin reads it to pick a plain or a recharge request.
	 */
	public static int resultCode=0;
	
	public FeeItem feeItem;
	
	public String appId,exOrderNo,signValue,privateInfo,notifyUrl;
	
	/**
	 * Parsed from the extras in start. calcFee uses price only when the fee item's type is 1.
	 */
	public int waresId,quantity,price;
	
	/**
	 * Channel name from the last confirmPay call, which payByVcoin sends as the recharge channel.
	 */
	String payMessage;
	
	final String falseFlag = "false";
	
	public final ConfigResponse getPayData() {
		return payData;
	}

	/**
	 * Set only by start or update when they get a non-null value. getChannels, getCardList and the
	 * request builders expect it to be set.
	 */
	ConfigResponse payData;
	
	/**
	 * A null data keeps any earlier payData. The activity is stored before the extras check
	 * because finishPay, reached through onLoadFailed, finishes it.
	 */
	public final void start(Activity activity,ConfigResponse data, Map extras,IPayResultCallback payCallback){
		if (data != null) {
			this.payData = data;
		}
		this.activity=activity;
		this.payCallback=payCallback;
		this.extras=extras;
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		config=new PrefsConfig(activity);
		container=new RelativeLayout(activity);
		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(layoutparams);
		container.setBackgroundColor(Color.parseColor("#70000000"));
		activity.setContentView(container);
		
		Logger.log("");
		// Without extras there is nothing to charge, so the cashier closes at once with status
		// 1002 through onLoadFailed.
		if(extras==null){
			onLoadFailed();
			Logger.log("intent is null");
			return;
		}
			
		String cpPrivateKey=(String)extras.get("cpprivatekey");
				
		PayQueryLauncher.getInstance().setPrivateKey(cpPrivateKey);
		
		appId=(String)extras.get("appid");
		
		// Integer.parseInt throws NumberFormatException when waresid, quantity or price is missing
		// or is not a decimal integer, and nothing here catches it.
		waresId=Integer.parseInt((String)extras.get("waresid"));
		
		quantity=Integer.parseInt((String)extras.get("quantity"));
		
		exOrderNo=(String)extras.get("exorderno");
		
		price=Integer.parseInt((String)extras.get("price"));
		
		signValue=(String)extras.get("signvalue");
		
		privateInfo=(String)extras.get("cpprivateinfo");
		
		notifyUrl=(String)extras.get("notifyurl");
		
		// A missing value, or the literal text null in any letter case, becomes an empty string;
		// for example "NULL" gives "".
		if(TextUtils.isEmpty(notifyUrl) || notifyUrl.equalsIgnoreCase("null"))
			notifyUrl="";
		 
		if(TextUtils.isEmpty(privateInfo) || privateInfo.equalsIgnoreCase("null"))
			 privateInfo="";
		Logger.debug("waresId:"+appId);
		Logger.debug("chargepoint:"+waresId);
		Logger.debug("quantity:"+quantity);
		Logger.debug("exorderno:"+exOrderNo);
		Logger.debug("price:"+price);
		Logger.debug("cpPrivateInfo:"+privateInfo);
		Logger.debug("notifyUrl:"+notifyUrl);
		// Without a network the user sees a short toast and the cashier closes with status 1002.
		if(!ActivityUtils.isNetworkAvailable(activity)){
			Toast.makeText(activity, ResourceUtil
					.getStringId(activity,
							"com_lenovo_pay_error_network_failed_text"),
					Toast.LENGTH_SHORT).show();
			onLoadFailed();
			return;
		}
		// If the session already recorded a successful payment, loading is skipped and the cashier
		// is shown directly. Otherwise a non-cancelable progress dialog stays up while
		// CashierStarter restarts the session and reports to PayDialogCallback.
		if(!CashierSession.getInstance().isPaySuccess()){
			loader=new CashierStarter(activity);
			String loading = activity.getResources().getString(ResourceUtil.getStringId(activity,"com_lenovo_pay_loading_cashier_text"));
			loadingDialog =new ProgressDialog(activity);
			loadingDialog.setTitle(null);
			loadingDialog.setMessage(loading);
	        loadingDialog.setIndeterminate(false);
	        loadingDialog.setCancelable(false);
	        loadingDialog.setCanceledOnTouchOutside(false);
	        loadingDialog.show();
			loader.restartSession(activity,appId, new PayDialogCallback(this));
		}else{
			showCashier();
		}
	}
	
	/**
	 * Requires showCashier to have run, since view is created only there. A null data just
	 * refreshes the current view.
	 */
	public final void update(ConfigResponse data){
		if (data != null) {
			this.payData = data;
		}
		this.view.refresh();
	}
	
	/**
	 * Shows the charged amount with its tip appended, both from AppInfo. The dialog cannot be
	 * cancelled, so CashierCloseClick on its confirm button is the only way out.
	 */
	public final void showMessage(){
		AppInfo info=AppInfo.getInstance();
		new ChargeInfoDialog(activity)
			.setChargeAmount(info.chargeAmount)
			.setChargeSuccessInfo(info.chargeAmount+info.chargeTip)
			.preventCancel()
			.preventCanceledOnTouchOutside()
			.setSureListener(new CashierCloseClick(this))
			.show();
	}
	
	 /**
	  * Always reports status 1001 through finishPay.
	  */
	 public final void finishWithSuccess() {
		 boolean isPushResult = "true".equalsIgnoreCase(this.config.getString("is_push_pay_result", "true"));
		 finishPay(1001);
	}
	
	/**
	 * getChannels and getCardList both read payData, so they need start or update to have supplied
	 * data.
	 */
	public final ArrayList getChannels(){
		return payData.getChannelsWithFlag1();
	}
	
	// The lifecycle calls that PayEntry forwards; each only writes an empty log entry.
	public static void onResume() {
		Logger.log("");
	}
	
	public static void onPause() {
		Logger.log("");
	}
	
	public static void onStart() {
		Logger.log("");
	}
	
	public static void onStop() {
		Logger.log("");
	}
	
	public static void onRestart() {
		Logger.log("");
	}
	
	public static void onDestroy() {
		Logger.log("");
	}
	
	public static void onBackPressed() {
		Logger.log("");
	}
	
	public final ArrayList getCardList(){
		return payData.getChannelsWithFlag2();
	}
	
	/**
	 * Pays from the account balance. startnow true, used for the direct balance choice, sets
	 * resultCode 1001 and shows a confirm dialog handled by VpayConfirmClick and VpayCancelClick.
	 * false, used after a channel payment, sets 1002 and calls payByVcoin at once. The balance
	 * must be positive and at least fee; otherwise only the insufficient-funds dialog appears, and
	 * CashierBackClick handles its button.
	 */
	public final void confirmPay(boolean startnow,String paymethod){
		payMessage= paymethod;
		if(startnow){
			resultCode=1001;
		}else{
			resultCode=1002;
		}
		if(AppInfo.getInstance().balance > 0 && fee <= AppInfo.getInstance().balance){
			// Amounts are shown in coin units. With the default rate 10 and one decimal, fee 250
			// is formatted from 25.0, and the reference amount 100 is formatted from 10.0.
			String price_str = formatCoin(fee);
			String vcoin_str = formatCoin(100)+getCoinUnit();
			String content = String.format(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_vcoin_pay_tip")), price_str,getCoinUnit(), vcoin_str);
			// A discount above 100 switches to the tip that also names the surcharge from
			// calcExtraFee.
			if(currentMethod != null && currentMethod.getDiscount() > 100){
				int addFee=calcExtraFee(currentMethod);
				content = String.format(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_vcoin_pay_fee_tip")), price_str,getCoinUnit(), formatCoin(addFee)+getCoinUnit(), vcoin_str);
			}
			if(startnow){
				new ConfirmDialog(activity)
				.setContent(content)
				.preventCancel()
				.preventCanceledOnTouchOutside()
				.setSureListener(new VpayConfirmClick(this))
				.setCancelListener(new VpayCancelClick(this))
				.show();
			}else{
				payByVcoin();
			}
		}else{
			String errorMsg=activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_no_sufficient_funds"));
			new ConfirmDialog(activity)
			.preventCanceledOnTouchOutside()
			.preventCancel()
			.setContent(errorMsg)
			.setSure(activity.getResources()
					.getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_gp_text")), new CashierBackClick(this))
			.show();
		}
	}
	
	/**
	 * Divides by the configured rate (default argument 10) and prints the result with the
	 * configured number of decimals (default argument 1) through a %1.Nf pattern, so 250 becomes
	 * 25.0 before StringUtil.formatNumber. A non-numeric rate makes Double.parseDouble throw.
	 */
	public final String formatCoin(int balance){
		double rate=Double.parseDouble(config.getString("yingyongdou_rate", "10"));
		String decimal=config.getString("yingyongdou_decimal", "1");
		String balanceStr = StringUtil.formatNumber(String.format("%1."+ decimal+"f", balance / rate));
		Logger.verbose("balanceStr"+balanceStr);
		return balanceStr;
	}
	
	public final String getCoinUnit(){
		return config.getString("yingyongdou_unit", "V币");
	}
	
	/**
	 * Sets viewState to 0 so that back presses reach the view first. Any exception from submitting
	 * the order is caught and dropped, so the view stays shown.
	 */
	public final void showCashier(){
		Analytics.onEvent("show_cashier_view", null);
		container.removeAllViews();
		viewState=0;
		this.view=new CashierView(this,container);
		this.view.refresh();
		try {
			new OrderSubmitter(this).submitOrder(exOrderNo,this.appId);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the balance order from the fields that start and dispatchPay filled in, and sends
	 * IMSI and IMEI only when they are non-empty. resultCode 1001 sends a plain balance payment;
	 * any other value marks the order as a recharge carrying payMessage as its channel.
	 * VpayResultCallback receives the outcome.
	 */
	final void payByVcoin(){
		GoodsOrderRequest request = new GoodsOrderRequest();
		 request.setAppId(this.appId);
		request.setAccountId(AppInfo.getInstance().accountId);
		request.setTerminalId(ActivityUtils.getTerminalId(this.activity));
		request.setOsType("2");
		if (!TextUtils.isEmpty(ActivityUtils.getImsi((Context) this.activity))) {
			request.setImsi(ActivityUtils.getImsi((Context) this.activity));
		}
		if (!TextUtils.isEmpty(ActivityUtils.getImei(this.activity))) {
			request.setImei(ActivityUtils.getImei(this.activity));
		}
		request.setMacId(ActivityUtils.getMacId(this.activity));
		request.setFee(fee);
		request.setFeeId(this.waresId);
		request.setQuantity(this.quantity);
		request.setCpOrderId(exOrderNo);
		request.setCpPrivate(privateInfo);
		if(resultCode==1001){
			Analytics.onPayEvent("cashier_vpay", null, null, fee, null, null);
		}else{
			request.setRecharge(true);
			request.setChannelName(payMessage);
			Analytics.onPayEvent("charege_cashier_vpay", null, payMessage, fee, null, null);
		}
		PayDispatcher dispatcher = new PayDispatcher();
		dispatcher.startPayment(this,this.activity, request,new VpayResultCallback(this));
	}
	
	public final void onSuccess(){
		finishWithSuccess();
	}
	
	/**
	 * Keys each payMethods entry by its type, so a later entry with the same type replaces an
	 * earlier one.
	 */
	public final Map getMethodMap(){
		Map map=new HashMap();
		for(ChannelInfo i : (ArrayList<ChannelInfo>)payMethods){
			map.put(i.getType(), i);
		}
		return map;
	}
	
	/**
	 * Setting loadingDialog to null keeps a repeated call from dismissing it twice. This method
	 * also runs from start before any dialog exists.
	 */
	public final void onLoadFailed(){
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		finishPay(1002);
	}
	
	/**
	 * Example: appId A1, waresId 5, exOrderNo X9 and status 1001 give app "A1&5&X9" and order
	 * "X9&1001". The Activity finishes before the callback runs, and a null callback skips the
	 * report.
	 */
	public final void finishPay(int payStatus){
		String app=appId+"&"+waresId+"&"+exOrderNo;
		String order=exOrderNo+"&"+payStatus;
		activity.finish();
		activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "com_lenovo_pay_anim_enter"),ResourceUtil.getAnimId(activity, "com_lenovo_pay_anim_exit"));
		if (this.payCallback != null) {
			this.payCallback.onPayResult(payStatus, order, app);
		}
	}
	
	/**
	 * Only the first back event counts (repeat count 0), and it is always consumed. Before the
	 * cashier is shown, the exit dialog appears at once. Afterwards view.back() gets the first
	 * chance, and the dialog appears only when it returns false.
	 */
	public final boolean handleKeyDown(int keyCode,KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(viewState==-1 || (viewState==0 && !view.back())){
				showExitDialog();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Neither cancel nor an outside touch closes this dialog, so ConfirmExitClick or
	 * CancelExitClick decides the outcome.
	 */
	public final void showExitDialog(){
		Analytics.onEvent("cashier_click_back", null);
		new ConfirmDialog(activity)
			.setContent(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_exit_pay_tip_text")))
			.preventCancel()
			.preventCanceledOnTouchOutside()
			.setSureListener(new ConfirmExitClick(this))
			.setCancelListener(new CancelExitClick(this))
			.show();
	}
	
	/**
	 * Packs the view, the title and the DoneListener into a ViewEntry, storing the listener as its
	 * page.
	 */
	public static ViewEntry createDialogItem(View contain, String title, DoneListener done) {
		ViewEntry item = new ViewEntry();
		item.view=contain;
		item.title=title;
		item.page=done;
		return item;
	}
	
	public static void onNewIntent() {
		Logger.log("");
	}
	
	/**
	 * onConfigChanged and onLowMemory are empty and, unlike the other lifecycle hooks, do not log.
	 */
	public static void onConfigChanged() {
	}
	
	/**
	 * A null action does nothing. With a discount above 100, the user sees the full fee, the fee
	 * minus PaymentDispatcher.feeAmount and the surcharge, and DelegateClick on the confirm button
	 * receives the action; otherwise it runs at once. dispatchPay must already have set feeAmount;
	 * for example, fee 626 and feeAmount 29 show 626, 597 and 29 through StringUtil.formatAmount.
	 */
	public final void confirmAndRun(PayAction e, ChannelInfo method) {
		if (e != null) {
			if (method.getDiscount() > 100) {
				String oldFeeStr = StringUtil.formatAmount(fee, "元");
				String actFeeStr = StringUtil.formatAmount(fee - PaymentDispatcher.feeAmount, "元");
				String addFeeStr = StringUtil.formatAmount(PaymentDispatcher.feeAmount, "元");
				String message = String.format(activity.getResources().getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_charge_rate_tip")),oldFeeStr, actFeeStr, "", addFeeStr);
				new ConfirmDialog(activity)
					.preventCanceledOnTouchOutside()
					.preventCancel()
					.setContent(message)
					.setSureListener(new DelegateClick(this, e))
					.show();
			} else {
				e.execute();
			}
		}
	}
	
	/**
	 * The surcharge is the share of the discount above 100. Exactly 100 gives 0, and any other
	 * non-positive result, including every discount below 100, becomes 1. Example: price 199,
	 * quantity 3 and discount 105 give 199*3*5/100 = 29.
	 */
	public final int calcExtraFee(ChannelInfo method) {
		if( method.getDiscount() == 100)
			return 0;
		int addFee = calcFee(method.getDiscount()-100);
		return addFee > 0 ? addFee : 1;
	}
	
	/**
	 * Above 100, the base and the surcharge are each computed and raised to at least 1 separately,
	 * so price 199, quantity 3 and discount 105 give 597 + 29 = 626. At or below 100, the single
	 * result is raised to at least 1; discount 90 gives 537.
	 */
	public final int calcTotalFee(ChannelInfo method) {
		if (method.getDiscount() > 100) {
			int fee1 = calcFee(100);
			int fee2 = calcFee(method.getDiscount()-100);
			return (fee1 > 0 ? fee1 : 1)+(fee2 > 0 ? fee2 : 1);
		} else {
			int totalFee = calcFee(method.getDiscount());
			return totalFee > 0 ? totalFee : 1;
		}
	}
	
	// Applies a percentage to the unit price times the quantity.
	private int calcFee(int discount) {
		// Fee type 1 takes the price from the extras, and any other type takes the fee item's own
		// price. The product is computed in int and integer division truncates, so 1*1*50/100
		// gives 0, which the callers raise to 1.
		if (1 == feeItem.getFeeType()) {//价格
			return price * quantity * discount / 100;
		} else {
			return feeItem.getPrice() * quantity * discount / 100;
		}
	}
	
	public static void onLowMemory() {
	}
}
