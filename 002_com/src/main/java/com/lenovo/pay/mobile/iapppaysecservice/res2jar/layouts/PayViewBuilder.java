/*
 * Builds a payment screen in code and returns its root view, so no XML layout is needed.
 * buildPayView creates a white vertical LinearLayout. It holds a title block (a blue header row, a
 * 40dp light-blue account bar and a 120dp order card), followed by a ScrollView with a payment
 * button row and a scrolling tip line. Views that must be found later get ids, either looked up by
 * name through ResourceHelper.getId or ResourceUtil.getResId, or given as fixed numbers. Several
 * of these views start GONE and several text views are left empty here. RelativeLayout rules tie
 * siblings together through these ids, so an id must change on the view and on every rule naming
 * it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

/**
 * Holds only the static builder and keeps no state between calls.
 */
public final class PayViewBuilder {
	/**
	 * Each call creates a new view tree tied to act, which is the Context for every view and for
	 * all ResourceHelper and DensityUtil lookups. Nothing is attached to the activity here, so the
	 * caller must set or add the returned view. Two calls give two independent trees that carry
	 * the same ids.
	 */
	public static View buildPayView(Activity act) {
		Activity activity = act;
		ResourceHelper resourceHelper;
		// Root of the tree; its children stack top to bottom in the order they are added: the
		// title block first, then the ScrollView.
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		int pxTop1 = DensityUtil.dpToPx(200, activity);
		LinearLayout titlelayout = new LinearLayout(activity);
		titlelayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, pxTop1));
		titlelayout.setOrientation(LinearLayout.VERTICAL);
		// Blue header row; it holds only the title text view added below.
		RelativeLayout toplayou = new RelativeLayout(activity);
		titlelayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		toplayou.setBackgroundColor(Color.parseColor("#1c8ede"));
		titlelayout.addView(toplayou);
		TextView headery = new TextView(activity);

		RelativeLayout.LayoutParams paramsy = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title gets the fixed id 8755 and no text, so its text can only be set after a lookup
		// by that id. Its 5dp left, top and bottom margins give the blue row its height around the
		// 20sp text.
		headery.setId(8755);
		headery.setTextColor(Color.WHITE);
		headery.setTextSize(20f);
		int s5 = DensityUtil.dpToPx(5, activity);
		int s10 = DensityUtil.dpToPx(10, activity);
		paramsy.leftMargin = s5;
		paramsy.topMargin = s5;
		paramsy.bottomMargin = s5;
		headery.setLayoutParams(paramsy);
		toplayou.addView(headery);
		int p5 = DensityUtil.dpToPx(5, activity);
		int p10 = DensityUtil.dpToPx(10, activity);
		int rlheight = DensityUtil.dpToPx(40, activity);
		RelativeLayout accountlayout = new RelativeLayout(activity);
		// Account bar, 40dp high, with the account group on the left and the balance and charge
		// controls on the right.
		RelativeLayout.LayoutParams params_accoutlayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, rlheight);
		// -1 is RelativeLayout.TRUE, the value expected by rules that take no anchor, such as
		// CENTER_VERTICAL and ALIGN_PARENT_RIGHT. Every anchorless rule below uses the same value.
		params_accoutlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		accountlayout.setLayoutParams(params_accoutlayout);
		accountlayout.setBackgroundColor(Color.parseColor("#c2e7fb"));
		params_accoutlayout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		

		// Left-hand group of the bar: the 账号 label followed by the scrolling account value, 10dp
		// from the left edge.
		RelativeLayout toplayerlayout = new RelativeLayout(activity);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params1.leftMargin = p10;
		toplayerlayout.setLayoutParams(params1);
		resourceHelper = ResourceHelper.getInstance(activity);
		toplayerlayout.setId(ResourceHelper.getId("account_ly"));
		accountlayout.addView(toplayerlayout);

		TextView accountTextView = new TextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		// The label's id comes from a name lookup, and the account value's RIGHT_OF rule below
		// depends on it.
		accountTextView.setId(ResourceHelper.getId("account_label"));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(0, 0, DensityUtil.dpToPx(3, activity), 0);
		accountTextView.setLayoutParams(params2);
		accountTextView.setTextSize(18f);
		accountTextView.setTextColor(Color.parseColor("#0066cc"));
		accountTextView.setText("账号：");
		toplayerlayout.addView(accountTextView);

		// Account value view; the AlwaysMarqueeTextView type is used so the text can scroll.
		AlwaysMarqueeTextView textview = new AlwaysMarqueeTextView(
				activity);
		textview.setTextColor(Color.parseColor("#0066cc"));
		resourceHelper = ResourceHelper.getInstance(activity);
		textview.setId(ResourceHelper.getId("account"));
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(130, activity),LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The anchor here is the constant Id_List.account_label, while the label itself got
		// ResourceHelper.getId("account_label"). RelativeLayout matches anchors by id, so the
		// value sits right of the label only while these two ids are equal.
		params3.addRule(RelativeLayout.RIGHT_OF, Id_List.account_label);
		textview.setLayoutParams(params3);
		// A TextView marquee runs only on a single line and only while the view is selected or
		// focused. A repeat limit of -1 makes it scroll without end, and focusability in touch
		// mode lets it take focus when touched.
		textview.setSingleLine(true);
		textview.setEllipsize(TruncateAt.MARQUEE);

		textview.setMarqueeRepeatLimit(-1);
		textview.setFocusableInTouchMode(true);
		textview.setClickable(true);
		textview.setLinkTextColor(Color.parseColor("#0066cc"));
		// This later call replaces the #0066cc set above, so the account text is drawn in #0c5798.
		textview.setTextColor(Color.parseColor("#0c5798"));
		textview.setTextSize(16f);
		textview.setMaxWidth(DensityUtil.dpToPx(150, activity));

		toplayerlayout.addView(textview);
		
		int w65 = DensityUtil.dpToPx(65, activity);
		int h28 = DensityUtil.dpToPx(28, activity);
		// XW by XH (66 by 33dp) sizes both the charge and the login button.
		int XW = DensityUtil.dpToPx(66, activity);
		int XH = DensityUtil.dpToPx(33, activity);
		
		// Charge button, pinned to the bar's right edge with a 10dp margin. The balance controls
		// to its left are chained off its id.
		Button chargeView = new Button(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		chargeView.setId(ResourceHelper.getId("chargeview"));
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				XW, XH);
		params4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params4.rightMargin = p10;
		chargeView.setLayoutParams(params4);
		chargeView.setText("充值");
		chargeView.setTextColor(Color.WHITE);
		chargeView.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("login_bg"));
		
		accountlayout.addView(chargeView);

		Button loginView = new Button(activity);
		// The login button starts GONE and uses the same right-edge and centering rules as the
		// charge button, so it takes the same slot. If both are visible they overlap.
		loginView.setVisibility(View.GONE);

		loginView.setId(8756);
		RelativeLayout.LayoutParams params5_login = new RelativeLayout.LayoutParams(
				XW, XH);
		params5_login.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params5_login.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params5_login.setMargins(0, p5, p10, p5);
		loginView.setLayoutParams(params5_login);
		loginView.setText("登录");
		loginView.setTextColor(Color.WHITE);
		loginView.setBackgroundDrawable(ResourceHelper
				.getInstance(activity).getNinePatchDrawable("login_bg"));
		accountlayout.addView(loginView);
		
		// The right side of the bar is chained from right to left. The unit text sits left of the
		// charge button, the balance value sits left of the unit's id 8758, and the 余额 label sits
		// left of the balance value. Read left to right, the row is therefore label, amount, unit,
		// button.
		TextView currencyText = new TextView(activity);
		currencyText.setId(8758);
		RelativeLayout.LayoutParams params_currencyText = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		resourceHelper = ResourceHelper.getInstance(activity);
		params_currencyText.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("chargeview"));
		params_currencyText.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params_currencyText.rightMargin = p10;
		currencyText.setLayoutParams(params_currencyText);
		
		currencyText.setTextColor(Color.parseColor("#0066cc"));
		currencyText.setText("V币");

		accountlayout.addView(currencyText);
		
		TextView text_balance_ly = new TextView(activity);

		resourceHelper = ResourceHelper.getInstance(activity);
		text_balance_ly.setId(ResourceHelper.getId("balance_ly"));

		RelativeLayout.LayoutParams params_text_balance_ly = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This anchor is the literal 8758, so it breaks if currencyText's id changes.
		params_text_balance_ly.addRule(RelativeLayout.LEFT_OF, 8758);
		params_text_balance_ly.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		text_balance_ly.setLayoutParams(params_text_balance_ly);
		// The balance value gets no text here; it is drawn in orange at 16sp beside the 18sp
		// labels.
		text_balance_ly.setTextSize(16f);
		text_balance_ly.setTextColor(Color.parseColor("#ff9933"));

		accountlayout.addView(text_balance_ly);
		
		TextView balanceText = new TextView(activity);
		// The balance label gets the fixed id 514.
		balanceText.setId(514);
		RelativeLayout.LayoutParams params_balanceText = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		resourceHelper = ResourceHelper.getInstance(activity);
		params_balanceText.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("balance_ly"));
		params_balanceText.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params_balanceText.rightMargin = p5;
		balanceText.setLayoutParams(params_balanceText);
		balanceText.setText("余额：");
		balanceText.setTextSize(18f);
		balanceText.setTextColor(Color.parseColor("#0066cc"));

		accountlayout.addView(balanceText);

		accountlayout.setVisibility(View.VISIBLE);
		titlelayout.addView(accountlayout);
		
		int imgheight = DensityUtil.dpToPx(120, activity);
		int bottom_minus = DensityUtil.dpToPx(80, activity);
		int regular_pain = DensityUtil.dpToPx(15, activity);
		int re_mar = DensityUtil.dpToPx(10, activity);

		int temp_top1 = DensityUtil.dpToPx(5, activity);
		int layout_top1 = DensityUtil.dpToPx(8, activity);
		int chengdu = DensityUtil.dpToPx(20, activity);
		// Order card: a 120dp gray strip. Its single child, bottomRelativeLayout, fills the strip
		// less 15dp on each side and 8dp at the top, and is drawn with the bg_order_info
		// nine-patch.
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, imgheight));
		relativeLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));

		RelativeLayout bottomRelativeLayout = new RelativeLayout(activity);

		RelativeLayout.LayoutParams tempbottomRela = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tempbottomRela.leftMargin = regular_pain;
		tempbottomRela.rightMargin = regular_pain;
		tempbottomRela.topMargin = layout_top1;
		bottomRelativeLayout.setLayoutParams(tempbottomRela);
		bottomRelativeLayout.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("bg_order_info"));
		relativeLayout.addView(bottomRelativeLayout);

		// App icon: a 57dp square, 35dp from the left and 15dp from the top of the card.
		// CENTER_CROP fills the square and crops any overflow.
		ImageView appIcon = new ImageView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		appIcon.setId(ResourceHelper.getId("app_icon"));
		int XW6 = DensityUtil.dpToPx(57, activity);
		int XW7 = DensityUtil.dpToPx(35, activity);
		RelativeLayout.LayoutParams app = new RelativeLayout.LayoutParams(XW6,
				XW6);
		app.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		app.leftMargin = XW7;
		app.topMargin = regular_pain;

		appIcon.setLayoutParams(app);
		appIcon.setScaleType(ScaleType.CENTER_CROP);
		appIcon.setImageDrawable(ResourceHelper.getInstance(
				activity).getDrawable("pay_icon"));
		bottomRelativeLayout.addView(appIcon);

		// Charge point name, placed right of the icon with 10dp left and top margins and left
		// empty here.
		TextView chargePointTv = new TextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		chargePointTv.setId(ResourceHelper.getId("chargepoint_tv"));

		RelativeLayout.LayoutParams params_chargePointTv = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		resourceHelper = ResourceHelper.getInstance(activity);
		params_chargePointTv.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getId("app_icon"));
		params_chargePointTv.leftMargin = re_mar;
		params_chargePointTv.topMargin = re_mar;
		chargePointTv.setLayoutParams(params_chargePointTv);
		chargePointTv.setTextSize(18f);
		chargePointTv.setTextColor(Color.parseColor("#333333"));

		bottomRelativeLayout.addView(chargePointTv);

		// Fee group with the fixed id 24, right of the icon and below the charge point name.
		// Inside it, the label with id 25 is the anchor for the props area, the hidden prompt and
		// the divider.
		RelativeLayout tempspan = new RelativeLayout(activity);
		tempspan.setId(24);
		RelativeLayout.LayoutParams tempparams_span = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_span.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getId("app_icon"));
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_span.addRule(RelativeLayout.BELOW, ResourceHelper.getId("chargepoint_tv"));
		tempparams_span.leftMargin = re_mar;
		tempspan.setLayoutParams(tempparams_span);
		bottomRelativeLayout.addView(tempspan);
		
		TextView ztextview = new TextView(activity);

		ztextview.setId(25);
		ztextview.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		ztextview.setTextSize(16f);
		ztextview.setTextColor(Color.parseColor("#666666"));
		ztextview.setText("资        费: ");

		tempspan.addView(ztextview);
		RelativeLayout propsLayout =new RelativeLayout(activity);
		// Added before its params exist, so it first gets the parent's default params; the
		// setLayoutParams call below replaces them.
		tempspan.addView(propsLayout);
		propsLayout.setClickable(true);
		
		propsLayout.setId(32);
		// The props area starts right of the 资费 label (id 25) and runs to the fee group's edge
		// less 5dp. It is clickable and has a transparent background.
		RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_layout.addRule(RelativeLayout.RIGHT_OF, 25);
		params_layout.rightMargin =  p5;
		propsLayout.setLayoutParams(params_layout);
		propsLayout.setBackgroundResource(android.R.color.transparent);

		TextView textprops = new TextView(activity);
		RelativeLayout.LayoutParams params_textprops = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text starts at the props area's left edge and stops 5dp before the icon1 image. The
		// framework ids text1 and icon1 only need to be unique within propsLayout.
		params_textprops.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params_textprops.addRule(RelativeLayout.LEFT_OF, android.R.id.icon1);
		params_textprops.setMargins(0, 0, p5, 0);
		textprops.setLayoutParams(params_textprops);

		textprops.setId(android.R.id.text1);
		textprops.setGravity(Gravity.LEFT);
		textprops.setSingleLine(true);
		textprops.setEllipsize(TruncateAt.MARQUEE);
		textprops.setTextColor(Color.parseColor("#0c5798"));
		textprops.setTextSize(17f);
		propsLayout.addView(textprops);

		ImageView image = new ImageView(activity);
		// The image reports propsLayout's drawable states, such as pressed, so its background
		// follows taps on the clickable props area.
		image.setDuplicateParentStateEnabled(true);
		
		propsLayout.addView(image);
		image.setId(android.R.id.icon1);
		
		int imageWidthAndHeightP	=	DensityUtil.dpToPx(17, activity);
		RelativeLayout.LayoutParams params_image = new RelativeLayout.LayoutParams(
				imageWidthAndHeightP,imageWidthAndHeightP);

		// Margins and the right-edge rule are set on the params object after it is attached. The
		// view holds that same object, so the changes take effect at the next layout pass.
		image.setLayoutParams(params_image);
		params_image.setMargins(p5, 0, p5, 0);
		params_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		
		image.setBackgroundDrawable(ButtonStyles.createPaySprButton(activity));

		
		// The prompt (id 33) uses the same RIGHT_OF 25 anchor as the props area and starts GONE,
		// so it occupies the props area's slot whenever it is shown.
		TextView haveprompt = new TextView(activity);
		RelativeLayout.LayoutParams params_haveprompt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_haveprompt.addRule(RelativeLayout.RIGHT_OF, 25);
		haveprompt.setLayoutParams(params_haveprompt);
		haveprompt.setId(33);
		haveprompt.setTextSize(17f);
		haveprompt.setVisibility(View.GONE);
		haveprompt.setTextColor(Color.parseColor("#0c5798"));
		tempspan.addView(haveprompt);
		
		View temp_line1 = new View(activity);
		// Divider under the label. The height of 1 is in raw pixels, not passed through dpToPx, so
		// the line stays one pixel thick on every screen density.
		RelativeLayout.LayoutParams params_temp_line1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		params_temp_line1.addRule(RelativeLayout.BELOW, 25);
		params_temp_line1.setMargins(0, 0, re_mar, 0);
		temp_line1.setLayoutParams(params_temp_line1);
		
		temp_line1.setBackgroundColor(Color.parseColor("#c2c2c2"));

		tempspan.addView(temp_line1);
		
		// Horizontal fee row below the fee group (anchored by tempspan's id 24). It reads 应付金额,
		// price, 元, then the nested row below.
		LinearLayout layout_fee_ly	=	new LinearLayout(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		layout_fee_ly.setId(ResourceHelper.getId("fee_ly"));
		RelativeLayout.LayoutParams params_layout_fee_ly = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		resourceHelper = ResourceHelper.getInstance(activity);
		params_layout_fee_ly	.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getId("app_icon"));
		params_layout_fee_ly	.addRule(RelativeLayout.BELOW,tempspan.getId());
		params_layout_fee_ly.leftMargin = re_mar;
		
		layout_fee_ly.setLayoutParams(params_layout_fee_ly);
		layout_fee_ly.setOrientation(LinearLayout.HORIZONTAL);
		bottomRelativeLayout.addView(layout_fee_ly);
		
		TextView textView	=	new TextView(activity);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		textView.setTextSize(14f);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setText("应付金额：");
		layout_fee_ly.addView(textView);
		
		// Price value, left empty here; it is 20sp orange between the two 666666-colored labels.
		TextView priceTv = new TextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		priceTv.setId(ResourceHelper.getId("price_tv"));
		priceTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		priceTv.setTextSize(20f);
		priceTv.setTextColor(Color.rgb(255, 120, 0));
		layout_fee_ly.addView(priceTv);
		
		TextView yuanTextView	=	new TextView(activity);
		yuanTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		yuanTextView.setTextSize(16f);
		yuanTextView.setTextColor(Color.parseColor("#666666"));	
		yuanTextView.setText("元");
		layout_fee_ly.addView(yuanTextView);
		
		// Nested row added last in the fee row. Its label and unit text come from the
		// apay_price_tv_3 and price_unit string resources, looked up by name, and its value view
		// price_aibeibi_tv is left empty.
		LinearLayout layout_aibeibi_price_ly = new LinearLayout(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		layout_aibeibi_price_ly.setId(ResourceHelper.getId("aibeibi_price_ly"));
		layout_aibeibi_price_ly.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		layout_aibeibi_price_ly.setVisibility(View.VISIBLE);
		layout_aibeibi_price_ly.setOrientation(LinearLayout.HORIZONTAL);
		layout_fee_ly.addView(layout_aibeibi_price_ly);
		
		TextView aipriceTV	=	new TextView(activity);
		aipriceTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		aipriceTV.setTextSize(16f);
		aipriceTV.setTextColor(Color.parseColor("#666666"));	
		resourceHelper = ResourceHelper.getInstance(activity);
		aipriceTV.setText(ResourceHelper.getString("apay_price_tv_3"));
		layout_aibeibi_price_ly.addView(aipriceTV);
		
		TextView priceaibebiTv = new TextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		priceaibebiTv.setId(ResourceHelper.getId("price_aibeibi_tv"));
		priceaibebiTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		priceaibebiTv.setTextSize(20f);
		priceaibebiTv.setTextColor(Color.rgb(255, 120, 0));
		layout_aibeibi_price_ly.addView(priceaibebiTv);
		
		TextView aipriceTV2	=	new TextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		aipriceTV2.setId(ResourceHelper.getId("price_unit"));
		aipriceTV2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		aipriceTV2.setTextSize(20f);
		aipriceTV2.setTextColor(Color.parseColor("#666666"));
		resourceHelper = ResourceHelper.getInstance(activity);
		aipriceTV2.setText(ResourceHelper.getString("price_unit"));
		layout_aibeibi_price_ly.addView(aipriceTV2);
		
		
		// Adding the card after the account bar fixes the title block order: header, account bar,
		// order card.
		titlelayout.addView(relativeLayout);

		layout.addView(titlelayout);
		// A ScrollView accepts a single direct child, so all lower content goes into
		// layout_center_ly.
		ScrollView scrollview = new ScrollView(activity);
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.addView(scrollview);

		LinearLayout layout_center_ly = new LinearLayout(activity);
		layout_center_ly.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout_center_ly.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(layout_center_ly);
		
		// Payment row, 86dp high. Its pay controls start GONE; only the more-pay button and the
		// rows below are visible at first.
		int pay_account_layout_h2 = DensityUtil.dpToPx(86, activity);
		RelativeLayout  relativeLayout_r =new RelativeLayout(activity);
		relativeLayout_r.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				pay_account_layout_h2));
		
		int pay_account_layout_h3 = DensityUtil.dpToPx(30, activity);
		int pay_account_layout_top2 = DensityUtil.dpToPx(35, activity);
		int pay_account_layout_righ2 = DensityUtil.dpToPx(20, activity);

		RelativeLayout.LayoutParams tempbottomRela_r = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,pay_account_layout_h3);
		tempbottomRela_r.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
		tempbottomRela_r.setMargins(pay_account_layout_top2, 0, pay_account_layout_righ2, 0);
		
		
		// Shared sizes for the payment row: 60dp control height, 15dp top margin, and 20dp side
		// margin, which morePay also uses.
		final int payBtnWH = DensityUtil.dpToPx(60, activity);
		final int payBtnTopMargin = DensityUtil.dpToPx(15, activity);
		final int payBtnLeftMargin = DensityUtil.dpToPx(20, activity);
		final int moreBtnLeftMargin = DensityUtil.dpToPx(5, activity);
		
		// Pay button strip, id 20. Its FILL_PARENT width is cut by ALIGN_PARENT_LEFT and LEFT_OF
		// more_pay, so it spans from the left edge to the more-pay button. It is bottom-aligned:
		// 60dp plus a 15dp top margin uses 75 of the 86dp.
		RelativeLayout payBtnContainer = new RelativeLayout(activity);
		payBtnContainer.setId(20);
		RelativeLayout.LayoutParams params_payBtnContainer = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, payBtnWH);
		params_payBtnContainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		resourceHelper = ResourceHelper.getInstance(activity);
		// The more_pay id is named before morePay is created. RelativeLayout resolves anchors when
		// it lays out, so this works once the sibling has been added.
		params_payBtnContainer.addRule(RelativeLayout.LEFT_OF,ResourceHelper.getId("more_pay"));
		params_payBtnContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		
		params_payBtnContainer.setMargins(payBtnLeftMargin,payBtnTopMargin,payBtnLeftMargin,0);
		
		payBtnContainer.setLayoutParams(params_payBtnContainer);
		payBtnContainer.setBackgroundColor(Color.parseColor("#1c8ede"));
		relativeLayout_r.addView(payBtnContainer);
		payBtnContainer.setVisibility(View.GONE);
		
		// Pay label, centered in the strip and left empty here.
		TextView payBtn = new TextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		payBtn.setId(ResourceHelper.getId("pay_btn"));
		RelativeLayout.LayoutParams params_payBtn = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_payBtn.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		payBtn.setLayoutParams(params_payBtn);
		payBtn.setTextColor(Color.WHITE);
		payBtn.setTextSize(16f);
		payBtnContainer.addView(payBtn);
		
		
		// First-pay container: a horizontal row 66dp high that ends left of more_pay and starts
		// GONE.
		LinearLayout firstPaylayout = new LinearLayout(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		firstPaylayout.setId(ResourceHelper.getId("first_pay_btn_ly"));

		RelativeLayout.LayoutParams tempparams_firstPaylayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(66, activity));
		tempparams_firstPaylayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_firstPaylayout.addRule(RelativeLayout.BELOW, ResourceHelper.getId("fee_ly"));
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_firstPaylayout.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("more_pay"));
		firstPaylayout.setLayoutParams(tempparams_firstPaylayout);
		firstPaylayout.setVisibility(View.GONE);
		
		// These margins, 20dp left, 17dp top and 15dp right, are applied through the params object
		// the view already holds.
		tempparams_firstPaylayout.setMargins(payBtnLeftMargin,DensityUtil.dpToPx(17,activity),regular_pain,0);
		firstPaylayout.setOrientation(LinearLayout.HORIZONTAL);
		
		relativeLayout_r.addView(firstPaylayout);


		// The bank card view comes from BankCardView. Its id is taken from ResourceUtil.getResId,
		// not from the ResourceHelper.getId lookup used for the other views.
		View apy_yjzf_btn = BankCardView.createBankCardView(activity);

		
		apy_yjzf_btn.setId(ResourceUtil.getResId("apy_yjzf_btn"));
		
		// 390dp wide and 60dp high, ending left of more_pay with a 17dp top and 10dp right margin;
		// it starts GONE.
		RelativeLayout.LayoutParams tempparams_apy_yjzf_btn = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(390, activity), payBtnWH);
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_apy_yjzf_btn.addRule(RelativeLayout.BELOW, ResourceHelper.getId("fee_ly"));
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_apy_yjzf_btn.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("more_pay"));
		
		tempparams_apy_yjzf_btn.setMargins(0,
				DensityUtil.dpToPx(17, activity), 
				DensityUtil.dpToPx(10, activity),
				0);
		apy_yjzf_btn.setLayoutParams(tempparams_apy_yjzf_btn);
		apy_yjzf_btn.setVisibility(View.GONE);
		relativeLayout_r.addView(apy_yjzf_btn);
		
		// More-pay button: a 50dp square at the bottom right, 20dp from the edge. It is the one
		// control in this row visible from the start, and the other controls anchor to its id.
		Button morePay = new Button(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		morePay.setId(ResourceHelper.getId("more_pay"));
		int W50 = DensityUtil.dpToPx(50, activity);
		int W4 = DensityUtil.dpToPx(4, activity);
		RelativeLayout.LayoutParams params_morePay = new RelativeLayout.LayoutParams(
				W50, W50);
		params_morePay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		params_morePay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		params_morePay.setMargins(0, 0, payBtnLeftMargin, 0);
		morePay.setLayoutParams(params_morePay);
		// Zero padding lets the two-line 更多/支付 text fit inside the 50dp square.
		morePay.setPadding(0, 0, 0, 0);
		morePay.setTextColor(Color.WHITE);
		morePay.setTextSize(16f);
		morePay.setText("更多\n支付");
		morePay.setBackgroundDrawable(ButtonStyles.createColorStateList(Color
				.parseColor("#1c8ede"), Color.parseColor("#0294fb")));
		relativeLayout_r.addView(morePay);
		
		ImageView promotionIV = new ImageView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		promotionIV.setId(ResourceHelper.getId("cheap"));
		
		// The badge is 25dp square, sits above more_pay and is aligned to its right edge. The row
		// has 86 - 50 = 36dp above the button, enough room for it. It starts GONE.
		int W15 = DensityUtil.dpToPx(25, activity);
		
		RelativeLayout.LayoutParams tempparams_promotionIV = new RelativeLayout.LayoutParams(
				W15, W15);
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_promotionIV.addRule(RelativeLayout.ALIGN_RIGHT,ResourceHelper.getId("more_pay"));
		resourceHelper = ResourceHelper.getInstance(activity);
		tempparams_promotionIV.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("more_pay"));
		promotionIV.setLayoutParams(tempparams_promotionIV);
		promotionIV.setVisibility(View.GONE);
		promotionIV.setImageDrawable(ResourceHelper.getInstance(activity)
				.getDrawable("apay_cheap"));
	
		relativeLayout_r.addView(promotionIV);
		layout_center_ly.addView(relativeLayout_r);

		// Tip row: a 20dp icon (fixed id 8757, 25dp left margin) followed by a scrolling line of
		// text, 5dp below the payment row.
		LinearLayout cp_linea = new LinearLayout(activity);
		LinearLayout.LayoutParams params_cp_linea = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params_cp_linea.topMargin	=	DensityUtil.dpToPx(5, activity);
		cp_linea.setLayoutParams(params_cp_linea);
		cp_linea.setOrientation(LinearLayout.HORIZONTAL);
		ImageView imageCP = new ImageView(activity);
		imageCP.setId(8757);
		int iconCP = DensityUtil.dpToPx(20, activity);
		LinearLayout.LayoutParams cpParams = new LinearLayout.LayoutParams(iconCP, iconCP);
		cpParams.leftMargin = DensityUtil.dpToPx(25, activity);
		imageCP.setLayoutParams(cpParams);
		imageCP.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_tips"));

		cp_linea.addView(imageCP);
		
		AlwaysMarqueeTextView cpTips = new AlwaysMarqueeTextView(activity);
		resourceHelper = ResourceHelper.getInstance(activity);
		cpTips.setId(ResourceHelper.getId("cp_tip"));
		LinearLayout.LayoutParams params_cpTips = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cpTips.setLayoutParams(params_cpTips);
		// The 5dp left margin is set after attaching the params and takes effect through the
		// shared object.
		params_cpTips.leftMargin	=	DensityUtil.dpToPx(5, activity);
		
		cpTips.setTextSize(14f);
		cpTips.setEllipsize(TruncateAt.MARQUEE);
		
		resourceHelper = ResourceHelper.getInstance(activity);
		// The tip text is read from the pay_bbs string resource. Like the account value, it
		// scrolls on a single line when it has focus.
		cpTips.setText(ResourceHelper.getString("pay_bbs"));
		cpTips.setSingleLine(true);
		cpTips.setTextColor(Color.parseColor("#783e0f"));
		cp_linea.addView(cpTips);
		
		layout_center_ly.addView(cp_linea);
		
		// Only the root is returned; other views are reached through the ids assigned above.
		return layout;
	}
}
