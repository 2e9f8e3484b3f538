/*
 * Receives the pay start call with its activity, parameter string, handler and result callback,
 * then the hosting activity's key, result and destroy events.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * What PayManagerActivity hands on to the pay flow.
 */
public interface IPayManager {
	void startpay(Activity activity, String param, Handler handler, IPayResultCallback resultCallback);

	boolean onKeyDown(int keyCode, KeyEvent event);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();
}
