/*
 * Builds a payment-type choice dialog entirely in code rather than from a layout file. It is a
 * rounded, bordered panel holding a title bar, a prompt and two vertically stacked buttons. The
 * constructor gives the created views ids from ResourceManager and sets the tree as the YDialog's
 * content. It then finds the views again by those ids to fill the fields that the chained setters
 * work on. Only the lower (cancel) button gets a default listener; the upper button has none until
 * setOnSureEvent is called.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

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

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableFactory;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.IdUtil;

/**
 * 支付类型选择对话框
 */
public class PayTypeSelectConfirmDialog {
	private TextView title;
	private TextView messageTV;
	private Button sureBtn, cancelBtn;
	private View titlebar;
	private YDialog dialog;

	public PayTypeSelectConfirmDialog(final Activity context) {
		dialog = new YDialog(context);
		FrameLayout fl0 = new FrameLayout(context);
		fl0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout l = new LinearLayout(context);
		fl0.addView(l);
		// The panel is fixed at 280dp wide and also given 280dp as its minimum width, so its width
		// does not follow its content.
		int w = DensityUtil.dip2px(280.0F, context);
		int minW = DensityUtil.dip2px(280.0F, context);
		l.setLayoutParams(new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable gradient = new GradientDrawable();
		gradient.setShape(GradientDrawable.RECTANGLE);
		gradient.setCornerRadius(AppUtils.getCornerRadius(context, 0));
		gradient.setColor(Color.parseColor("#f8f8f8"));
		// GradientDrawable.setStroke takes its width in pixels, so this 4px border does not scale
		// with screen density.
		gradient.setStroke(4, Color.parseColor("#2b9ae2"));
		l.setBackgroundDrawable(gradient);
		l.setMinimumWidth(minW);
		FrameLayout fl = new FrameLayout(context);
		// init runs before each ResourceManager lookup in this constructor, always with the same
		// context.
		ResourceManager.init(context);
		fl.setId(ResourceManager.getId("titlebar"));
		fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The 40dp bar from PayType_titlebar sits inside fl. Both carry ResourceManager's
		// "titlebar" id, so a depth-first findViewById on that id returns fl first.
		fl.addView(PayType_titlebar.getView(context));
		l.addView(fl);
		TextView tv = new TextView(context);
		ResourceManager.init(context);
		tv.setId(ResourceManager.getId("dlg_tv"));
		// The prompt is as wide as the panel, so center gravity places the text in the middle of
		// the 280dp.
		tv.setLayoutParams(new LinearLayout.LayoutParams(minW, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		int p = DensityUtil.dip2px(10.0F, context);
		int pTop = DensityUtil.dip2px(15.0F, context);
		// The bottom padding is 0 because the button below supplies its own top margin of p.
		tv.setPadding(p, pTop, p, 0);
		tv.setTextColor(Color.parseColor("#575757"));
		tv.setTextSize(17f);
		tv.setText("请选择支付方式");
		l.addView(tv);
		LinearLayout tempL = new LinearLayout(context);
		LinearLayout.LayoutParams tempL_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tempL.setPadding(p, p, p, p);
		tempL.setLayoutParams(tempL_lp);
		tempL.setOrientation(LinearLayout.HORIZONTAL);
		Button btn1 = new Button(context);
		ResourceManager.init(context);
		btn1.setId(ResourceManager.getId("dlg_sure"));
		int txtianHeight = DensityUtil.dip2px(40.0F, context);
		LinearLayout.LayoutParams txitianLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int leftRightMargin = DensityUtil.dip2px(5.0F, context);
		txitianLayout.setMargins(p, p, p, p);
		btn1.setLayoutParams(txitianLayout);
		// Html.fromHtml turns this into a two-line Spanned split at the br. The colors in the
		// markup become spans, and these take precedence over the #cc6600 set below for the text
		// they cover.
		String textContent = "<font size = \"2\" color=\"blue\" >支付宝客户端支付</font><br>" + "<font size = \"18\" color=\"red\">点击安装支付宝</font>";
		btn1.setText(Html.fromHtml(textContent));
		btn1.setBackgroundDrawable(ButtonDrawableFactory.createButtonBackground(context));
		btn1.setTextColor(Color.parseColor("#cc6600"));
		int p1 = DensityUtil.dip2px(7.0F, context);
		btn1.setPadding(p1, p1, p1, p1);
		l.addView(btn1);
		Button btn2 = new Button(context);
		ResourceManager.init(context);
		btn2.setId(ResourceManager.getId("dlg_cancel"));
		LinearLayout.LayoutParams sureLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bottom margin is doubled, so with p at 10dp the cancel button sits 20dp above the
		// panel's lower edge.
		sureLayout.setMargins(p, p, p, 2 * p);
		btn2.setLayoutParams(sureLayout);
		ResourceManager.init(context);
		// The cancel label comes from the string resource "pay_btn_cancel" with an empty
		// format-argument array.
		btn2.setText(ResourceManager.getString("pay_btn_cancel", new Object[0]));
		btn2.setBackgroundDrawable(ButtonDrawableFactory.createButtonBackground(context));
		btn2.setTextColor(Color.parseColor("#515151"));
		btn2.setPadding(p1, p1, p1, p1);
		l.addView(btn2);
		// The tree must be the dialog's content before the lookups below, because findViewById
		// searches only the dialog's window.
		dialog.setContentView(fl0);
		// titlebar is resolved through IdUtil, not ResourceManager. The lookup and the title
		// lookup after it only succeed if IdUtil maps these names to the ids that ResourceManager
		// assigned above.
		titlebar = dialog.findViewById(IdUtil.getId("titlebar"));
		title = (TextView) titlebar.findViewById(IdUtil.getId("t_title"));
		ResourceManager.init(context);
		messageTV = (TextView) dialog.findViewById(ResourceManager.getId("dlg_tv"));
		ResourceManager.init(context);
		// sureBtn is the upper button carrying the HTML label, so the text overloads of
		// setOnSureEvent replace that label.
		sureBtn = (Button) dialog.findViewById(ResourceManager.getId("dlg_sure"));
		ResourceManager.init(context);
		cancelBtn = (Button) dialog.findViewById(ResourceManager.getId("dlg_cancel"));
		// "提示" is the default title; setTitle overwrites it.
		title.setText("提示");
		// Only the cancel button gets a default listener, whose onDlgClick is empty;
		// setOnCancelEvent replaces it.
		cancelBtn.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View v) {
			}
		});
	}

	public PayTypeSelectConfirmDialog setTitle(String title) {
		this.title.setText(title);
		return this;
	}

	public PayTypeSelectConfirmDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	/**
	 * resource is a string resource id, not a value to display.
	 */
	public PayTypeSelectConfirmDialog setMessage(int resource) {
		messageTV.setText(resource);
		return this;
	}

	public PayTypeSelectConfirmDialog setOnSureEvent(MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * resid is a string resource id, resolved by Button.setText(int).
	 */
	public PayTypeSelectConfirmDialog setOnSureEvent(int resid, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(resid);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public PayTypeSelectConfirmDialog setOnSureEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(text);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * The Spanned overload keeps styling such as the colors produced by Html.fromHtml, which a
	 * plain String label would lose.
	 */
	public PayTypeSelectConfirmDialog setOnSureEvent(Spanned text, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(text);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public PayTypeSelectConfirmDialog setOnCancelEvent(MyClickListener listener) {
		listener.setDialog(dialog);
		cancelBtn.setOnClickListener(listener);
		return this;
	}

	public PayTypeSelectConfirmDialog setOnCancelEvent(int resid, MyClickListener listener) {
		listener.setDialog(dialog);
		cancelBtn.setText(resid);
		cancelBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * Like the Spanned version of setOnSureEvent, this keeps any styling in text.
	 */
	public PayTypeSelectConfirmDialog setOnCancelEvent(Spanned text, MyClickListener listener) {
		listener.setDialog(dialog);
		cancelBtn.setText(text);
		cancelBtn.setOnClickListener(listener);
		return this;
	}

	public PayTypeSelectConfirmDialog setOnCancelEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		cancelBtn.setText(text);
		cancelBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * This covers only the back key; touches outside the dialog are governed separately by
	 * setCanceledOnTouchOutside.
	 */
	public PayTypeSelectConfirmDialog setCancelable(boolean b) {
		dialog.setCancelable(b);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public PayTypeSelectConfirmDialog setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);
		return this;
	}
}
