/*
 * Builds a pay-channel dialog in code with a gradient title bar, a centered prompt and two
 * full-width buttons stacked vertically. The first button carries two-line HTML text and the
 * second is labelled with the cancel string. The constructor creates all the views, sets them as
 * the dialog's content, then fetches the title, message and both buttons by id into fields.
 * Callers chain setMessage, setSureButton, setCancelButton and enableCancel before show. The first
 * button has no click listener until setSureButton runs, while the second starts with a listener
 * that only dismisses.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

/**
 * PayDialog for choosing the pay channel.
 */
public final class PayChannelDialog {

	private PayDialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button sureButton,cancelButton;
	private View titleBar;

	public PayChannelDialog(Activity activity) {
		dialog = new PayDialog(activity);
		// dialog content layout parent
		FrameLayout layout0 = new FrameLayout(activity);
		layout0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// dialog content
		LinearLayout layout1 = new LinearLayout(activity);
		layout0.addView(layout1);
		// The content is 280 dp wide in every orientation, unlike OneButtonDialog, which reads
		// PayConfig.landscape.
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
		// This uses the local createTitleBar, which also supplies the t_title TextView that the
		// lookup below needs.
		titleFrame.addView(createTitleBar(activity));
		layout1.addView(titleFrame);

		// content
		TextView textView2 = new TextView(activity);
		textView2.setId(ResourceHelper.getInstance(activity).getId("dlg_tv"));
		// The prompt spans the full 280 dp content width, and Gravity.CENTER centers its text
		// inside that width.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(280, activity), ViewGroup.LayoutParams.WRAP_CONTENT);
		textView2.setLayoutParams(param);
		textView2.setGravity(Gravity.CENTER);
		// padding (10 dp) is reused later for the button margins.
		int padding = DensityUtil.dipToPx(10, activity);
		textView2.setPadding(padding, DensityUtil.dipToPx(15, activity),
				padding, 0);
		textView2.setTextColor(Color.parseColor("#575757"));
		textView2.setTextSize(17);
		// This is the default prompt text, and setMessage overwrites it.
		textView2.setText("请选择支付方式");
		layout1.addView(textView2);
		
		LinearLayout layout2 = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout2.setPadding(padding, padding, padding, padding);
		layout2.setLayoutParams(layoutParams);
		layout2.setOrientation(0);
		
		//alipay button
		Button button1 = new Button(activity);
		// The "dlg_sure" id links this button to the sureButton field that is looked up after
		// setContentView.
		button1.setId(ResourceHelper.getInstance(activity).getId("dlg_sure"));
		int buttonWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		int buttonHeight = DensityUtil.dipToPx(40, activity);
		// MATCH_PARENT width fills the vertical layout1, the height wraps the two-line label, and
		// each side gets a 10 dp margin.
		param = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		DensityUtil.dipToPx(5, activity);
		param.setMargins(padding, padding, padding, padding);
		button1.setLayoutParams(param);
		// Html.fromHtml returns a Spanned with two lines split at the br tag, each carrying its
		// own font color.
		Spanned alipay = Html
				.fromHtml("<font size = \"2\" color=\"blue\" >支付宝客户端支付</font>"
						+ "<br>"
						+ "<font size = \"18\" color=\"red\">点击安装支付宝</font>");
		button1.setText(alipay);
		button1.setBackgroundDrawable(ButtonStyles.createDefaultButton(activity));
		 // This sets the default text color, and the color spans from the HTML override it on the
		 // text they cover.
		 button1.setTextColor(Color.parseColor("#cc6600"));
		int buttonPadding = DensityUtil.dipToPx(7, activity);
		button1.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		// The button is added straight to layout1, so it stacks under the prompt across the full
		// width.
		layout1.addView(button1);
		
		 // button1 is reassigned for the second button; the first one stays in the tree and is
		 // fetched again later by its id.
		 button1 = new Button(activity);
		 button1.setId(ResourceHelper.getInstance(activity).getId("dlg_cancel"));
			param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The bottom margin is doubled to 20 dp so the last button keeps a gap from the bottom
			// edge of the dialog.
			param.setMargins(padding, padding, padding, padding*2);
			button1.setLayoutParams(param);
			button1.setText(ResourceHelper.getInstance(activity).getString(
					"pay_btn_cancel"));
			button1.setBackgroundDrawable(ButtonStyles.createDefaultButton(activity));
			button1.setTextColor(Color.parseColor("#515151"));
			button1.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
			layout1.addView(button1);
		
		// This must come before the findViewById calls below, which search the dialog's content.
		dialog.setContentView(layout0);

		// Both the frame and the inner title layout carry the "titlebar" id, and either match
		// works because t_title lies under both.
		titleBar = dialog.findViewById(ResourceUtil.getId("titlebar"));
		titleView = (TextView) titleBar.findViewById(ResourceUtil
				.getId("t_title"));
		messageView = (TextView) dialog.findViewById(ResourceHelper
				.getInstance(activity).getId("dlg_tv"));
		sureButton = (Button) dialog.findViewById(ResourceHelper
				.getInstance(activity).getId("dlg_sure"));
		cancelButton = (Button) dialog.findViewById(ResourceHelper
				.getInstance(activity).getId("dlg_cancel"));
		titleView.setText("提示");

		// The default cancel listener only dismisses the dialog; setCancelButton replaces it.
		DialogButtonListener cancelListener = new DialogButtonListener(dialog) {
			@Override
			public void onConfirm() {

			}
		};
		cancelButton.setOnClickListener(cancelListener);
	}

	public final PayChannelDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}
	
	/**
	 * The listener is bound to this dialog so a click dismisses it before onConfirm, and the
	 * Spanned label replaces the HTML text.
	 */
	public final PayChannelDialog setSureButton(Spanned sureText,DialogButtonListener listener) {
		listener.setDialog(dialog);
		sureButton.setText(sureText);
		sureButton.setOnClickListener(listener);
		return this;
	}
	
	public final PayChannelDialog setCancelButton(Spanned cancelText,DialogButtonListener listener) {
		listener.setDialog(dialog);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(listener);
		return this;
	}
	
	/**
	 * Sets cancelable explicitly; without this call, cancelability is whatever PayDialog uses by
	 * default.
	 */
	public final PayChannelDialog enableCancel() {
		dialog.setCancelable(true);
		return this;
	}
	
	public final void show() {
		dialog.show();
	}
	
	/**
	 * Builds a 40 dp title strip: a blue top-to-bottom gradient rectangle with rounded top
	 * corners, a centered white title TextView with id t_title, and a 1 dp line after it.
	 */
	private LinearLayout createTitleBar(Activity activity) {
		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
						.dipToPx(40, activity)));
		titleLayout.setId(ResourceHelper.getInstance(activity).getId("titlebar"));
		int padding = DensityUtil.dipToPx(5, activity);
		titleLayout.setPadding(padding, 0, padding, 0);
		GradientDrawable titleBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.parseColor("#15b3f9"),
						Color.parseColor("#149bd7"),
						Color.parseColor("#108fc8") });
		titleBackground
				.setShape(GradientDrawable.RECTANGLE);
		float radius = DeviceUtil
				.dipToPx(activity, 3);
		float zeroRadius = 0;
		// Radii come in x,y pairs clockwise from top-left: the first four values round the
		// top-left and top-right corners by 3 dp, and the last four leave the bottom corners
		// square where the strip meets the content.
		titleBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, zeroRadius, zeroRadius, zeroRadius,
				zeroRadius });
		titleBackground.setStroke(1,
				Color.parseColor("#0c9efe"));
		titleLayout
				.setBackgroundDrawable(titleBackground);

		TextView title = new TextView(activity);
		// MATCH_PARENT on both axes makes the title fill the 40 dp strip, so Gravity.CENTER places
		// the text in its middle.
		title.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		title.setId(ResourceHelper.getInstance(activity).getId("t_title"));
		title.setTextSize(18);
		int white = Color.parseColor("#ffffff");
		title.setTextColor(white);
		title.setGravity(Gravity.CENTER);
		titleLayout.addView(title);

		View view2 = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dipToPx(1, activity));
		view2.setLayoutParams(layoutParams);
		// The 1 dp side margins inset the separator line from the strip's edges.
		int margin = DensityUtil.dipToPx(1, activity);
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		view2.setBackgroundColor(Color.parseColor("#0c9efe"));
		titleLayout.addView(view2);
		return titleLayout;
	}
}
