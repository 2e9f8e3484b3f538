/*
 * Polls for a payment result when the order's payOrders.needRefresh is 1; otherwise it calls
 * session.showSubmitted() and sends nothing. The constructor reads the poll period and retry count
 * from PrefsStore. queryPayResult stores one request and one callback in fields, then posts
 * message 2 to the Handler, which sends that pair through PayManager unless finished is set. Each
 * answer either reposts message 2 after delayMillis while spending one retry, or ends polling with
 * a dialog, a toast or session.notifyPayResult(). The static fields are shared by every instance,
 * and prevOrderNo is written here when a pay type 16 poll times out.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MessageDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.protocol.request.PayResultRequest;
import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.stats.EventReporter;

import java.util.Date;

/**
 * Polls the server for one order's payment result and turns each answer into a retry, a dialog or
 * completion on the cashier's PayController. prevOrderNo is static and is read by HanxinPayHandler.
 */
public final class PayResultPoller {
	/**
	 * Spent one per delayed resend from either retry path; when it reaches 0 the next pending or
	 * error answer shows a timeout instead of reposting.
	 */
	int remainingRetries;
	/**
	 * Static, so its value outlives this poller and is the same for all instances; starts as ""
	 * until a type 16 timeout stores an order number.
	 */
	public static String prevOrderNo = "";
	public static String orderId = "";
	public static boolean isCharging = false;
	public static int statusCode;
	int maxRetries;
	Activity activity;
	PayController session;

	/**
	 * Only the SMS check branch sets this to true; after that, any message 2 that still arrives,
	 * including one from restartQuery, sends nothing.
	 */
	boolean finished = false;
	private PrefsStore configStore;
	private PayResultRequest queryRequest;
	private PayResultOwner payCallback;

	public PayResultPoller(PayController paramToken) {
		this.session = paramToken;
		this.activity = this.session.activity;
		this.configStore = new PrefsStore(activity);
		// The 3 is used only when parsing fails, e.g. stored "abc" gives 3000 ms; a missing key
		// yields the string default "5", so 5000 ms.
		int delayMillions = 3;
		try {
			delayMillions = Integer.parseInt(configStore.getString(
					"query_pertime_period", "5"));
		} catch (Exception e) {
			Logger.debug("delayMillions" + e.toString());
		}
		// Prefs hold seconds; the Handler delay needs milliseconds.
		delayMillis = delayMillions * 1000;

		try {
			// A non-numeric stored value falls back to 3, the same as a missing key.
			this.maxRetries = Integer.parseInt(this.configStore.getString(
					"query_max_times", "3"));
		} catch (Exception e) {
			this.maxRetries = 3;
		}

		// One budget covers both the pending-result path and the network-error path. With
		// maxRetries 3, at most four queries go out (the first plus three delayed) before the
		// timeout dialog. Nothing here resets it, so a second queryPayResult call on this
		// instance continues from what is left.
		this.remainingRetries = this.maxRetries;
	}

	/** Restarts polling with the full retry budget. */
	static void restartQuery(PayResultPoller poller) {
		// Sends message 2 without delay, so the first query of the new round uses no retry.
		poller.remainingRetries = poller.maxRetries;
		poller.handler.sendEmptyMessage(2);
	}

	Date startDate;
	Date endDate;
	int delayMillis;

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds the poller and runs handleMessage there; only what == 2 does anything.
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
				case 2:
					if (!PayResultPoller.this.finished) {
						PayManager.getInstance().sendRequest(PayResultPoller.this.activity,
								PayResultPoller.this.queryRequest,
								PayResultPoller.this.payCallback);
					}
					break;
			}
		}
	};

	public final void queryPayResult(final int mpayType, final String orderNo,
			final SmsReceiveChecker smsChecker) {
		// The SMS window starts here; without a checker the SMS test below is skipped and
		// startDate stays null.
		if (smsChecker != null) {
			startDate = new Date();
			Logger.debug("startDate1" + startDate);
		}
		Logger.trace("PayActivity", "queryPayResult()", "start query payResult");
		final boolean isSyncResp = (session.payOrders.needRefresh == 1);
		Logger.trace(
				"PayActivity",
				"queryPayResult()",
				"all pay type is synchronous value: isSyncResp ="
						+ isSyncResp);

		// Request and callback are built once and kept in fields, so every delayed message resends
		// the same request with the same callback.
		if (isSyncResp) {
			queryRequest = new PayResultRequest();
			queryRequest.requestId = orderNo;

			ResourceHelper.getInstance(activity);
			payCallback = new PayResultOwner(this, activity,
					ResourceHelper
							.getString("pay_querying_payresult", new Object[0]), orderNo, mpayType) {
				@Override
				public final void onResponse(BaseResponse payResponse) {
					Logger.debug("pay response = " + payResponse.toString());
					Logger.debug("pay response.getRetCode() = "
							+ payResponse.getRetCode());

					// A retCode of 0 means the query itself succeeded; response.status then
					// decides between polling on, completing or showing an error.
					if (payResponse.getRetCode() == 0) {
						PayResultResponse response = (PayResultResponse) payResponse;
						int queryRes = response.status;
						Logger.trace(
								"PayActivity",
								"queryPayResult()",
								"query pay result: "
										+ queryRes
										+ "(0:success  1:fail 99:Continue)");

						// Status 0 keeps polling, subject to the SMS check and the retry budget.
						if (queryRes == 0) {
							if (smsChecker != null) {
								endDate = new Date();
								Logger.debug("startDate2" + startDate);
								// Checks the interval since the last check; moving startDate to
								// endDate afterward means the next check covers only time not yet
								// examined.
								int smsResult = smsChecker.checkSmsReceived(
										startDate, endDate);
								startDate = endDate;
								// A result of 1 cancels any queued query, blocks later ones via
								// finished, and ends with a message dialog whose button runs
								// PayFailedCallback.
								if (1 == smsResult) {
									handler.removeMessages(2);
									finished = true;
									dismissDialog();

									ResourceHelper.getInstance(activity);
									String msgStr = ResourceHelper.getString(
											"outtimes_4_pay", new Object[0]);
									MessageDialog mDialog = new MessageDialog(
											activity);
									mDialog.setMessage(msgStr)
											.initTitle()
											.initButtons()
											.setPositiveListener(
													new PayFailedCallback(this))
											.show();
									return;
								}
							}

							if (remainingRetries > 0) {
								remainingRetries -= 1;
								handler.sendEmptyMessageDelayed(2, delayMillis);
							} else {
								// For pay type 16 the timeout only shows a toast and stores the
								// order number in prevOrderNo, which HanxinPayHandler sends as
								// prevOrderNo.
								if (mpayType == 16) {
									Toast.makeText(activity, "支付失败",
											Toast.LENGTH_SHORT).show();
									prevOrderNo = orderNo;
									return;
								}

								// Timeout for other pay types: positive retries through
								// PayErrorRetryCallback, negative reports through
								// PayErrorReportCallback.
								ConfirmDialog mConfirmDialog = new ConfirmDialog(
										activity);
								ResourceHelper.getInstance(activity);
								mConfirmDialog
										.setMessage(ResourceHelper
												.getString("pay_query_payresult_time_out",
														new Object[0]))
										.initTitle().initButtons()
										.setPositiveListener(new PayErrorRetryCallback(this))
										.setNegativeListener(new PayErrorReportCallback(this))
										.show();
							}

						} else if (queryRes == 1) {
							// Status 1 completes the payment: a pay-type event, then the returned
							// balance is copied into UserInfoManager before the session is
							// notified.
							dismissDialog();

							if ((mpayType == 4) || (mpayType == 5)) {
								EventReporter.getInstance(activity).addEventWithInfo(1514, "0");
							} else if ((mpayType == 2) || (mpayType == 11)) {
								EventReporter.getInstance(activity).addEventWithInfo(1608, "0");
							} else if (mpayType == 8) {
								EventReporter.getInstance(activity).addEventWithInfo(1708, "0");
							}
							UserInfoManager.getInstance().balance = response.balance;
							session.notifyPayResult();

						} else {
							// Status 317 returns without dismissDialog, so the querying dialog
							// stays up under the message; BalanceUpdateCallback receives the whole
							// response.
							if (queryRes == 317) {
								new MessageDialog(activity)
										.setMessage(response.getMessage())
										.initTitle()
										.initButtons()
										.setPositiveListener(
												new BalanceUpdateCallback(this,
														response)).show();
								return;
							}

							// Any other status ends polling with the server's message; the
							// callback gets both the retCode and the status.
							dismissDialog();

							String errorMsg = response.getMessage();
							int errorCode = response.getRetCode();
							MessageDialog mMessageDialog = new MessageDialog(
									activity);
							mMessageDialog.setMessage(errorMsg)
									.initTitle()
									.initButtons()
									.setPositiveListener(
											new ErrorCodeReportCallback(this,
													errorCode, queryRes)).show();
						}
					} else if (payResponse.getRetCode() == 331) {
						MessageDialog mMessageDialog = new MessageDialog(
								activity);
						mMessageDialog.setMessage(payResponse.message).initTitle().initButtons()
								.setPositiveListener(new ReloadAndCloseCallback(this)).show();

					} else if (payResponse.getRetCode() == 333) {
						MessageDialog mMessageDialog = new MessageDialog(
								activity);
						mMessageDialog.setMessage(payResponse.message).initTitle().initButtons()
								.setPositiveListener(new ReloadCallback(this)).show();
					} else if ((payResponse.getRetCode() == -2)
							|| (payResponse.getRetCode() == -1)
							|| (payResponse.getRetCode() == -99)) {
						if (remainingRetries > 0) {
							remainingRetries -= 1;
							handler.sendEmptyMessageDelayed(2, delayMillis);

							if ((mpayType == 4) || (mpayType == 5)) {
								EventReporter.getInstance(activity).addEvent(1515);
							} else if ((mpayType == 2) || (mpayType == 11)) {
								EventReporter.getInstance(activity).addEvent(1609);
							} else if (mpayType == 8) {
								EventReporter.getInstance(activity).addEvent(1709);
							}
						} else {
							// Budget spent on errors: unlike the pending timeout, both buttons use
							// the close variants, and type 16 gets no special case.
							ConfirmDialog mConfirmDialog = new ConfirmDialog(
									activity);
							ResourceHelper.getInstance(activity);
							mConfirmDialog
									.setMessage(ResourceHelper
											.getString("pay_query_payresult_time_out",
													new Object[0]))
									.initTitle()
									.initButtons()
									.setPositiveListener(
											new PayErrorRetryCloseCallback(this))
									.setNegativeListener(new PayErrorCloseCallback(this)).show();
						}
					} else {
						if ((mpayType == 4) || (mpayType == 5)) {
							EventReporter.getInstance(activity).addEventWithInfo(1514,
							payResponse.getRetCode() + "");
						} else if ((mpayType == 2) || (mpayType == 11)) {
							EventReporter.getInstance(activity).addEventWithInfo(1608,
							payResponse.getRetCode() + "");
						} else if (mpayType == 8) {
							EventReporter.getInstance(activity).addEventWithInfo(1514,
							payResponse.getRetCode() + "");
						}

						// Falls back to a resource string so the dialog never shows an empty
						// message; the fallback is written back into the response object.
						if (TextUtils.isEmpty(payResponse.message)) {
							ResourceHelper.getInstance(activity);
							payResponse.message = ResourceHelper.getString(
									"pay_network_unconnent", new Object[0]);
						}
						MessageDialog mMessageDialog = new MessageDialog(
								activity);
						mMessageDialog.setMessage(payResponse.message).initTitle().initButtons()
								.setPositiveListener(new ResetPayCallback(this)).show();
					}
				}
			};
			// The first query goes out at once and does not consume a retry.
			handler.sendEmptyMessage(2);
		} else {
			session.showSubmitted();
		}
	}
}
