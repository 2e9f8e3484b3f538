/*
 * Routes the activity's dialog creation, key presses and activity results to the controller it
 * holds, and falls back to the activity's own handling while controller is null or the controller
 * declines.
 */
package example;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;

/**
 * The game activity that hosts the PayController flavour's cashier: it hands the controller the
 * dialogs, keys and activity results, as the SDK's own pay activity did.
 */
public class PayControllerHostActivity extends GameActivity {
	/**
	 * Public and unset here; while it is null, every override below acts as plain GameActivity.
	 */
	public PayController controller;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = controller == null ? null : controller.onCreateDialog(id);
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true from the controller consumes the key, and only a false lets the default handling
		// run.
		return controller != null && controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the controller, and super is never called.
		if (controller != null) {
			controller.onActivityResult(requestCode, resultCode, data);
		}
	}
}
