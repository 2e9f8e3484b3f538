/*
 * Builds a confirm dialog entirely in code and places it in a TransparentDialog: a fixed-width
 * card holding a title bar, a message line and a row with a sure and a cancel button. The
 * constructor creates each view and gives it an id from ResourceLoader. It then sets the tree as
 * the dialog content and finds the title, message and buttons again by those ids to keep them in
 * fields. The chained setters change the message, attach the sure action or make the dialog
 * non-cancelable, and show displays it. The sure button has no listener until setSureListener is
 * called.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.res2jar.drawables.DrawableFactory;
import com.lanmevia.sdk.activity.res2jar.drawables.ShapeDrawables;
import com.lanmevia.sdk.activity.res2jar.payform.TitleBarFactory;
import com.lanmevia.sdk.activity.utils.ToolUtils;

/**
 * 带有“取消”和“确定”按钮的提示框
 */
public final class ConfirmDialog {

	/**
	 * The same window instance is shown by show and is handed to both the cancel listener and any
	 * sure listener.
	 */
	private TransparentDialog dialog;
	private View titleBar;
	private TextView messageView, titleView;
	private Button sureButton, cancelButton;

	public ConfirmDialog(Activity ctx) {
		dialog = new TransparentDialog(ctx);

		final FrameLayout rootLayout = new FrameLayout(ctx);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout dialogLayout = new LinearLayout(ctx);
		rootLayout.addView(dialogLayout);
		// 280dp converted to pixels, used as both the layout width and the minimum width, so the
		// card cannot shrink below it.
		final int dialogWidth = ToolUtils.dpToPx(ctx, 280);
		dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundDrawable(ShapeDrawables
				.createCardBackground(ctx));
		dialogLayout.setMinimumWidth(dialogWidth);

		final FrameLayout dialogHeadLayout = new FrameLayout(ctx);
		dialogHeadLayout.setId(ResourceLoader.getInstance(ctx).getId(
				"titlebar"));
		dialogHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogHeadLayout.addView(TitleBarFactory.createTitleBar(ctx));
		dialogLayout.addView(dialogHeadLayout);

		final TextView labelText = new TextView(ctx);
		labelText.setId(ResourceLoader.getInstance(ctx).getId(
				"dlg_tv"));
		labelText.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		final int padding = ToolUtils.dpToPx(ctx, 10);
		// 10dp on the sides, 15dp on top and no bottom padding, because the button row's own 10dp
		// padding gives the gap below the text.
		labelText.setPadding(padding, ToolUtils.dpToPx(ctx, 15), padding, 0);
		labelText.setTextColor(Color.parseColor("#575757"));
		labelText.setTextSize(17);
		dialogLayout.addView(labelText);

		final LinearLayout section = new LinearLayout(ctx);
		final LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		section.setPadding(padding, padding, padding, padding);
		section.setLayoutParams(sectionParams);
		section.setOrientation(LinearLayout.HORIZONTAL);
		dialogLayout.addView(section);

		final Button labelButton = new Button(ctx);
		labelButton.setId(ResourceLoader.getInstance(ctx).getId(
				"dlg_sure"));
		final int buttonHeight = ToolUtils.dpToPx(ctx, 40);
		// A zero width with weight 1 on both buttons splits the row's free width evenly; e.g. with
		// 260dp free and 5dp margins on the inner sides, each gets (260 - 5 - 5) / 2 = 125dp.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, buttonHeight);
		params.weight = 1f;
		final int buttonSpace = ToolUtils.dpToPx(ctx, 5);
		params.setMargins(0, 0, buttonSpace, 0);
		labelButton.setLayoutParams(params);
		labelButton.setText(ResourceLoader.getInstance(ctx).getString(
				"fastpay_pay_btn_sure"));
		labelButton.setBackgroundDrawable(ShapeDrawables
				.createButtonBackground(ctx));
		labelButton.setTextColor(Color.parseColor("#914020"));
		final int paddingValue = ToolUtils.dpToPx(ctx, 7);
		labelButton.setPadding(paddingValue, paddingValue, paddingValue,
				paddingValue);
		labelButton.setTextSize(20);
		section.addView(labelButton);

		final Button labelButton2 = new Button(ctx);
		labelButton2.setId(ResourceLoader.getInstance(ctx).getId(
				"dlg_cancel"));
		final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				0, buttonHeight);
		params2.weight = 1f;
		params2.setMargins(buttonSpace, 0, 0, 0);
		labelButton2.setLayoutParams(params2);
		labelButton2.setText(ResourceLoader.getInstance(ctx).getString(
				"fastpay_pay_btn_cancel"));
		// Cancel gets its own grey look instead of the shared button background: a three-stop
		// top-to-bottom gradient for normal and for pressed, both with 5dp corners and a 1-pixel
		// stroke, combined by DrawableFactory into one state drawable.
		final int[] normal = new int[] { Color.parseColor("#fbfbfb"),
				Color.parseColor("#eaeaea"), Color.parseColor("#d9d9d9") };
		final GradientDrawable normalDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, normal);
		normalDrawable.setShape(GradientDrawable.RECTANGLE);
		normalDrawable.setCornerRadius(ToolUtils.dpToPx(ctx, 5));
		normalDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		final int[] pressed = new int[] { Color.parseColor("#d9d9d9"),
				Color.parseColor("#d1cfcf"), Color.parseColor("#c7c7c7") };
		final GradientDrawable pressedDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, pressed);
		pressedDrawable.setShape(GradientDrawable.RECTANGLE);
		pressedDrawable.setCornerRadius(ToolUtils.dpToPx(ctx, 5));
		pressedDrawable.setStroke(1, Color.parseColor("#b2b1b1"));
		labelButton2.setBackgroundDrawable(DrawableFactory
				.createStateDrawable(normalDrawable, pressedDrawable));
		labelButton2.setTextColor(Color.parseColor("#515151"));
		labelButton2.setPadding(paddingValue, paddingValue, paddingValue,
				paddingValue);
		labelButton2.setTextSize(20);
		section.addView(labelButton2);

		// Must run before the findViewById calls below, because until this tree is the dialog's
		// content those lookups return null.
		dialog.setContentView(rootLayout);

		titleBar = dialog.findViewById(ResourceLoader.getInstance(ctx).getId(
				"titlebar"));
		// Searches the bar returned by TitleBarFactory for a view with id t_title; if the bar
		// holds none, titleView is null and the setText below throws.
		titleView = (TextView) titleBar.findViewById(ResourceLoader
				.getInstance(ctx).getId("t_title"));
		messageView = (TextView) dialog.findViewById(ResourceLoader
				.getInstance(ctx).getId("dlg_tv"));
		sureButton = (Button) dialog.findViewById(ResourceLoader
				.getInstance(ctx).getId("dlg_sure"));
		cancelButton = (Button) dialog.findViewById(ResourceLoader
				.getInstance(ctx).getId("dlg_cancel"));

		titleView.setText(ResourceLoader.getInstance(ctx).getString(
				"fastpay_pay_tip"));
		cancelButton.setOnClickListener(new CancelListener(this, dialog));
	}

	/**
	 * 设置消息内容
	 */
	public final ConfirmDialog setMessage(String msg) {
		// Replaces the text of the message view and returns this, so calls can be chained before
		// show.
		messageView.setText(msg);
		return this;
	}

	/**
	 * 设置确定的监听
	 */
	public final ConfirmDialog setSureListener(DialogClickAction listener) {
		// Binding happens before registration, so no click can reach the listener before
		// bindDialog has run; a second call replaces the earlier listener on the button.
		listener.bindDialog(dialog);
		sureButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置对话框不可取消
	 */
	public final ConfirmDialog disableCancel() {
		// With cancelable false the back key no longer dismisses the dialog, so it has to be
		// closed from code such as a button listener.
		dialog.setCancelable(false);
		return this;
	}

	/**
	 * 显示对话框
	 */
	public final void show() {
		// Shows the window built in the constructor; the setters still work afterwards and update
		// the visible views.
		dialog.show();
	}

}
