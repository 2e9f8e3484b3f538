/*
 * Shows a centered progress dialog with a custom layout and lets callers replace its title and
 * message text. createDialog builds the dialog, shows it, and stores it in a static field. The
 * title and message setters look their views up in that stored instance, not in the instance they
 * are called on. createDialog must therefore run first, and after a second call every setter
 * targets the newest dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

public class BaseProgressDialog extends ProgressDialog {

	private Context context = null;
	private static BaseProgressDialog customProgressDialog = null;

	public BaseProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BaseProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/*
	 * 创建新的BaseProgressDialog
	 */
	public static BaseProgressDialog createDialog(Context context) {
		customProgressDialog = new BaseProgressDialog(context);
		customProgressDialog.show();
		// The content view is set after show(), so it replaces the layout that ProgressDialog
		// installs while it is first being shown.
		customProgressDialog.setContentView(ResourceHelper.getLayout(context, "layout_progress_dialog"));
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	/*
	 * 设置标题
	 */
	public void setBaseTitile(CharSequence title) {
		TextView tv_loading_title = (TextView) customProgressDialog.findViewById(ResourceHelper.getId(context, "tv_loading_title"));
		// A null or empty title leaves the current text as it is, and so does a layout without
		// tv_loading_title.
		if (tv_loading_title != null && title != null && !"".equals(title)) {
			tv_loading_title.setText(title);
		}
	}

	/*
	 * 设置提示信息
	 */
	public void setBaseMessage(CharSequence message) {
		TextView tv_loading_message = (TextView) customProgressDialog.findViewById(ResourceHelper.getId(context, "tv_loading_msg"));
		if (tv_loading_message != null && message != null && !"".equals(message)) {
			tv_loading_message.setText(message);
		}
	}
}
