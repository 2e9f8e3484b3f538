/*
 * Hosts the payment flow on screen by passing its lifecycle events to a PayProxy. In onCreate it
 * starts the proxy with the parameter string and listener that LenovoPayApi.pay stored in static
 * fields, together with a local Handler. Activity results, key presses and destruction are
 * forwarded to the same proxy. The other lifecycle callbacks only write log lines.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

public class PayManagerActivity extends Activity
{
    /**
     * Created with the activity and never reassigned, so every forwarder below reaches the proxy
     * that startpay was called on.
     */
    private PayProxy m_IPayManager = new PayProxy();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Parameters come from LenovoPayApi's static fields, not from the input_param extra of the
        // launching intent.
        m_IPayManager.startpay(this, LenovoPayApi.mParamUrl, mHandler,LenovoPayApi.m_iAppCallbackListener);
    }
    
    /*
     * 转发onActivityResult到PayManager实例
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (m_IPayManager != null) {
            // Results of activities launched on the proxy's behalf reach it only through this
            // forward.
            m_IPayManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(m_IPayManager != null)
        {
            // When the proxy returns true the key is consumed, and the Activity default handling
            // (which finishes the screen on back) is skipped.
            boolean isDispatch=m_IPayManager.onKeyDown(keyCode, event);
            if(isDispatch) return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy()
    {
        // The proxy is torn down before super.onDestroy, while the activity is still valid.
        if(m_IPayManager != null)
        m_IPayManager.onDestroy();
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // This and the following lifecycle overrides only log the event and change no state.
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: " );
    }
    
    @Override
    protected void onPause()
    {
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: " );
        super.onPause();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: " );
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: " );
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: " );
    }
    
    @Override
    protected void onStop()
    {
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: " );
        super.onStop();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        
        super.onConfigurationChanged(newConfig);
        LenovoPayApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
    }
    
    
    
    /**
     * 传给支付流程的主线程消息处理器
     */
    private Handler mHandler = new Handler() {

        // Created while the activity is constructed on the main thread, so this handler runs on
        // the main looper. It only defers to the base class, so messages the proxy sends to it
        // have no further effect here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    
   }
