/*
 * Polls the server for the result of one charge order until it settles, retrying on a timer and
 * asking the user when the retries run out. The constructor reads the poll interval and retry
 * budget from the config store. startCharge builds the query request and a response callback, then
 * posts message 1 to the handler. Each message 1 sends one query; the callback decides whether to
 * post another, show a dialog or stop. startCharge must run before any message 1 is handled,
 * because the handler reads queryRequest and queryTask.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.statistics.Analytics;
import com.lenovo.statistics.EventTracker;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.request.ChargeQueryRequest;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeQueryResponse;
import com.lenovo.pay.mobile.iapppaysecservice.charge.PaySubPage;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ProgressDialogBase;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayContext;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.ServiceLocator;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MessageDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ChargePoller {
	Activity activity;
	PayContext payHost;
	ConfigStore config;

	/**
	 * Set once in the constructor from "query_pertime_period" seconds times 1000, e.g. "5" gives
	 * 5000.
	 */
	int queryIntervalMillis; // 轮询间隔：毫秒

	int maxRetries; // 轮询最大数
	/**
	 * Shared by the pending-status path and the retryable-error path, so both draw down one
	 * budget; a manual retry resets it to maxRetries.
	 */
	int remainingRetries; // 剩余轮询数

	/**
	 * Set to true only by the SMS-check path; nothing in this class sets it back, so later queued
	 * queries are dropped for the life of this object.
	 */
	boolean cancelled = false;

	Date currentDate;

	/**
	 * Start of the window passed to the SMS checker; advanced to currentDate after each check so
	 * the next check covers only the new interval.
	 */
	Date lastQueryDate;
	
	// 消息 1：发起一次充值结果查询（已取消时忽略）
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A delayed message already queued before cancellation still arrives, so the flag
				// is checked here as well as removing messages.
				if (!cancelled) {
					ServiceLocator.getInstance().query(activity, queryRequest, queryTask);
				}
				break;

			default:
				break;
			}
		}
	};

	private ChargeQueryRequest queryRequest;

	private ProgressDialogBase queryTask;

	/**
	 * @param context
	 *            支付上下文
	 * */
	public ChargePoller(PayContext context) {
		payHost = context;
		activity = payHost.activity;

		config = new ConfigStore(activity);

		// Kept only when parsing fails; a missing key yields the config default "5", so 3 s
		// applies only to an unparsable stored value.
		int delaySecond = 3;
		try {
			delaySecond = Integer.parseInt(config.getString(
					"query_pertime_period", "5"));
		} catch (Exception e) {
			Logger.debug("delayMillions" + e.toString());
		}
		queryIntervalMillis = delaySecond * 1000;
		try {
			// A stored "abc" throws NumberFormatException and falls to the catch, giving 3.
			maxRetries = Integer.parseInt(config.getString(
					"query_max_times", "3"));
		} catch (Exception e) {
			maxRetries = 3;
		}
		// With maxRetries 3 there is the first query plus up to 3 timed re-queries, 4 in all,
		// before the no-status dialog appears.
		remainingRetries = maxRetries;

	}

	/**
	 * @param chargeType 充值方式
	 * @param orderNo 订单号
	 * @param smsChecker 短信接收监测器（不使用短信则可为空）
	 * @param callback 回调
	 */
	public final void startCharge(final int chargeType, String orderNo, final SmsReceiveChecker smsChecker, final PayCallback callback) {

		// Without an SMS checker lastQueryDate stays null, and the pending branch never reads it
		// because it checks smsChecker first.
		if(smsChecker != null){
			lastQueryDate = new Date();
			Logger.debug("startDate: "+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(lastQueryDate));
		}
		
		// 充值记录查询
		queryRequest = new ChargeQueryRequest();
		queryRequest.setOrderNo(orderNo);
		ResourceHelper.init(activity);
		queryTask = new ProgressDialogBase(activity, ResourceHelper.getString("pay_card_charging", new Object[0])) {
			@Override
			public void onResponse(BaseResponse result) {
				// Code 0 means the request itself went through; the charge outcome is then read
				// from status. Any other code, or null, goes to the error branches below.
				if (result != null && result.getCode() == 0) {

					// The cast assumes a code-0 response to this request is always a
					// ChargeQueryResponse.
					final ChargeQueryResponse res = (ChargeQueryResponse) result;
					if (res.status == 1) {
						dismissDialog();
						// 充值成功
						int newBalance = res.balance;
						UserInfoManager.getInstance().setBalance(res.balance);
						Toast.makeText(activity, "充值成功！", 0).show();
						
						// The rate may be stored with a fraction; it is truncated, so "10.5"
						// reports 10.
						int yingyongdou = (int) Double.parseDouble(config.getString("yingyongdou_rate", "10"));
						Analytics.report("1001", String.valueOf(PaySubPage.payType), String.valueOf(yingyongdou), String.valueOf(ChargeStats.reportValue));
						
						callback.onSuccess();
						// When autoFinish is off the caller's onSuccess is left to end the flow.
						if(payHost.autoFinish){
							payHost.finishPay();
						}
					} else if (res.status == 0) {
						// 充值状态待确认
						
						if(smsChecker != null){
							currentDate = new Date();
							Logger.debug("startDate2"+lastQueryDate);
							// Only the value 1 stops polling; any other result falls through to
							// the normal retry logic below.
							int isReceived = smsChecker.check(lastQueryDate, currentDate);
							lastQueryDate = currentDate;
							// 监测结果为 1 时停止轮询并提示
							if(1 == isReceived){
								dismissDialog();
								// Removing pending messages and setting cancelled together stop
								// both queued and in-flight re-queries.
								handler.removeMessages(1);
								cancelled  = true;
								ResourceHelper.init(activity);
								String hintMsg = ResourceHelper.getString("outtimes_4_charge", new Object[0]);
								final MessageDialog messageDialog = new MessageDialog(activity);
								messageDialog.setMessage(hintMsg).hideTitle().setNotCancelable().setConfirmAction(new DialogAction() {
									
									@Override
									public void onClick() {
										EventTracker.getInstance(activity).onEvent(1509);
									}
								}).show();
								return;
								
							}
						}
						
						// Example with maxRetries 3: pending replies take the counter 3, 2, 1, 0,
						// each scheduling another query after queryIntervalMillis; the fifth
						// pending reply lands in the else branch.
						if (remainingRetries > 0) {

							// 剩余充值结果查询次数大于0
							remainingRetries--;
							handler.sendEmptyMessageDelayed(1, queryIntervalMillis);
						} else {
							// 剩余充值结果查询次数为0
							final ConfirmDialog messageDialog = new ConfirmDialog(activity);
							ResourceHelper.init(activity);
							String hintMsg = ResourceHelper.getString("pay_card_charge_no_status", new Object[0]);
							ConfirmDialog statusDialog = messageDialog.setMessage(hintMsg).hideTitle().setNotCancelable();
							ResourceHelper.init(activity);
							// Positive button restarts a full round of polling at once, with no
							// delay.
							ConfirmDialog retryDialog = statusDialog.setPositiveButton(ResourceHelper.getString("pay_btn_now", new Object[0]), new DialogAction() {

								@Override
								public void onClick() {
									if(chargeType == 4 || chargeType == 5){
										EventTracker.getInstance(activity).onEvent(1510);
									}
									else if(chargeType == 2 || chargeType == 11){
										EventTracker.getInstance(activity).onEvent(1604);
									}
									else if(chargeType == 8){
										EventTracker.getInstance(activity).onEvent(1704);
									}
									
									remainingRetries = maxRetries;
									handler.sendEmptyMessage(1);
								}
							});
							ResourceHelper.init(activity);
							// Negative button only closes the progress dialog; no further query is
							// scheduled, so polling ends here.
							retryDialog.setNegativeButton(ResourceHelper.getString("pay_wait_query", new Object[0]), new DialogAction() {

								@Override
								public void onClick() {
									if(chargeType == 4 || chargeType == 5){
										EventTracker.getInstance(activity).onEvent(1511);
									}
									else if(chargeType == 2 || chargeType == 11){
										EventTracker.getInstance(activity).onEvent(1605);
									}
									else if(chargeType == 8){
										EventTracker.getInstance(activity).onEvent(1705);
									}
									dismissDialog();
								}
							}).show();
						}
					} else {
						
						// The reported code is always 0 in this branch because the outer check
						// required it; the tracked event differs only by chargeType, and types not
						// listed log nothing.
						if(chargeType == 4 || chargeType == 5){
							EventTracker.getInstance(activity).onEvent(1514, result.getCode()+"");
						}
						else if(chargeType == 2 || chargeType == 11){
							EventTracker.getInstance(activity).onEvent(1608, result.getCode()+"");
						}
						else if(chargeType == 8){
							EventTracker.getInstance(activity).onEvent(1708, result.getCode()+"");
						}
						dismissDialog();
						Toast.makeText(activity, res.getResultDesc(), 0).show();
					}
				} else {
					// No response at all ends polling with a network message; no retry is
					// scheduled.
					if (result == null) {
						dismissDialog();
						ResourceHelper.init(activity);
						Toast.makeText(activity,
								ResourceHelper.getString("pay_network_unconnent", new Object[0]), Toast.LENGTH_SHORT).show();
					} else if (result.getCode() == 332) {
						// Assumes the server still returns a ChargeQueryResponse body for this
						// code so its description can be shown.
						String hintMsg = ((ChargeQueryResponse) result).getResultDesc();
						MessageDialog messageDialog = new MessageDialog(activity);
						messageDialog.setMessage(hintMsg).hideTitle().setNotCancelable().setConfirmAction(new DialogAction() {

							@Override
							public void onClick() {
								int yingyongdou = (int) Double.parseDouble(config.getString("yingyongdou_rate", "10"));
								Analytics.report("1002", String.valueOf(PaySubPage.payType), String.valueOf(yingyongdou), String.valueOf(ChargeStats.reportValue));
								
								dismissDialog();
								payHost.exitPay();
							}
						}).show();
					} else if (result.getCode() == -2
							|| result.getCode() == -1
							|| result.getCode() == -99) {

						// The failure report is sent on every such reply, so one order may report
						// "1002" several times before it settles.
						int yingyongdou = (int) Double.parseDouble(config.getString("yingyongdou_rate", "10"));
						Analytics.report("1002", String.valueOf(PaySubPage.payType), String.valueOf(yingyongdou), String.valueOf(ChargeStats.reportValue));
						
						if (remainingRetries > 0) {
							// 剩余充值结果查询次数大于0，自动再查一次
							remainingRetries--;
							// The retry is scheduled before the tracking event is logged; the
							// event does not affect the retry.
							handler.sendEmptyMessageDelayed(1, queryIntervalMillis);
							
							if(chargeType == 4 || chargeType == 5){
								EventTracker.getInstance(activity).onEvent(1515);
							}
							else if(chargeType == 2 || chargeType == 11){
								EventTracker.getInstance(activity).onEvent(1609);
							}
							else if(chargeType == 8){
								EventTracker.getInstance(activity).onEvent(1709);
							}
							
						} else {
							// 剩余充值结果查询次数为0，提示允许手动再查一次
							final ConfirmDialog messageDialog = new ConfirmDialog(activity);
							ResourceHelper.init(activity);
							String hintMsg = ResourceHelper.getString("pay_card_charge_no_status", new Object[0]);
							ConfirmDialog statusDialog = messageDialog.setMessage(hintMsg).hideTitle().setNotCancelable();
							ResourceHelper.init(activity);
							ConfirmDialog retryDialog = statusDialog.setPositiveButton(ResourceHelper.getString("pay_btn_now", new Object[0]), new DialogAction() {

								@Override
								public void onClick() {
									
									if(chargeType == 4 || chargeType == 5){
										EventTracker.getInstance(activity).onEvent(1512);
									}
									else if(chargeType == 2 || chargeType == 11){
										EventTracker.getInstance(activity).onEvent(1606);
									}
									else if(chargeType == 8){
										EventTracker.getInstance(activity).onEvent(1706);
									}
									// Refilling the budget lets the manual retry run the same
									// number of automatic re-queries as the first round.
									remainingRetries = maxRetries;
									handler.sendEmptyMessage(1);
								}
							});
							ResourceHelper.init(activity);
							retryDialog.setNegativeButton(ResourceHelper.getString("pay_wait_query", new Object[0]), new DialogAction() {

								@Override
								public void onClick() {
									if(chargeType == 4 || chargeType == 5){
										EventTracker.getInstance(activity).onEvent(1513);
									}
									else if(chargeType == 2 || chargeType == 11){
										EventTracker.getInstance(activity).onEvent(1607);
									}
									else if(chargeType == 8){
										EventTracker.getInstance(activity).onEvent(1707);
									}
									// Choosing to wait stops polling without changing the order;
									// no callback method is invoked.
									dismissDialog();
								}
							}).show();
						}
					} else {
						
						// Any remaining non-zero code is final: it is reported, tracked by
						// chargeType, and polling stops.
						int yingyongdou = (int) Double.parseDouble(config.getString("yingyongdou_rate", "10"));
						Analytics.report("1002", String.valueOf(PaySubPage.payType), String.valueOf(yingyongdou), String.valueOf(ChargeStats.reportValue));
						
						// 其他异常
						if(chargeType == 4 || chargeType == 5){
							EventTracker.getInstance(activity).onEvent(1514, result.getCode()+"");
						}
						else if(chargeType == 2 || chargeType == 11){
							EventTracker.getInstance(activity).onEvent(1608, result.getCode()+"");
						}
						else if(chargeType == 8){
							EventTracker.getInstance(activity).onEvent(1708, result.getCode()+"");
						}
						
						dismissDialog();
						// Falls back to the generic network string when the server sent no
						// message, so the toast is never empty.
						if (TextUtils.isEmpty(result.getMessage())) {
							ResourceHelper.init(activity);
							Toast.makeText(activity,
									ResourceHelper.getString("pay_network_unconnent", new Object[0]), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};
		// Sends the first query immediately; later queries are scheduled only from inside
		// onResponse.
		handler.sendEmptyMessage(1);
	}
}
