/*
 * Receives the token from the quick login started in checkAccountAndPay and stores it in
 * AccountState, or stores an empty string on failure. Success posts BalancingTask, which ends in
 * submitOrder. Failure takes no further step.
 */
package com.lenovo.pay.charge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.fee.AccountState;

final class StTokenListener implements OnAuthenListener {
	final ChargeController controller;
	
  StTokenListener(ChargeController chargeController) {
  	controller = chargeController;
  }
  
  public final void onFinished(boolean result, String st) {
  	if (result) {
  		Logger.info("paysdk", "getLenovoSt success");
  		AccountState.getInstance().setSt(st);
  	} else {
  		Logger.info("paysdk", "getLenovoSt failed");
  		AccountState.getInstance().setSt("");
  	}
  	
  	if (result) {
  		controller.payContext.activity.runOnUiThread(new BalancingTask(this));
  	} 
  }
}
