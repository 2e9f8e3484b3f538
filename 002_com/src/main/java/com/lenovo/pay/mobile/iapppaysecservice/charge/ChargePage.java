/*
 * Builds and drives a recharge screen. createRootLayout assembles the view tree in code: title
 * bar, tip card, denomination grid, custom-amount row and a bottom pay button. onContentReady then
 * finds those views by id, fills the grid from a colon-separated preference string and wires the
 * listeners. The grid and the amount field share selection state: selectedIndex is the highlighted
 * cell or -1, customAmountMode marks the typed amount as in use, and amountCents holds the cents
 * that PayClickListener later charges. updateAmountText renders the coin preview through
 * ChargeView's discount helpers. startAliCharge and startTenpayCharge hand amountCents and the
 * current order id to the payment callbacks.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.LabelEditRow;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout2;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

import java.util.ArrayList;

public final class ChargePage extends BasePage {
	private View denoContainer;
	private MyGridView denoGrid;
	private Button payButton;
	private TextView tipText;
	private com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter denoAdapter;
	/**
	 * Grid captions, one per denomination in preference order, each with the yuan sign appended.
	 */
	private ArrayList denoLabels;
	/**
	 * Denomination values in yuan as Integer. The grid click listener reads them by cell position.
	 */
	private ArrayList denoValues;
	/**
	 * Looked up only when payType is not 3, so for that type it stays unassigned.
	 */
	EditText amountInput;
	/**
	 * Amount to charge in cents. It is set from the first denomination, on each grid click, and by
	 * checkAmount when validating typed input.
	 */
	int amountCents;
	/**
	 * Coin count computed by updateAmountText for non-zero amounts and passed to the payment
	 * actions by PayClickListener.
	 */
	int coinAmount;
	/**
	 * Picks the denomination source and the pay flow: 3 hides the custom row and reads the
	 * charge_yinlian list, and 5 applies a minimum. PayClickListener branches on 1 to 5.
	 */
	int payType;
	private int channelId;
	/**
	 * Becomes true when the amount field gains focus, and false again after a grid click.
	 */
	boolean customAmountMode;
	/**
	 * Minimum in yuan, set only for payType 5; otherwise it stays 0.
	 */
	int minAmount;
	/**
	 * Starts at 0 to match the first cell, which gets highlighted after layout. It becomes -1
	 * while the custom field is in use.
	 */
	int selectedIndex;

	/**
	 * The superclass receives the root view built statically; widget lookups wait until
	 * onContentReady.
	 */
	public ChargePage(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage paramBasePage, String title, int payType, int channelId) {
		super(paramBasePage, title, createRootLayout(paramBasePage.controller.activity));
		this.selectedIndex = 0;
		this.denoLabels = new ArrayList();
		this.denoValues = new ArrayList();
		this.customAmountMode = false;
		this.amountCents = 0;
		this.coinAmount = 0;
		this.payType = payType;
		this.channelId = channelId;
	}

	/**
	 * Tags pieces with the ids onContentReady later reads: pay_charge_tip, warn, grid,
	 * pay_charge_btn, and deno, which holds the LabelEditRow whose tv and et children are looked
	 * up there.
	 */
	private static RelativeLayout createRootLayout(Activity paramActivity) {
		RelativeLayout localRelativeLayout1 = new RelativeLayout(paramActivity);
		// Throughout, -1 and -2 in layout params are MATCH_PARENT and WRAP_CONTENT.
		localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		localRelativeLayout1.setBackgroundColor(Color.parseColor("#e1e1e1"));
		FrameLayout localFrameLayout1 = new FrameLayout(paramActivity);
		localFrameLayout1.setId(Id_List.common_titlebar);
		localFrameLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		localRelativeLayout1.addView(localFrameLayout1);
		FrameLayout localFrameLayout2 = new FrameLayout(paramActivity);

		// ResourceHelper.getInstance is called ahead of each static ResourceHelper lookup in this
		// file, with its result unused.
		ResourceHelper.getInstance(paramActivity);
		localFrameLayout2.setId(ResourceHelper.getId("titlebar"));
		localFrameLayout2.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		View localView = TitleBarLayout2.buildView(paramActivity);
		localFrameLayout2.addView(localView);
		localFrameLayout2.setBackgroundColor(Color.parseColor("#1c8ede"));
		localFrameLayout1.addView(localFrameLayout2);
		ScrollView localScrollView = new ScrollView(paramActivity);
		RelativeLayout.LayoutParams localLayoutParams1;
		// Both names point to one params object, so rules added through either apply to the scroll
		// view.
		RelativeLayout.LayoutParams localLayoutParams = localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);

		ResourceHelper.getInstance(paramActivity);
		// The scroll view sits between the title bar and the bottom pay button.
		localLayoutParams.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("pay_charge_btn"));

		ResourceHelper.getInstance(paramActivity);
		localLayoutParams1.addRule(RelativeLayout.BELOW, ResourceHelper.getId("common_titlebar"));
		if (!PayConfig.fullScreen) {
			// With the 45dp top margin, content starts 45dp below the top when not full screen.
			localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			localLayoutParams1.setMargins(0, DensityUtil.dpToPx(45.0F, paramActivity), 0, 0);
		}
		localScrollView.setLayoutParams(localLayoutParams1);
		localScrollView.setScrollbarFadingEnabled(false);
		localRelativeLayout1.addView(localScrollView);
		LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
		localLinearLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		// Orientation 1 is VERTICAL.
		localLinearLayout1.setOrientation(1);
		localScrollView.addView(localLinearLayout1);
		LinearLayout localLinearLayout2 = new LinearLayout(paramActivity);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
		localLinearLayout2.setOrientation(1);
		int i = DensityUtil.dpToPx(10.0F, paramActivity);
		int j = DensityUtil.dpToPx(5.0F, paramActivity);
		localLinearLayout2.setPadding(i, j, i, 0);
		localLinearLayout2.setLayoutParams(localLayoutParams2);
		localLinearLayout1.addView(localLinearLayout2);
		RelativeLayout localRelativeLayout2 = new RelativeLayout(paramActivity);
		localRelativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
		localLinearLayout2.addView(localRelativeLayout2);
		DensityUtil.dpToPx(3.0F, paramActivity);
		int m = DensityUtil.dpToPx(80.0F, paramActivity);
		LinearLayout localLinearLayout3 = new LinearLayout(paramActivity);
		// The fixed id 3 lets the warn text anchor below this 80dp card through
		// RelativeLayout.BELOW.
		localLinearLayout3.setId(3);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, m);
		localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		localLayoutParams3.setMargins(j, i, j, 0);
		localLinearLayout3.setLayoutParams(localLayoutParams3);
		localLinearLayout3.setBackgroundDrawable(ResourceHelper.getInstance(paramActivity).getNinePatchDrawable("bg_order_info"));
		localRelativeLayout2.addView(localLinearLayout3);
		TextView localTextView1 = new TextView(paramActivity);
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-2, -1);
		localTextView1.setTextSize(15.0F);
		localLayoutParams4.gravity = Gravity.CENTER_VERTICAL;
		int n = DensityUtil.dpToPx(15.0F, paramActivity);
		localLayoutParams4.setMargins(n, n, 0, 0);
		localTextView1.setLayoutParams(localLayoutParams4);
		localTextView1.setId(Id_List.pay_charge_tip);
		localTextView1.setTextColor(Color.parseColor("#333333"));
		localLinearLayout3.addView(localTextView1);
		TextView localTextView2 = new TextView(paramActivity);
		
		ResourceHelper.getInstance(paramActivity);
		localTextView2.setId(ResourceHelper.getId("warn"));
		RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		localLayoutParams5.addRule(RelativeLayout.BELOW, 3);
		localLayoutParams5.setMargins(i, j, 0, 0);
		localTextView2.setLayoutParams(localLayoutParams5);
		localTextView2.setTextSize(15.0F);
		localTextView2.setTextColor(Color.parseColor("#575757"));
		localRelativeLayout2.addView(localTextView2);
		MyGridView localMyGridView = new MyGridView(paramActivity);
		
		ResourceHelper.getInstance(paramActivity);
		localMyGridView.setId(ResourceHelper.getId("grid"));
		int i1 = DensityUtil.dpToPx(85.0F, paramActivity);
		int i2 = DensityUtil.dpToPx(2.0F, paramActivity);
		localMyGridView.setColumnWidth(i1);
		localMyGridView.setHorizontalSpacing(i2);
		localMyGridView.setVerticalSpacing(j);
		// -1 is GridView.AUTO_FIT, so as many 85dp columns are laid out as fit the width.
		localMyGridView.setNumColumns(-1);
		// With a transparent selector, selection shows only through highlightView and the gray
		// border set on cell views.
		localMyGridView.setSelector(ShapeDrawables.createTransparentBackground());
		LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, -2);
		localLayoutParams6.setMargins(i, i, 0, 0);
		localMyGridView.setLayoutParams(localLayoutParams6);
		localLinearLayout2.addView(localMyGridView);
		FrameLayout localFrameLayout3 = new FrameLayout(paramActivity);
		
		ResourceHelper.getInstance(paramActivity);
		localFrameLayout3.setId(ResourceHelper.getId("deno"));
		DensityUtil.dpToPx(13.0F, paramActivity);
		localFrameLayout3.setPadding(j, 0, 0, 0);
		localFrameLayout3.setBackgroundDrawable(ShapeDrawables.createWhiteBorderBackground());
		LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-2, -2);
		localLayoutParams7.setMargins(i, j, 0, 0);
		// The custom-amount row; onContentReady finds its tv caption and et field by id.
		View localView2 = LabelEditRow.createLabelEditRow(paramActivity);
		localFrameLayout3.addView(localView2);
		localLinearLayout2.addView(localFrameLayout3, localLayoutParams7);
		Button localButton = new Button(paramActivity);
		
		ResourceHelper.getInstance(paramActivity);
		localButton.setId(ResourceHelper.getId("pay_charge_btn"));
		localButton.setTextSize(20.0F);
		localButton.setText("支付");
		localButton.setTextColor(Color.WHITE);
		int i4 = DensityUtil.dpToPx(7.0F, paramActivity);
		localButton.setPadding(i4, i4, i4, i4);
		localButton.setBackgroundDrawable(ButtonStyles.createConfirmButton(paramActivity));
		int i5 = DensityUtil.dpToPx(40.0F, paramActivity);
		RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-1, i5);
		localLayoutParams8.setMargins(i, i4, i, i);
		// The pay button is pinned to the bottom edge.
		localLayoutParams8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		localRelativeLayout1.addView(localButton, localLayoutParams8);
		return localRelativeLayout1;
	}
	
	/**
	 * Nothing is refreshed on show; all setup happens in onContentReady.
	 */
	public final void onShow() {

	}

	/**
	 * Runs once the root view is available. It chooses the denomination list by payType, fills and
	 * preselects the grid, installs the grid, field and button listeners, and shows the preview
	 * for the first denomination. The listeners rely on tipText, denoGrid and, unless payType is
	 * 3, amountInput being set here.
	 */
	@Override
	protected final void onContentReady(View parent) {

		this.tipText = ((TextView) parent.findViewById(Id_List.pay_charge_tip));
		
		TextView localTextView = (TextView) parent.findViewById(ResourceUtil.getId("warn"));

		ResourceHelper.getInstance(this.host.controller.activity);
		localTextView.setText(ResourceHelper.getString("pay_charge_input_tip", new Object[0]));
		this.denoContainer = parent.findViewById(ResourceUtil.getId("deno"));
		TextView denoText = (TextView) this.denoContainer.findViewById(ResourceUtil.getId("tv"));
		this.denoGrid = ((MyGridView) parent.findViewById(ResourceUtil.getId("grid")));
		// The default list for payTypes other than 3 and 5. Values are yuan separated by colons,
		// e.g. "10:50:100".
		String chargeDeno = this.host.controller.prefs.getString("charge_input_deno_array", "");
		// Type 3 has no custom amount: the row is hidden and amountInput is never assigned.
		if (this.payType == 3) {
			this.denoContainer.setVisibility(View.GONE);
			chargeDeno = this.host.controller.prefs.getString("charge_yinlian_deno_array", "");
		}
		if (this.payType == 5) {
			chargeDeno = this.host.controller.prefs.getString("charge_deno_array", "");
			// chargePrice is in cents, so 1999 gives minAmount 19 by integer division.
			this.minAmount = (this.host.controller.chargePrice / 100);
		}
		
		if (!TextUtils.isEmpty(chargeDeno)) {
			String[] demoArray = chargeDeno.split(":");
			// Only type 5 filters. With minAmount 19, the list "10:20:50" keeps 20 and 50.
			if (this.payType == 5) {
				for (String s: demoArray) {
					if (Integer.valueOf(s).intValue() >= this.minAmount) {
						this.denoLabels.add(s + "元");
						try {
							this.denoValues.add(Integer.valueOf(Integer.parseInt(s)));
						} catch (Exception e) {
							Logger.error("input charge deno " + e.toString());
						}
					}
				}
			} else  {
				for (String s: demoArray) {
					this.denoLabels.add(s + "元");
					try {
						this.denoValues.add(Integer.valueOf(Integer.parseInt(s)));
					} catch (Exception e) {
						Logger.error("input charge deno " + e.toString());
					}
				}
			}
		}
		// With no denominations, a toast states the minimum and the grid stays empty. amountCents
		// stays 0 until checkAmount sets it from typed input.
		if ((this.denoLabels != null ) && ( this.denoLabels.size() > 0)) {
			this.denoAdapter = new com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter(this.host.controller, this.denoLabels);
			this.denoGrid.setAdapter(this.denoAdapter);
			// Posted so it runs after the grid has created its child views, since getChildAt(0)
			// has nothing before layout. It highlights the cell matching selectedIndex 0.
			new Handler().post(new  Runnable() {

				public final void run() {
					View denoView = ChargePage.this.denoGrid.getChildAt(0);
					View borderView = denoView.findViewById(ResourceUtil.getId("btn"));
					TextView denoText = (TextView)denoView.findViewById(ResourceUtil.getId("text"));
					ChargePage.highlightView(borderView);
					denoText.setTextColor(Color.parseColor("#ffffff"));
				}

			});
		} else {
			Toast.makeText(this.host.controller.activity, "当前起付金额为：" + this.minAmount+"暂无可选金额!", 0).show();
		}
		// A grid tap switches to preset mode. It clears the typed amount, greys the old cell,
		// highlights the tapped one and stores value × 100 in amountCents, so 50 yuan becomes 5000
		// cents.
		this.denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView view, View parent, int position, long id) {
            	ChargePage.this.customAmountMode = false;
            	// Moving focus off the amount field lets the field's focus listener fire again on
            	// a later tap.
            	ChargePage.this.denoGrid.requestFocus();
            	if (ChargePage.this.payType != 3) {
            		// Clearing the text fires the text watcher, which resets the preview to 0
            		// before the lines below set it again.
            		ChargePage.this.amountInput.setText("");
            	}
                // After the field took focus, selectedIndex is -1 and there is no old cell to
                // reset.
                if (ChargePage.this.selectedIndex != -1) {
                    View unSelectParent = ChargePage.this.denoGrid.getChildAt(ChargePage.this.selectedIndex);
                    View borderView = unSelectParent.findViewById(ResourceUtil.getId("btn"));
                    TextView grayText = (TextView)unSelectParent.findViewById(ResourceUtil.getId("text"));
                    Activity activity = ChargePage.this.host.controller.activity;
                    borderView.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
                    grayText.setTextColor(Color.parseColor("#535353"));
                }
            	
            	
            	View selectParent = ChargePage.this.denoGrid.getChildAt(position);
    			View borderView = selectParent.findViewById(ResourceUtil.getId("btn"));
    			TextView denoText = (TextView) selectParent.findViewById(ResourceUtil.getId("text"));

    			ChargePage.highlightView(borderView);
    			denoText.setTextColor(Color.parseColor("#ffffff"));
    			ChargePage.this.selectedIndex = position;
    			float amount = ((Integer)ChargePage.this.denoValues.get(position)).intValue()*100;
    			ChargePage.this.updateAmountText((int)amount);
    			ChargePage.this.amountCents = (int)amount;
            }
        });
		if (this.payType != 3) {
			View editParent = parent.findViewById(ResourceUtil.getId("deno"));
			this.amountInput = ((EditText) editParent.findViewById(ResourceUtil.getId("et")));
			if (this.payType == 5) {
				if (this.minAmount > 0) {
					this.amountInput.setHint("最低充值金额"+this.minAmount+"元");
				}
			}
			// Gaining focus enters custom mode. The preview resets to 0, the highlighted cell is
			// greyed, and selectedIndex becomes -1, which makes PayClickListener validate the
			// typed amount.
			this.amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            	public final void onFocusChange(View view, boolean hasFocus) {
            		if (hasFocus) {
            			ChargePage.this.customAmountMode = true;
                        ChargePage.this.updateAmountText(0);
                        if (ChargePage.this.selectedIndex != -1 && ChargePage.this.denoGrid.getChildAt(ChargePage.this.selectedIndex) != null) {
                            View unSelectParent = ChargePage.this.denoGrid.getChildAt(ChargePage.this.selectedIndex);
                            View borderView = unSelectParent.findViewById(ResourceUtil.getId("btn"));
                            TextView grayText = (TextView)unSelectParent.findViewById(ResourceUtil.getId("text"));
                            Activity activity = ChargePage.this.host.controller.activity;
                            borderView.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
                            grayText.setTextColor(Color.parseColor("#535353"));
                        }
                        ChargePage.this.selectedIndex = -1;
            		}
            		
            	}

            	
            });
			// Allows at most five characters, digits only, so whole yuan up to 99999. checkAmount
			// still rejects anything above 1000.
			this.amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
			this.amountInput.setSingleLine(true);
			this.amountInput.setKeyListener(new NumberKeyListener() {
				protected final char[] getAcceptedChars() {
					return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
				}

				public final int getInputType() {
					// 2 is InputType.TYPE_CLASS_NUMBER.
					return 2;
				}

			});
		}
		// Set even for type 3, where the row holding this caption is hidden.
		denoText.setText(ResourceUtil.getString("pay_other_deno"));

		this.payButton = ((Button) parent.findViewById(ResourceUtil.getId("pay_charge_btn")));
		this.payButton = ((Button) parent.findViewById(ResourceUtil.getId("pay_charge_btn")));

		Button btn = this.payButton;
		ResourceHelper.getInstance(this.host.controller.activity);
		btn.setText(	ResourceHelper.getString("pay_charge_btn_text", ResourceUtil.getValue("pay_v_name")));
		// Preselects the first denomination so the preview and amountCents match the cell the
		// posted runnable highlights.
		if ((this.denoValues != null) && (this.denoValues.size() > 0)) {
			float amount = ((Integer)this.denoValues.get(0)).intValue()*100;
			updateAmountText((int)amount);
			this.amountCents = (int)amount;
		}
		if (this.payType != 3) {
			this.amountInput.addTextChangedListener(new TextWatcher() {

				public final void afterTextChanged(Editable editable) {

				}

				public final void beforeTextChanged(CharSequence charSequence, int start, int count,
						int after) {

				}

				// Live preview only: "25" becomes 2500 cents, and an empty or unparsable field
				// shows 0. amountCents is not changed here; checkAmount sets it at pay time.
				public final void onTextChanged(CharSequence charSequence, int start, int before,
						int count) {
					try {
						
						if (!TextUtils.isEmpty(ChargePage.this.amountInput.getText())) {
							float amount = Float.parseFloat(ChargePage.this.amountInput.getText().toString().trim()) * 100;
							ChargePage.this.updateAmountText((int)amount);
						} else {
							ChargePage.this.updateAmountText(0);
						}
					} catch (Exception e) {
						ChargePage.this.updateAmountText(0);
					}
				}

			});
        }

		// The listener reads this page's fields when tapped, not now.
		this.payButton.setOnClickListener(new PayClickListener(this));
	}

	/**
	 * Renders the tip line as HTML from an amount in cents. For non-zero amounts, coinAmount and
	 * the fee figure come from ChargeView's remainingAfterDiscount and discountAmount with
	 * ChargeView.chargeAmount. A zero amount shows a count of 0 and leaves coinAmount at its
	 * previous value.
	 */
	private void updateAmountText(int amount) {
		String bodyText;
		int feeRate = 0;
		if (amount == 0) {
			ResourceHelper.getInstance(this.host.controller.activity);
			bodyText = ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]) + "<Font color=\"#ff6600\">" + amount + "</Font>个"	+ this.host.controller.getBalanceUnit();
		}
		else {
			this.coinAmount = ChargeView.remainingAfterDiscount(amount, ChargeView.chargeAmount);
			feeRate = ChargeView.discountAmount(amount, ChargeView.chargeAmount);
			String coinAmountStr = this.host.controller.formatBalance(this.coinAmount);

			StringBuilder payBack = new StringBuilder();
			ResourceHelper.getInstance(this.host.controller.activity);
			payBack.append(ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]));
			payBack.append("<Font color=\"#ff6600\">");
			payBack.append(coinAmountStr);
			payBack.append("</Font>个");
			payBack.append(this.host.controller.getBalanceUnit());
			bodyText = payBack.toString();
			
		}
		// The fee clause is appended only when both the amount and ChargeView.chargeAmount are
		// positive.
		if ((amount > 0) && (ChargeView.chargeAmount > 0.0F)) {
			String rateText1 = "<Font color=\"#ff6600\">"+StringUtil.formatAmount(feeRate,"")+"</Font>";
			StringBuilder payBack = new StringBuilder();
			ResourceHelper.getInstance(this.host.controller.activity);
			payBack.append(bodyText);
			payBack.append(",");
			payBack.append(ResourceHelper.getString("fee_rate_4_charge", rateText1));
			bodyText = payBack.toString();
		}
		this.tipText.setText(Html.fromHtml(bodyText));

	}

	/**
	 * Validates the typed yuan amount and, on success, stores it in amountCents. On failure it
	 * clears the field, toasts the reason and returns false. Examples: "12.5" gives 1250 cents,
	 * "0" fails as too small, "1500" fails as too big, and an unparsable string gets the format
	 * message from the catch.
	 */
	boolean checkAmount(EditText number) {
		float amount = 0.0F;
		boolean valid = true;
		String errorMsg = null;
		String amountStr = number.getText().toString();
		try {
			if (TextUtils.isEmpty(amountStr)) {
				// Empty input returns early with its own toast and leaves the field as it is.
				Toast.makeText(this.host.controller.activity, "输入的金额不能为空,请重新输入!", 0).show();
				return false;
			}
			amount = Float.parseFloat(amountStr);
			if (TextUtils.isEmpty(amountStr)) {
				valid = false;
				ResourceHelper.getInstance(this.host.controller.activity);
				errorMsg = ResourceHelper.getString("pay_input_amount_null_error", new Object[0]);
			} else {
				// The check is made after converting to cents and truncating, so 0.001 counts as 0
				// and is rejected.
				if ((int)(amount * 100.0F) <= 0) {
					valid =false;
					ResourceHelper.getInstance(this.host.controller.activity);
					errorMsg = ResourceHelper.getString("pay_input_amount_small_error", new Object[0]);
				} else {
					if (amount > 1000.0F) {
						valid =false;
						ResourceHelper.getInstance(this.host.controller.activity);
						errorMsg = ResourceHelper.getString("pay_input_amount_big_error", new Object[0]);
					} else {
						this.amountCents =(int) (Float.parseFloat(amountStr) * 100.0F);
					}
				}
			}
		} catch (Exception ex) {
			valid =false;
			ResourceHelper.getInstance(this.host.controller.activity);
			errorMsg = ResourceHelper.getString("pay_input_amount_format_error", new Object[0]);
		}
		if (!valid) {
			number.setText("");
			Toast.makeText(this.host.controller.activity, errorMsg, 0).show();
			return false;
		}

		return true;
	}

	/**
	 * Paints the border view of the selected cell blue. Deselection resets it with
	 * createGrayBorderBackground.
	 */
	public static void highlightView(View view) {
		view.setBackgroundColor(Color.parseColor("#1c8ede"));
	}
	
	/**
	 * totalFee is yuan with two decimals, so amountCents 1250 gives "12.50". The channel becomes
	 * both the handler channel and the code AliPayCallback branches on.
	 */
	void startAliCharge(int channel) {
		AlipayParams params = new AlipayParams();
		params.subject = "充值" + ResourceUtil.getValue("pay_v_name");
		params.body = "星云账户充值";

		params.totalFee = String.format("%2.2f", new Object[] { Double.valueOf(this.amountCents / 100.0D) }); // 金额以元为单位，保留两位小数
		params.extra = "";
		
		new AliPayCallback(this, this.host.controller, params, amountCents,this.host.controller.payOrders.orderId, channel, channel).pay();
	}

	/**
	 * Sends amountCents as both amount and originalAmount for the current order. TenpayCallback
	 * keeps the channel to choose its result handling.
	 */
	void startTenpayCharge(int channel) {
		PayRequest request = new PayRequest();
		request.amount = this.amountCents;
		request.originalAmount = this.amountCents;
		request.orderId = this.host.controller.payOrders.orderId;
		request.productName = "充值V币";
		request.channel = channel;

		new TenpayCallback(this, this.host.controller,request, channel).startPay();
	}
}
