/*
 * Response handler for the auth request sent by submitOrder. The activity and the progress message
 * id are passed to the superclass.
 */
package com.lenovo.pay.charge;

import android.app.Activity;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.core.dialog.ProgressDialogs;
import com.lenovo.pay.service.ResponseHandler;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.SignResponse;

final class ChargeResultReceiver extends ResponseHandler {
  final CashierCallback resultCallback;
  final PayLauncher owner;
  
  ChargeResultReceiver(PayLauncher payLauncher, Activity activity, int messageRef, CashierCallback result) {
  	super(activity, messageRef);
  	owner = payLauncher;
  	resultCallback = result;
  }

  /**
   * Only result code 0 is passed on, cast to SignResponse. For any other code, or an exception
   * such as a failed cast, the handler only dismisses the progress dialog.
   */
  public final void onPayResult(BaseResponse response) {
  	try {
  		ProgressDialogs.dismiss();
          if (response.getResultCode() == 0) {
          	SignResponse authResp = (SignResponse)response;
              resultCallback.onResult(authResp);
          }
      } catch (Exception e) {
      	// failures are ignored here
      }
  }
}
