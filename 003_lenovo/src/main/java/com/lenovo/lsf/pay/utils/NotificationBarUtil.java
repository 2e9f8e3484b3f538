/*
 * A single shared instance switches the light-status-bar flag on a window's decor view, which
 * makes the system draw the status bar's icons and text dark.
 */
package com.lenovo.lsf.pay.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** The status bar's text colour. */
public class NotificationBarUtil {
	private static NotificationBarUtil instance = new NotificationBarUtil();

	public static NotificationBarUtil getInstance() {
		return instance;
	}

	/** Dark status bar text when dark is true, light otherwise. */
	public void setDarkStatus(Window window, boolean dark) {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; on older releases the call changes
		// nothing.
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = window.getDecorView();
			int flags = decor.getSystemUiVisibility();
			// Only this one bit is set or cleared; the window's other visibility flags are read
			// back and kept.
			flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decor.setSystemUiVisibility(flags);
		}
	}
}
