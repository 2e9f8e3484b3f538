/*
 * Reports the game order id and app id to the server, retrying after a failed response.
 * sendCpOderId builds the request and a listener, then posts a message to a Handler that performs
 * each send. A response with a nonzero error code schedules another send after a delay until the
 * retry budget is used up.
 */
package com.lenovo.pay.mobile.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.request.SendCpOrderIdRequest;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.statistics.AnalyticsTrackerEx;

public class SendCpOrderIdRetry {

	private int delayMillions;

	private int requestCount;

	private IServiceListener listener;

	private Activity mActivity;

	private SendCpOrderIdRequest request;

	private static final int MSG_SEND_CP_ORDER_ID = 0x01;

	private int requestMaxTimes;

	private PayActivity mPayActivity;

	/**
	 * mActivity is read from PayActivity, so this must be built after that field is set. A 3000 ms
	 * delay with a budget of 2 allows at most three sends: the first plus two retries.
	 */
	public SendCpOrderIdRetry(PayActivity act) {
		mPayActivity = act;
		mActivity = mPayActivity.mActivity;

		delayMillions = 3 * 1000;
		requestMaxTimes = 2;
		requestCount = requestMaxTimes;
	}

	/**
	 * The no-argument Handler binds to the constructing thread's Looper; every message records a
	 * request statistic and then sends.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_CP_ORDER_ID:
				AnalyticsTrackerEx.dataStatistics_InterfaceApi(
						"mobile_create_order", "req", null);
				loopSendCpOderId(request, listener);
				break;
			default:
				break;
			}
		}
	};

	public void sendCpOderId(String exorderno, String AppId) {
		request = new SendCpOrderIdRequest();
		request.setCpOrderId(exorderno);
		request.setAppID(AppId);

		listener = new IServiceListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(BaseResponse baseResponse) {
				// A null response neither records statistics nor retries; only nonzero error codes
				// use up the retry budget.
				if (baseResponse != null && baseResponse.getErrorCode() == 0) {
					AnalyticsTrackerEx.dataStatistics_InterfaceApi(
							"mobile_create_order", "ok", null);
					AnalyticsTrackerEx
							.dataStatistics("send_cp_order_id_s", null);
				} else if (baseResponse != null) {
					AnalyticsTrackerEx.dataStatistics_InterfaceApi(
							"mobile_create_order", "fail",
							baseResponse.getErrorCode() + "");
					AnalyticsTrackerEx
							.dataStatistics("send_cp_order_id_f", null);
					if (requestCount > 0) {
						requestCount--;
						mHandler.sendEmptyMessageDelayed(
								MSG_SEND_CP_ORDER_ID, delayMillions);
					}
				}

			}

			@Override
			public void finishProgressDialog() {
			}
		};
		// The first attempt also goes through the Handler, with no delay.
		mHandler.sendEmptyMessage(MSG_SEND_CP_ORDER_ID);

	}

	private void loopSendCpOderId(SendCpOrderIdRequest request,
			IServiceListener listener) {
		ServiceManager.getInstance().sendCpOrderId(mActivity, request, listener);
	}

}
