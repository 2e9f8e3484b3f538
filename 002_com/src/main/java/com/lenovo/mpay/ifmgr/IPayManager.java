/*
 * Declares a payment component driven by a host activity: startpay begins a payment with a
 * container activity, an orientation flag, an encoded parameter string, a Handler and a result
 * callback. The other methods mirror the activity's dialog, key, result, state, configuration,
 * lifecycle and handler callbacks, so the host can forward each one to the component.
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

public interface IPayManager 
{
	//启动支付
    public void startpay(Activity containerActivity, boolean bLanScape,
            String paramUrlEncoding, Handler rHandler, IPayResultCallback iAppCallbackListener) ;
    /**
     * Takes over Activity.onCreateDialog, returning the dialog built for the given id.
     */
    public Dialog onCreateDialog(int id) ;
	public boolean onKeyDown(int keyCode, KeyEvent event) ;
	public void onActivityResult(int requestCode, int resultCode, Intent data) ;
	public void onSaveInstanceState(Bundle outState) ;
	public void onConfigurationChanged(Configuration newConfig) ;
	public void onDestroy();
	public void onResume() ;
	public void onPause() ;
	public void onRestart() ;
	public void onStart() ;
	public void onStop() ;
	public void onHandler(Message msg) ;
}
