/*
 * Stores the quick-login token in AccountState, or an empty string on failure. Success posts
 * RetryBalancingTask so that the dialog work runs on the UI thread; failure shows payment failure.
 */
package com.lenovo.pay.charge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.fee.AccountState;

final class QuickLoginListener implements OnAuthenListener {
  final QuickLoginAction owner;
  
  QuickLoginListener(QuickLoginAction action) {
  	owner = action;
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
  		owner.owner.activity.runOnUiThread(new RetryBalancingTask(this));
  	} else { 
  		owner.owner.cashier.showPayFailure();
  	}
  }
}
