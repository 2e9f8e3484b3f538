/*
 * Lists the Activity callbacks that a payment manager receives when its host activity forwards
 * them, plus onHandler for Handler messages; the interface holds no state and sets no call order.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

public interface IPayManager {

	Dialog onCreateDialog(int id);

	boolean onKeyDown(int keyCode, KeyEvent event);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();

	void onResume();

	void onPause();

	void onRestart();

	void onStart();

	void onStop();

	void onHandler(Message msg);

}
