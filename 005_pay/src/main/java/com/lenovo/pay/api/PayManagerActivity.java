package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * Hosts one payment and forwards result, key and destroy events to its PayProxy, or to 008's
 * PayController when the intent carries pay_controller.
 */
public class PayManagerActivity extends Activity {

	private PayProxy payProxy;

	/** 008's cashier, started only by 008's intents; until then it passes every call over. */
	PayController payController = new PayController();
	
	public PayManagerActivity() 
	{
		// The proxy is created together with the activity, so onCreate can use it at once.
		payProxy = new PayProxy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The payment comes from LenovoPayApi's static fields. handler is a field initializer, so
		// it is already set when onCreate runs.
		// 008's PayController.pay and PayAfterCheck put "pay_controller": 008's cashier runs.
		if (getIntent().hasExtra("pay_controller"))
			payController.startPay(this, LenovoPayApi.mParamUrl, handler, LenovoPayApi.m_iAppCallbackListener);
		else
			payProxy.startpay(this, LenovoPayApi.mParamUrl, handler, LenovoPayApi.m_iAppCallbackListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (payProxy!=null){
        	payProxy.onActivityResult(requestCode, resultCode, data);
        }
        payController.dispatchActivityResult(requestCode, resultCode, data);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the running cashier (008's or PayProxy's) first. Only keys it does not consume
		// reach the default handling, such as Back finishing the activity.
		if (payController.dispatchKeyEvent(keyCode, event))
			return true;
		if (payProxy!=null && payProxy.onKeyDown(keyCode, event))
        {
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }		
	}
	
	@Override
	protected void onDestroy() {	
        // The proxy is notified before the activity's own teardown.
        if (payProxy!=null){
        	payProxy.onDestroy();
        }
        payController.release();
		super.onDestroy();
	}
	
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
		LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
	}
	
    /**
     * Handler() binds to the looper of the thread that creates the activity.
     */
    private final Handler handler = new ActivityHandler(this);
}
