/*
 * Builds a PayDialog in code with a title bar, a message TextView, and a row holding a sure button
 * and a cancel button of equal width. The constructor assembles the view tree, sets it as content,
 * then finds the title, message and both buttons by id. Setters return this so calls can be
 * chained before show. Each listener setter binds the listener to this dialog first so a click
 * dismisses it before onConfirm. The cancel button starts with a listener that only dismisses; the
 * sure button has no listener until setSureListener or setSureButton is called.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

/**
 * PayDialog with a sure and a cancel button.
 */
public final class TwoButtonDialog {

	private PayDialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button sureButton;
	/**
	 * Public, unlike the other views, so callers can reach the cancel button directly.
	 */
	public Button cancelButton;
	private View titleBar;

	public TwoButtonDialog(Activity activity) {
		dialog = new PayDialog(activity);
		// dialog content layout parent
		FrameLayout layout0 = new FrameLayout(activity);
		layout0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// dialog content
		LinearLayout layout1 = new LinearLayout(activity);
		layout0.addView(layout1);
		layout1.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil
				.dipToPx(280, activity), ViewGroup.LayoutParams.WRAP_CONTENT));
		layout1.setOrientation(1);
		layout1.setBackgroundDrawable(ShapeDrawables
				.createBlueOutlineBackground(activity));
		layout1.setMinimumWidth(DensityUtil.dipToPx(280, activity));
		// title bar
		FrameLayout titleFrame = new FrameLayout(activity);
		titleFrame.setId(ResourceHelper.getInstance(activity).getId("titlebar"));
		titleFrame.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleFrame.addView(TitleBarLayout.createTitleBar(activity));
		layout1.addView(titleFrame);
		// content
		TextView textView2 = new TextView(activity);
		textView2.setId(ResourceHelper.getInstance(activity).getId("dlg_tv"));
		// The message is 280 dp wide, the same as the content, with 10 dp side padding, 15 dp top
		// padding and none below, because the button row pads itself.
		textView2.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(280, activity), ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding = DensityUtil.dipToPx(10, activity);
		textView2.setPadding(padding, DensityUtil.dipToPx(15, activity),
				padding, 0);
		textView2.setTextColor(Color.parseColor("#575757"));
		textView2.setTextSize(17);
		layout1.addView(textView2);
		// Button 'sure' and 'cancel'
		LinearLayout layout2 = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The row's 10 dp padding frames both buttons.
		layout2.setPadding(padding, padding, padding, padding);
		layout2.setLayoutParams(layoutParams);
		// The value 0 is LinearLayout.HORIZONTAL, which places the buttons side by side.
		layout2.setOrientation(0);
		layout1.addView(layout2);
		Button button1 = new Button(activity);
		button1.setId(ResourceHelper.getInstance(activity).getId("dlg_sure"));
		// Width 0 with weight 1 on each button splits the row evenly, so each takes half of the
		// space left after margins.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
				DensityUtil.dipToPx(40, activity));
		param.weight = 1;
		padding = DensityUtil.dipToPx(5, activity);
		// This 5 dp right margin plus the cancel button's 5 dp left margin leaves a 10 dp gap
		// between the two buttons.
		param.setMargins(0, 0, padding, 0);
		button1.setLayoutParams(param);
		button1.setText(ResourceHelper.getInstance(activity).getString(
				"pay_btn_sure"));
		button1.setTextColor(Color.WHITE);
		button1.setBackgroundColor(Color.parseColor("#1c8ede"));
		// padding is reassigned to 7 dp here and reused below for the cancel button's inner
		// padding.
		padding = DensityUtil.dipToPx(7, activity);
		button1.setPadding(padding, padding, padding, padding);
		button1.setTextSize(20);
		layout2.addView(button1);

		Button button2 = new Button(activity);
		button2.setId(ResourceHelper.getInstance(activity).getId("dlg_cancel"));
		param = new LinearLayout.LayoutParams(0, DensityUtil.dipToPx(40,
				activity));
		param.weight = 1;
		param.setMargins(DensityUtil.dipToPx(5, activity), 0, 0, 0);
		button2.setLayoutParams(param);
		button2.setText(ResourceHelper.getInstance(activity).getString(
				"pay_btn_cancel"));
		button2.setBackgroundDrawable(ButtonStyles.buildStateList(
				createOval2(activity), createOval1(activity)));
		button2.setBackgroundColor(Color.parseColor("#d9d9d9"));
		button2.setTextColor(Color.parseColor("#515151"));
		button2.setPadding(padding, padding, padding, padding);
		button2.setTextSize(20);
		layout2.addView(button2);

		// The content must be set before the id lookups below, which search it.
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
		cancelButton = (Button) dialog.findViewById((ResourceHelper
				.getInstance(activity).getId("dlg_cancel")));
		// This is the default title, and setTitle replaces it.
		titleView.setText("提示");

		// The default cancel listener only dismisses the dialog, because onConfirm is empty.
		DialogButtonListener cancelListener = new DialogButtonListener(dialog) {
			@Override
			public void onConfirm() {

			}
		};
		cancelButton.setOnClickListener(cancelListener);
	}

	public final TwoButtonDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public final TwoButtonDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public final TwoButtonDialog setSureListener(DialogButtonListener listener) {
		listener.setDialog(dialog);
		sureButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Works like setSureListener but also replaces the label taken from the pay_btn_sure string.
	 */
	public final TwoButtonDialog setSureButton(String text,
			DialogButtonListener listener) {
		listener.setDialog(dialog);
		sureButton.setText(text);
		sureButton.setOnClickListener(listener);
		return this;
	}

	public final TwoButtonDialog setCancelListener(DialogButtonListener listener) {
		listener.setDialog(dialog);
		cancelButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Works like setCancelListener but also replaces the label taken from the pay_btn_cancel
	 * string.
	 */
	public final TwoButtonDialog setCancelButton(String text,
			DialogButtonListener listener) {
		listener.setDialog(dialog);
		cancelButton.setText(text);
		cancelButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Key events reach the caller's listener first, and returning true from it consumes the key
	 * before the dialog handles it.
	 */
	public final void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
	}

	/**
	 * Stops cancelling with the back key, though the buttons, which call dismiss, still close the
	 * dialog.
	 */
	public final TwoButtonDialog disableCancel() {
		dialog.setCancelable(false);
		return this;
	}

	public final void show() {
		dialog.show();
	}

	/**
	 * Gradient used for the cancel button's state list. DeviceUtil.dipToPx takes the context
	 * first, unlike DensityUtil.dipToPx. The stroke width of 1 is in pixels, not dp.
	 */
	private GradientDrawable createOval1(Activity activity) {
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.parseColor("#d9d9d9"),
						Color.parseColor("#d1cfcf"),
						Color.parseColor("#c7c7c7") });

		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(DeviceUtil.dipToPx(activity, 5));
		gradientDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		return gradientDrawable;
	}

	/**
	 * A lighter gradient than createOval1, running from near white down to the #d9d9d9 base, with
	 * the same 5 dp corners and gray outline.
	 */
	private GradientDrawable createOval2(Activity activity) {
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.parseColor("#fbfbfb"),
						Color.parseColor("#eaeaea"),
						Color.parseColor("#d9d9d9") });

		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(DeviceUtil.dipToPx(activity, 5));
		gradientDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		return gradientDrawable;
	}

}
