/*
 * Runs a payment flow in its own activity by passing each lifecycle, key, dialog and
 * activity-result callback to a PayProxy created with the activity. SDKApi.startPayController
 * launches it and leaves the parameter string and result callback in SDKApi's static fields, which
 * onCreate hands to PayProxy.startpay together with a Handler whose messages also go back to the
 * proxy. Most overrides call the proxy before the superclass method, while onCreate and
 * onActivityResult call the superclass first.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lenovo.plat.PayProxy;

public class PayManagerActivity extends Activity {
	private PayProxy m_IPayManager = new PayProxy();
    /**
     * The no-argument Handler constructor is run as a field initializer, so the handler is bound
     * to the looper of the thread that constructs the activity, the main thread; each message goes
     * to the proxy before default handling.
     */
    private Handler mHandler = new Handler(){ 
        @Override
        public void handleMessage(Message msg) {
            if(m_IPayManager!=null){
            	m_IPayManager.onHandler(msg);
            }
            super.handleMessage(msg);
        }
    };
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra's value is never read here: the parameter string comes from the static
		// SDKApi.mParamUrl set by the latest SDKApi call, and without the extra the proxy never
		// starts a payment.
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");
		// Started by SDKApi.startPayController (002's flavour, which puts "input_param").
		if (getIntent().hasExtra("input_param"))
			m_IPayManager.startpay(this, false, SDKApi.mParamUrl, mHandler,
					SDKApi.m_iAppCallbackListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != m_IPayManager) {
			m_IPayManager.onActivityResult(requestCode, resultCode, data);
		}
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: "+resultCode);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null != m_IPayManager) {
			// A true return means the proxy consumed the key, so default handling such as Back
			// finishing the activity is skipped.
			if(m_IPayManager.onKeyDown(keyCode, event))return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if (null != m_IPayManager) {
			// The proxy's dialog is returned as is, even when it is null.
			return m_IPayManager.onCreateDialog(id);
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		if (null != m_IPayManager) {
			m_IPayManager.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");

		if (null != m_IPayManager) {
			m_IPayManager.onResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {

		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
		if (null != m_IPayManager) {
			m_IPayManager.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onRestart() {

		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");

		if (null != m_IPayManager) {
			m_IPayManager.onRestart();
		}
		super.onRestart();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");

		if (null != m_IPayManager) {
			m_IPayManager.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
		if (null != m_IPayManager) {
			m_IPayManager.onStart();
		}
		super.onStart();
	}
	@Override
	protected void onStop() {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
		if (null != m_IPayManager) {
			m_IPayManager.onStop();
		}
		super.onStop();
	}	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: "+ newConfig.toString());

		if (null != m_IPayManager) {
			m_IPayManager.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}
}
