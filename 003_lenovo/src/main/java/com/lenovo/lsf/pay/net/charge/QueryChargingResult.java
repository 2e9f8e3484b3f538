/*
 * Queries the charge result page through Charge.send and turns its answer into the integer the
 * callback gets, updating the stored balance on the way.
 */
package com.lenovo.lsf.pay.net.charge;

import android.app.Activity;

import com.lenovo.lsf.pay.net.request.BaseRequest;
import com.lenovo.lsf.pay.net.response.UserInfoResponse;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/**
 * Asks the pay server how a charge ended: 1 charged, 0 not charged, -1 no answer. The answer's
 * balance, the account's after the charge, becomes the cashier's.
 */
public class QueryChargingResult {
	private static final String URI_QUERY = "mobile_charge_result.xhtml";
	private ChargePayActivity payActivity;
	private Activity activity;

	public QueryChargingResult(ChargePayActivity payActivity, Activity activity) {
		this.payActivity = payActivity;
		this.activity = activity;
	}

	/** transId is the charge's transaction id; channelResult what the pay channel returned, or null. */
	public void queryChargeResult(String transId, String channelResult, final IChargeCallback<Integer> callback) {
		QueryRequest request = new QueryRequest();
		// The request carries the st kept by UserInfoManager as its authName.
		request.setAuthName(UserInfoManager.getInstance().mSt);
		request.put("transID", transId);
		request.put("channelResult", channelResult);
		Charge.send(payActivity, activity, URI_QUERY, request, new QueryResponse(), false,
				new IChargeCallback<QueryResponse>() {
					public void Callback(QueryResponse response) {
						// A negative balance leaves the stored balance unchanged.
						if (response.getBalance() >= 0) {
							UserInfoManager.getInstance().setBalance(response.getBalance());
						}
						// Error code 0 gives the status, which is 0 when the body lacks it; any
						// error code gives -1.
						callback.Callback(response.getErrorCode() == 0 ? response.getStatus() : -1);
					}
				});
	}

	private static class QueryRequest extends BaseRequest {
		/**
		 * Overridden only so queryChargeResult, in the enclosing class, can call put.
		 */
		protected void put(String key, Object value) {
			super.put(key, value);
		}
	}

	private static class QueryResponse extends UserInfoResponse {
		int getStatus() {
			return body.optInt("status");
		}
	}
}
