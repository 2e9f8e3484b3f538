/*
 * Static helpers that show an alert with one confirm button, show a progress dialog the caller
 * must later dismiss, and turn split result text into a JSONObject.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

import org.json.JSONObject;

/** The Alipay paths' dialogs, and the parser of Alipay's "key=value" result lists. */
public class AlipayDialogs {
	public static void showAlert(Activity activity, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Sets up ResourceHelper for this activity before its static getString is used for the
		// button label.
		ResourceHelper.getInstance(activity);
		builder.setPositiveButton(ResourceHelper.getString("pay_btn_sure"), null);
		builder.show();
	}

	public static void showDialog(Activity activity, String title, String msg) {
		showAlert(activity, title, msg);
	}

	/**
	 * The returned dialog is already showing, and the caller owns it until dismissal.
	 */
	public static ProgressDialog showProgressDialog(Context context, CharSequence message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(false);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	/** "a=1;b=2" split by ";" into {"a":"1","b":"2"}; a value keeps any "=" it holds. */
	public static JSONObject toJson(String values, String split) {
		JSONObject json = new JSONObject();
		try {
			// split is a regular expression, so a separator such as "|" has to be passed escaped.
			for (String item : values.split(split)) {
				// The key is the text before the first "=" and the value is everything after it,
				// so "sign=ab==" gives the key "sign" and the value "ab==". An item with no "="
				// throws in substring, and the catch keeps the pairs already put and drops the
				// rest. A repeated key keeps its last value.
				String key = item.split("=")[0];
				json.put(key, item.substring(key.length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
