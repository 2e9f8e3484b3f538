/*
 * Receives the signed auth response from ChargeResultReceiver, keeps its sign in the controller
 * and starts charging.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ConfirmDialog;
import com.lenovo.pay.response.SignResponse;

final class ChargeInfoCallback implements CashierCallback {
	final ChargeController controller;
	
  ChargeInfoCallback(ChargeController chargeController) {
  	controller = chargeController;
  }
  
  public final void onResult(Object result) {
  	SignResponse signResp = (SignResponse) result;
    // A nonzero result code ends the flow here without any message.
    if (signResp.getResultCode() == 0) {
    	controller.stEncryptKey = signResp.getSign();
    	
    	// 检查余额是否够用
    	int state;
    	// State 2 shows a non-cancelable dialog: LowVersionCancelAction is its confirm listener
    	// and does nothing, and LowVersionUpgradeAction is its cancel listener and opens the web
    	// page. State 1 pays from balance at once. States 0 and -1 need nothing more here.
    	if ((state = controller.startCharging()) == 2) {
    		new ConfirmDialog(controller.payContext.activity).setMessage(controller.payContext.activity.getResources().getString(ResourceLookup.getStringId(controller.payContext.activity, "com_lenovo_pay_idapk_lowversion_text")))
    		.setNotCancelable().setNotCanceledOnOutsideTouch()
			.setConfirmListener(new LowVersionCancelAction(this)).setCancelListener(new LowVersionUpgradeAction(this)).show();
    	} else if (state == 1) {
    		controller.payContext.pay(true);
    	}
    }
  }
}
