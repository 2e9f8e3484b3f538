/*
 * Builds a tip dialog in code and places it in a TransparentDialog: a card with a title bar, a
 * message and one centred sure button. The card is 320dp wide when LayoutConfig.useWideLayout is
 * set and 280dp otherwise. The constructor gives each view a ResourceLoader id, sets the content
 * and looks the views up again to fill its fields, as the confirm dialog does. The sure button
 * starts with a SureListener that receives this object and the dialog, and setSureListener or
 * setMessageAndSureListener replace it.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.res2jar.drawables.ShapeDrawables;
import com.lanmevia.sdk.activity.res2jar.payform.TitleBarFactory;
import com.lanmevia.sdk.activity.utils.LayoutConfig;
import com.lanmevia.sdk.activity.utils.ToolUtils;

/**
 * 只有一个“确定”按钮的文字提示框
 */
public final class TipDialog {

	private TransparentDialog dialog;
	private View titleBar;
	private TextView messageView, titleView;
	private Button sureButton;

	public TipDialog(Activity ctx) {
		dialog = new TransparentDialog(ctx);

		final FrameLayout rootLayout = new FrameLayout(ctx);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout dialogLayout = new LinearLayout(ctx);
		rootLayout.addView(dialogLayout);
		final int dialogWidth1 = ToolUtils.dpToPx(ctx, 320);
		final int dialogWidth2 = ToolUtils.dpToPx(ctx, 280);
		// The flag is read only here, so changing it later does not resize a dialog already built;
		// the minimum width stays 280dp in both cases.
		if (!LayoutConfig.useWideLayout) {
			dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth2,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth1,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundDrawable(ShapeDrawables
                .createCardBackground(ctx));
		dialogLayout.setMinimumWidth(dialogWidth2);

		final FrameLayout dialogHeadLayout = new FrameLayout(ctx);
		dialogHeadLayout.setId(ResourceLoader.getInstance(ctx).getId(
				"titlebar"));
		dialogHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogHeadLayout.addView(TitleBarFactory.createTitleBar(ctx));
		dialogLayout.addView(dialogHeadLayout);

		final TextView labelText = new TextView(ctx);
		labelText.setId(ResourceLoader.getInstance(ctx).getId("dlg_tv"));
		final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		labelText.setLayoutParams(labelParams);
		final int padding = ToolUtils.dpToPx(ctx, 10);
		// Margins are set after setLayoutParams on the same params object, which still takes
		// effect because the view keeps that object; this gives 10dp sides and a 15dp top.
		labelParams.setMargins(padding, ToolUtils.dpToPx(ctx, 15), padding, 0);
		labelText.setTextColor(Color.parseColor("#575757"));
		labelText.setTextSize(15);
		dialogLayout.addView(labelText);

		final Button labelButton = new Button(ctx);
		labelButton.setId(ResourceLoader.getInstance(ctx).getId("dlg_sure"));
		// Fixed 150dp wide rather than weighted, centred by its gravity and given 10dp margins on
		// every side.
		final int buttonWidth = ToolUtils.dpToPx(ctx, 150);
		final int buttonHeight = ToolUtils.dpToPx(ctx, 40);
		final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                buttonWidth, buttonHeight);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.setMargins(padding, padding, padding, padding);
		labelButton.setLayoutParams(buttonParams);
		labelButton.setText(ResourceLoader.getInstance(ctx).getString(
                "fastpay_pay_btn_sure"));
		labelButton.setBackgroundDrawable(ShapeDrawables
                .createButtonBackground(ctx));
		labelButton.setTextColor(Color.parseColor("#914020"));
		final int paddingValue = ToolUtils.dpToPx(ctx, 7);
		labelButton.setPadding(paddingValue, paddingValue, paddingValue,
                paddingValue);
		labelButton.setTextSize(20);
		dialogLayout.addView(labelButton);

		dialog.setContentView(rootLayout);

		// These lookups only work after setContentView. The t_title view must exist inside the
		// TitleBarFactory bar, otherwise titleView is null and the next setText fails.
		titleBar = dialog.findViewById(ResourceLoader.getInstance(ctx).getId(
                "titlebar"));
		titleView = (TextView) titleBar.findViewById(ResourceLoader
                .getInstance(ctx).getId("t_title"));
		messageView = (TextView) dialog.findViewById(ResourceLoader
                .getInstance(ctx).getId("dlg_tv"));
		sureButton = (Button) dialog.findViewById(ResourceLoader
                .getInstance(ctx).getId("dlg_sure"));

		titleView.setText(ResourceLoader.getInstance(ctx).getString(
                "fastpay_pay_tip"));
		// Default sure action until one of the listener setters replaces it.
		sureButton.setOnClickListener(new SureListener(this, dialog));
	}

	/**
	 * 修改消息文本
	 */
	public final TipDialog setMessage(String msg) {
		messageView.setText(msg);
		return this;
	}

	/**
	 * 设置确定按钮的监听事件
	 */
	public final TipDialog setSureListener(DialogClickAction listener) {
		// bindDialog runs before the listener is attached, so every click reaches a listener
		// already bound to this dialog, and the default SureListener is replaced.
		listener.bindDialog(dialog);
		sureButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * 一次性配置确定按钮文本和监听器
	 * 
	 * @param msg
	 *            确定按钮文本
	 * @param listener
	 *            确定监听器
	 */
	public final TipDialog setMessageAndSureListener(String msg,
											   DialogClickAction listener) {
		// Changes the label of the sure button, not the message view, and binds and attaches the
		// listener as setSureListener does.
		listener.bindDialog(dialog);
		sureButton.setText(msg);
		sureButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * 显示对话框
	 */
	public final void show() {
		dialog.show();
	}

	/**
	 * 设置对话框不可取消
	 */
	public final TipDialog disableCancel() {
		// The back key no longer dismisses the dialog, so only a button listener or other code can
		// close it.
		dialog.setCancelable(false);
		return this;
	}

}
