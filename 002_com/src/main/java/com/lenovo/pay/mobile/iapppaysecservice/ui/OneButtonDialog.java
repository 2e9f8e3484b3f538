/*
 * Builds a PayDialog in code with a title bar, a message TextView and one sure button, then offers
 * chained setters for the message, the button's listener and cancelability. The constructor
 * assembles the view tree and sets it as content, and only then looks up the title, message and
 * button by id, so those fields are ready once construction ends. The default sure listener only
 * dismisses the dialog. setSureListener replaces it and binds the new listener to this dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

/**
 * PayDialog with only one sure button.
 */
public final class OneButtonDialog {

	private PayDialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button sureButton;
	private View titleBar;

	public OneButtonDialog(Activity activity) {
		dialog = new PayDialog(activity);
		// dialog content layout parent
		FrameLayout layout0 = new FrameLayout(activity);
		layout0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// dialog content
		LinearLayout layout1 = new LinearLayout(activity);
		layout0.addView(layout1);
		// The content width depends on PayConfig.landscape: 280 dp in portrait and 320 dp in
		// landscape, while the height follows the content.
		if(!PayConfig.landscape)
			layout1.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dipToPx(280, activity),  ViewGroup.LayoutParams.WRAP_CONTENT));
		else
			layout1.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dipToPx(320, activity ),  ViewGroup.LayoutParams.WRAP_CONTENT) );
		
		// The value 1 is LinearLayout.VERTICAL, which stacks the title, message and button from
		// top to bottom.
		layout1.setOrientation(1);
		layout1.setBackgroundDrawable(ShapeDrawables
				.createBlueOutlineBackground(activity));
		layout1.setMinimumWidth(DensityUtil.dipToPx(280, activity));
		
		// title bar
		FrameLayout titleFrame = new FrameLayout(activity);
		// The "titlebar" id is how the lookup after setContentView reaches the title TextView.
		titleFrame.setId(ResourceHelper.getInstance(activity).getId("titlebar"));
		titleFrame.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleFrame.addView(TitleBarLayout.createTitleBar(activity));
		layout1.addView(titleFrame);

		// content
		TextView textView2 = new TextView(activity);
		textView2.setId(ResourceHelper.getInstance(activity).getId("dlg_tv"));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textView2.setLayoutParams(param);

		// param is already attached to textView2, so these margins still apply: 10 dp on the
		// sides, 15 dp on top and none below, because the button's own margin spaces it.
		int padding = DensityUtil.dipToPx(10, activity);
		param.setMargins(padding, DensityUtil.dipToPx(15, activity), padding,
				0);
		textView2.setTextColor(Color.parseColor("#575757"));
		textView2.setTextSize(15);
		layout1.addView(textView2);

		// button
		Button button1 = new Button(activity);
		button1.setId(ResourceHelper.getInstance(activity).getId("dlg_sure"));

		int buttonWidth = DensityUtil.dipToPx(150, activity);
		int buttonHeight = DensityUtil.dipToPx(40, activity);
		// param is reused for the button, which gets a fixed 150 x 40 dp size, is centered and has
		// 10 dp margins on every side.
		param = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		padding = DensityUtil.dipToPx(10, activity);
		param.setMargins(padding, padding, padding, padding);
		button1.setLayoutParams(param);

		button1.setText(ResourceHelper.getInstance(activity).getString(
				"pay_btn_sure"));
		button1.setBackgroundColor(Color.parseColor("#1c8ede"));
		button1.setTextColor(Color.WHITE);
		padding = DensityUtil.dipToPx(7, activity);
		button1.setPadding(padding, padding, padding, padding);
		button1.setTextSize(20);
		layout1.addView(button1);

		// The findViewById calls below search this content, so this call must come first.
		dialog.setContentView(layout0);

		titleBar = dialog.findViewById(ResourceUtil.getId("titlebar"));
		// This needs the bar from TitleBarLayout to contain a TextView with id t_title; otherwise
		// the cast or setText fails.
		titleView = (TextView) titleBar.findViewById(ResourceUtil
				.getId("t_title"));
		messageView = (TextView) dialog.findViewById(ResourceHelper
				.getInstance(activity).getId("dlg_tv"));
		sureButton = (Button) dialog.findViewById(ResourceHelper.getInstance(
				activity).getId("dlg_sure"));
		titleView.setText("提示");

		// With the default listener a tap only dismisses the dialog, because onConfirm does
		// nothing.
		DialogButtonListener sureListener = new DialogButtonListener(dialog) {
			@Override
			public void onConfirm() {

			}
		};
		sureButton.setOnClickListener(sureListener);
	}

	public final OneButtonDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * The listener is bound to this dialog first so its onClick can dismiss it, and then it
	 * replaces the default listener.
	 */
	public final OneButtonDialog setSureListener(DialogButtonListener listener) {
		listener.setDialog(dialog);
		sureButton.setOnClickListener(listener);
		return this;
	}

	public final void show() {
		dialog.show();
	}

	/**
	 * Turns off cancelling with the back key, so the dialog closes through its button's listener.
	 */
	public final OneButtonDialog disableCancel() {
		dialog.setCancelable(false);
		return this;
	}
}
