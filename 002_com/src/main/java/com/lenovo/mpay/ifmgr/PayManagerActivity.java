/*
 * Hosts the payment flow on screen. onCreate hands the activity, a portrait flag, the parameter
 * string and callback stored in SDKApi's static fields, and a Handler to PayProxy.startpay. Every
 * later key, dialog, result, configuration and lifecycle callback, and every handler message, is
 * forwarded to that same proxy. The activity only works when launched after SDKApi.startPay has
 * filled those static fields. The proxy is called before super in most hooks, but after super in
 * onActivityResult.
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

public class PayManagerActivity extends Activity 
{
	/**
	 * Created with the activity and never reassigned, so the null checks below always pass.
	 */
	private PayProxy m_IPayManager = new PayProxy();
	/**
	 * Passed into startpay; every message this handler receives is forwarded to the proxy's
	 * onHandler.
	 */
	private Handler mHandler = new Handler()
	{
		@Override 
		public void handleMessage(Message msg) 
		{
			if(m_IPayManager != null)
				m_IPayManager.onHandler(msg);
			
			super.handleMessage(msg);
		} 
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");

		// The false argument is bLanScape, so the proxy is started in portrait; the parameter
		// string and callback are read from SDKApi statics, which are null if SDKApi.startPay did
		// not run first.
		m_IPayManager.startpay(this, false,
				SDKApi.mParamUrl, mHandler,
				SDKApi.m_iAppCallbackListener);

		SDKApi.e2cp("#######调用startpay成功");

	}

	// 接收 支付结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(m_IPayManager != null)
			m_IPayManager.onActivityResult(requestCode, resultCode, data);
		
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(m_IPayManager != null )
		{
			// The proxy gets the first chance at each key; only when it returns false does the
			// default Activity handling run, such as back finishing the screen.
			if(m_IPayManager.onKeyDown(keyCode, event))
				return true;
			else
				return super.onKeyDown(keyCode, event);
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// The proxy's result is returned as is, including null for ids it does not handle.
		if(m_IPayManager != null )
			return m_IPayManager.onCreateDialog(id);
		else
			return null;
	}

	@Override
	protected void onDestroy() 
	{
		// The proxy is torn down before the activity's own onDestroy runs.
		if(m_IPayManager != null)
			m_IPayManager.onDestroy();
		
		super.onDestroy();
	}
	
	@Override 
	protected void onResume() 
	{ 
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
		if(m_IPayManager != null)
			m_IPayManager.onResume();
		
		super.onResume(); 
	} 
	
	@Override 
	protected void onPause() 
	{ 	
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
		if(m_IPayManager != null)
			m_IPayManager.onPause();
		
		super.onPause(); 

	} 
	
	@Override 
	protected void onRestart() 
	{ 
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");
		if(m_IPayManager != null)
			m_IPayManager.onRestart();
		
		super.onRestart(); 
	} 
	
	@Override 
	protected void onSaveInstanceState(Bundle outState) 
	{ 
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
		if(m_IPayManager != null)
			m_IPayManager.onSaveInstanceState(outState);
		
		super.onSaveInstanceState(outState); 
	} 
	
	
	@Override 
	protected void onStart() 
	{ 
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
		if(m_IPayManager != null)
			m_IPayManager.onStart();
		
		super.onStart(); 
	} 
	
	@Override 
	protected void onStop() 
	{ 
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
		if(m_IPayManager != null)
			m_IPayManager.onStop();
		
		super.onStop(); 
	} 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
		if(m_IPayManager != null)
			m_IPayManager.onConfigurationChanged(newConfig);
		
		super.onConfigurationChanged(newConfig);
	}	

}
