/*
 * Base for the cashier screens. When a subclass sets its layout by resource id, the views with ids
 * custom_title and base_title_imb are found. The title view is then filled from getCustomTitle()
 * and the back button is made to finish the activity. Only the layout-id overload does this;
 * setContentView(View) goes straight to Activity.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.pay.utils.ResourceProxy;

/** The cashier screens' base: the layout's title bar shows getCustomTitle() and its back button closes. */
public abstract class BaseActivity extends Activity {

	public abstract String getCustomTitle();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		TextView title = (TextView) findViewById(ResourceProxy.id(this, "custom_title"));
		// Layouts without these views are allowed; each part is wired only when its view exists.
		if (title != null) {
			title.setText(getCustomTitle());
		}
		View back = findViewById(ResourceProxy.id(this, "base_title_imb"));
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
