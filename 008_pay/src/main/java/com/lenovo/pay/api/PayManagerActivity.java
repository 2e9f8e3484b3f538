/*
 * Hosts one payment. onCreate hands the static URL string and callback from LenovoPayApi to a new
 * PayController. The activity then forwards key presses and activity results to it so the cashier
 * can react. The remaining lifecycle overrides only log state changes.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public class PayManagerActivity extends Activity {
	/**
	 * One controller per activity instance; its cashier exists only after startPay has created it.
	 */
	private PayController payController = new PayController();
	
	/**
	 * Called when the activity is first created.
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler field is already set here, because field initializers run in the
        // constructor, before onCreate.
        payController.startPay(this, LenovoPayApi.mParamUrl, handler, LenovoPayApi.m_iAppCallbackListener);
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the cashier receive the results of activities it launched from this one.
        super.onActivityResult(requestCode, resultCode, data);
        if (payController != null) {
        	payController.dispatchActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the cashier does not consume, such as an unhandled back press, get the default
        // behaviour.
        if (payController != null && payController.dispatchKeyEvent(keyCode, event)) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        if (payController != null) {
        	payController.release();
        }
        super.onDestroy();
    }

    /**
     * Passed to startPay and, when login is needed, into LoginCallback.
     */
    private Handler handler = new PayManagerHandler(this);


	@Override
	protected void onResume() {
		super.onResume();
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
	}

	@Override
	protected void onPause() {
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
	}

	@Override
	protected void onStop() {
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: "+newConfig.toString());
	}


}
