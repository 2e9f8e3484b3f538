/*
 * Builds a phone-bill charge page in code and fills its amount grid from one of three config
 * lists, chosen by payInfo.payAccount: Wipay channels for 13, bill prices for 14, and Huajian
 * channels for 4 and 5. The highlighted grid position is kept in selectedIndex. Each selection is
 * turned into an amount and passed to selectAmount, which writes the post-discount tip using
 * ChargeView's static helpers. The pay button starts a PhoneChargeCallback only for accounts other
 * than 13 and 14, charging the Huajian amount at selectedIndex.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.CashierPage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout2;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PhoneChargePage extends BasePage {

    /**
     * Filled only for accounts 4 and 5. The pay button reads it by selectedIndex, so its order
     * must match the grid's.
     */
    List phoneItems;
    private TextView tipText;
    private Button payButton;
    private MyGridView amountGrid;
    /**
     * payAccount picks the carrier label, the config list and whether paying is possible.
     * PhoneChargeCallback reads it as well.
     */
    PayAccountOptions payInfo;
    private DenoAdapter amountAdapter;
    /**
     * Filled only for account 13. Its channelCode strings are parsed as amounts.
     */
    private List cardItems;
    /**
     * Filled only for account 14. Its price strings are parsed as amounts.
     */
    private List mobileItems;

    public PhoneChargePage(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host,String page_name, PayAccountOptions pay_info) {
        // createLayout is static because it runs as a super argument, before this object's fields
        // exist. onContentReady later finds its views again by id.
        super(host,page_name, createLayout(host.controller.activity));
        payInfo = pay_info;
        host2=host;
    }

    // Builds the page: title bar, amount grid inside a scroll view and the pay button at the bottom.
    private static RelativeLayout createLayout(Activity ctx) {
        RelativeLayout relativelayout = new RelativeLayout(ctx);
        relativelayout.setBackgroundDrawable(ShapeDrawables.createBlueOutlineBackground(ctx));
        relativelayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        FrameLayout framelayout = new FrameLayout(ctx);
        // The outer frame carries Id_List.common_titlebar, and the inner frame carries the id
        // resolved by name for "titlebar".
        framelayout.setId(Id_List.common_titlebar);
        framelayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        relativelayout.addView(framelayout);
        FrameLayout framelayout1 = new FrameLayout(ctx);
        framelayout1.setId(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getId("titlebar"));
        framelayout1.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -2));
        framelayout1.addView(TitleBarLayout2.buildView(ctx));
        framelayout.addView(framelayout1);
        ScrollView scrollview = new ScrollView(ctx);
        scrollview.setScrollbarFadingEnabled(false);
        android.widget.RelativeLayout.LayoutParams layoutparams1;
        (layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-1, -2)).addRule(RelativeLayout.ABOVE, com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getId("pay_charge_btn"));
        layoutparams1.addRule(RelativeLayout.BELOW, com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getId("common_titlebar"));
        relativelayout.addView(scrollview, layoutparams1);
        LinearLayout linearlayout = new LinearLayout(ctx);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        scrollview.addView(linearlayout, layoutparams2);
        LinearLayout linearlayout1 = new LinearLayout(ctx);
        linearlayout1.setOrientation(LinearLayout.VERTICAL);
        // i is 5dp and i1 is 10dp, and these two values supply most margins and paddings below.
        int i = DensityUtil.dpToPx(5F, ctx);
        int i1 = DensityUtil.dpToPx(10F, ctx);
        android.widget.LinearLayout.LayoutParams layoutparams3;
        (layoutparams3 = new android.widget.LinearLayout.LayoutParams(-1, -2)).setMargins(i1, i, i1, 0);
        linearlayout.addView(linearlayout1, layoutparams3);
        RelativeLayout relativelayout1 = new RelativeLayout(ctx);
        android.widget.LinearLayout.LayoutParams layoutparams4 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        linearlayout1.addView(relativelayout1, layoutparams4);
        int i6 = DensityUtil.dpToPx(3F, ctx);
        // The info box is 80dp high. Its 3dp assignment is overwritten here before any use.
        i6 = DensityUtil.dpToPx(80F, ctx);
        LinearLayout linearlayout2;
        (linearlayout2 = new LinearLayout(ctx)).setId(3);
        android.widget.RelativeLayout.LayoutParams layoutparams5;
        (layoutparams5 = new android.widget.RelativeLayout.LayoutParams(-1, i6)).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutparams5.setMargins(i, i1, i, 0);
        linearlayout2.setLayoutParams(layoutparams5);
        android.graphics.drawable.Drawable draw = com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getNinePatchDrawable("bg_order_info");
        linearlayout2.setBackgroundDrawable(draw);
        relativelayout1.addView(linearlayout2);
        int j = DensityUtil.dpToPx(15F, ctx);
        int k = DensityUtil.dpToPx(20F, ctx);
        TextView textview1;
        (textview1 = new TextView(ctx)).setId(Id_List.pay_charge_tip);
        textview1.setTextColor(Color.parseColor("#333333"));
        textview1.setTextSize(15F);
        textview1.setText(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getString("pay_back_aibeibi_text"));
        android.widget.LinearLayout.LayoutParams layoutparams6;
        (layoutparams6 = new android.widget.LinearLayout.LayoutParams(-2, -2)).gravity = Gravity.CENTER_VERTICAL;
        layoutparams6.setMargins(j, 0, 0, 0);
        linearlayout2.addView(textview1, layoutparams6);
        TextView textview2;
        (textview2 = new TextView(ctx)).setTextColor(Color.parseColor("#575757"));
        textview2.setTextSize(15F);
        // onContentReady looks this view up by the name "warn" and fills it with the carrier
        // denomination label.
        textview2.setId(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getId("warn"));
        android.widget.RelativeLayout.LayoutParams layoutparams7;
        (layoutparams7 = new android.widget.RelativeLayout.LayoutParams(-2, -2)).addRule(RelativeLayout.BELOW, 3);
        layoutparams7.setMargins(i1, i, 0, 0);
        relativelayout1.addView(textview2, layoutparams7);
        MyGridView mygridview;
        (mygridview = new MyGridView(ctx)).setId(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getId("grid"));
        int i2 = DensityUtil.dpToPx(85F, ctx);
        int l = DensityUtil.dpToPx(2F, ctx);
        mygridview.setColumnWidth(i2);
        mygridview.setHorizontalSpacing(l);
        mygridview.setVerticalSpacing(i);
        // -1 is GridView.AUTO_FIT, so the grid shows as many 85dp columns, with 2dp gaps, as the
        // width allows.
        mygridview.setNumColumns(-1);
        mygridview.setPadding(i, 0, i, 0);
        // A transparent selector leaves the highlight to the manual coloring in onContentReady's
        // click handler.
        mygridview.setSelector(ShapeDrawables.createTransparentBackground());
        (layoutparams4 = new android.widget.LinearLayout.LayoutParams(-1, -2)).setMargins(i, i, 0, 0);
        linearlayout.addView(mygridview, layoutparams4);
        Button button1;
        (button1 = new Button(ctx)).setId(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(ctx).getId("pay_charge_btn"));
        button1.setTextSize(20F);
        // This text is only a placeholder. onContentReady replaces it with the formatted
        // "pay_charge_btn_text" string.
        button1.setText("支付");
        button1.setTextColor(0xffffffff);
        int i3 = DensityUtil.dpToPx(7F, ctx);
        button1.setPadding(i3, i3, i3, i3);
        button1.setBackgroundDrawable(ButtonStyles.createConfirmButton(ctx));
        int k1 = DensityUtil.dpToPx(40F, ctx);
        (layoutparams5 = new android.widget.RelativeLayout.LayoutParams(-1, k1)).setMargins(i1, 0, i1, i);
        // The bottom button is 40dp high, with a 5dp bottom margin and 10dp side margins.
        layoutparams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativelayout.addView(button1, layoutparams5);
        return relativelayout;
    }

    public final void onCreateContent() {  }

    /**
     * Grid position of the highlighted item. It starts at 0 to match the first-item highlight
     * posted in onContentReady. No shown code sets it to -1, so the click handler always clears
     * the old highlight first.
     */
    int selectedIndex=0;
    /**
     * Amount left after discount for the last selection, written only by selectAmount.
     */
    private int selectedAmount=0;

    @Override
    protected final void onContentReady(View view) {
        // Every view here is found by id on the tree built by createLayout, so ids changed there
        // must be changed here too.
        tipText = (TextView) view.findViewById(Id_List.pay_charge_tip);
        TextView textview1 = (TextView) view.findViewById(ResourceUtil.getId( "warn"));
        String s = "";
        // Accounts other than 13, 14, 4 and 5 get an empty label.
        if (payInfo.payAccount == 13 || payInfo.payAccount == 14) {
            s = StringUtil.getLabel("移动话费");
        } else if (payInfo.payAccount == 4) {
            s = StringUtil.getLabel("联通话费");
        } else if (payInfo.payAccount == 5) {
            s = StringUtil.getLabel("电信话费");
        }
        // The label goes into the "pay_card_deno_label" format and is parsed with Html.fromHtml,
        // so the resource may carry markup.
        textview1.setText(Html.fromHtml(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(host.controller.activity).getString("pay_card_deno_label", new Object[] { s })));
        amountGrid = (MyGridView) view.findViewById(ResourceUtil.getId( "grid"));
        // Display strings for the grid: each config value is parsed as an int and formatted with
        // the 元 suffix. For example, a price of "10" is shown as whatever formatPrice(10, "元")
        // returns.
        ArrayList arraylist = new ArrayList();
        if (payInfo.payAccount == 13) {
            cardItems = PayConfigHelper.getInstance(host.controller.activity).getWipayChannelList();
            // For account 13, channelCode itself is used as the amount.
            for (Iterator iterator1 = cardItems.iterator(); iterator1.hasNext(); arraylist.add(StringUtil.formatPrice(Integer.parseInt(((PayConfigHelper.WipayChannel) (iterator1.next())).channelCode), "元"))) { }
        } else if (payInfo.payAccount == 14) {
            mobileItems = PayConfigHelper.getInstance(host.controller.activity).getBillPriceList();
            for (Iterator iterator1 = mobileItems.iterator(); iterator1.hasNext(); arraylist.add(StringUtil.formatPrice(Integer.parseInt(((PayConfigHelper.BillPriceItem) (iterator1.next())).price), "元"))) { }
        } else if (payInfo.payAccount == 4 || payInfo.payAccount == 5) {
            phoneItems = PayConfigHelper.getInstance(host.controller.activity).getHuajianPayChannels(host.controller.activity);
            for (Iterator iterator1 = phoneItems.iterator(); iterator1.hasNext(); arraylist.add(StringUtil.formatPrice(Integer.parseInt(((PayConfigHelper.HuajianChannel) (iterator1.next())).amount), "元"))) { }
        }
        // The adapter and both listeners are set up only when some list gave entries. Other
        // accounts end up with an empty list, so no handler below ever runs for them.
        if (!arraylist.isEmpty()) {
            amountAdapter = new DenoAdapter(host.controller, arraylist);
            amountGrid.setAdapter(amountAdapter);
            // Highlight the first amount once the grid has laid out its children.
            (new Handler()).post(new Runnable() {
                public final void run() {
                    // getChildAt(0) is used once the first child view exists, which is why the
                    // highlight waits for the posted run.
                    View view1 = amountGrid.getChildAt(0);
                    View view2 = view1.findViewById(ResourceUtil.getId( "btn"));
                    TextView textview = (TextView) view1.findViewById(ResourceUtil.getId( "text"));
                    view2.setBackgroundColor(Color.parseColor("#4cbc1b"));
                    textview.setTextColor(Color.parseColor("#ffffff"));
                }

            });
            amountGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView adapter, View view, int selectedAmountIndex, long l1) {
                    // Restores the previous cell to its unselected look, a gray border with
                    // #535353 text, before the tapped cell turns green.
                    if (selectedIndex != -1) {
                        View view1 = amountGrid.getChildAt(selectedIndex);
                        View view2 = view1.findViewById(ResourceUtil.getId( "btn"));
                        TextView textview = (TextView) view1.findViewById(ResourceUtil.getId( "text"));
                        Activity activity = host.controller.activity;
                        view2.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
                        textview.setTextColor(Color.parseColor("#535353"));
                    }
                    View view1 = amountGrid.getChildAt(selectedAmountIndex);
                    View view2 = view1.findViewById(ResourceUtil.getId( "btn"));
                    TextView textview1 = (TextView) view1.findViewById(ResourceUtil.getId( "text"));
                    view2.setBackgroundColor(Color.parseColor("#4cbc1b"));
                    textview1.setTextColor(Color.parseColor("#ffffff"));
                    // From here the parameter no longer holds a position: the branches below turn
                    // it into the amount of that entry.
                    selectedIndex = selectedAmountIndex;
                    if (payInfo.payAccount == 13) {
                        selectedAmountIndex = Integer.parseInt(((PayConfigHelper.WipayChannel) cardItems.get(selectedAmountIndex)).channelCode);
                    } else if (payInfo.payAccount == 14) {
                        selectedAmountIndex = Integer.parseInt(((PayConfigHelper.BillPriceItem) mobileItems.get(selectedAmountIndex)).price);
                    } else {
                        selectedAmountIndex = Integer.parseInt(((PayConfigHelper.HuajianChannel) phoneItems.get(selectedAmountIndex)).amount);
                    }
                    // Tapping only updates the tip. The pay button later reads selectedIndex to
                    // find the amount to charge.
                    selectAmount(selectedAmountIndex);
                }
            });
        }
        // Shows the tip for the first item before any tap. It is skipped when the grid list is
        // empty, and every account other than 13 or 14 reads phoneItems.
        if (!arraylist.isEmpty()) {
        int i = 0;
        if (payInfo.payAccount == 13) {
            i = Integer.parseInt(((PayConfigHelper.WipayChannel) cardItems.get(0)).channelCode);
        } else if (payInfo.payAccount == 14) {
            i = Integer.parseInt(((PayConfigHelper.BillPriceItem) mobileItems.get(0)).price);
        } else {
            i = Integer.parseInt(((PayConfigHelper.HuajianChannel) phoneItems.get(0)).amount);
        }
        selectAmount(i);
        }
        payButton = (Button) view.findViewById(ResourceUtil.getId( "pay_charge_btn"));
        payButton = (Button) view.findViewById(ResourceUtil.getId( "pay_charge_btn"));
        // The button text comes from the "pay_charge_btn_text" format, filled with the
        // "pay_v_name" string.
        payButton.setText(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(host.controller.activity).getString("pay_charge_btn_text", new Object[] { ResourceUtil.getString( "pay_v_name") }));
        payButton.setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View view1) {
                // Only accounts other than 13 and 14 start a payment here. Clicks for 13 and 14, or
                // with no amounts, do nothing.
                if (payInfo.payAccount != 13 && payInfo.payAccount != 14 && !phoneItems.isEmpty()) {
                    // The amount is the Huajian entry at the highlighted position, parsed from its
                    // string. startPay hands the result to PhoneChargeCallback.onPayResult, which
                    // polls for the charge outcome.
                    HuaJianPayHandler handler = new PhoneChargeCallback(PhoneChargePage.this, host.controller, Integer.parseInt(((PayConfigHelper.HuajianChannel) phoneItems.get(selectedIndex)).amount), payInfo.payAccount);
                    handler.startPay();
                }
            }

        });
    }

    /**
     * Builds the tip shown for an amount. The part left after discount is computed by
     * ChargeView.remainingAfterDiscount and formatted as a balance, with the unit appended. When
     * the static ChargeView.chargeAmount is positive, the "fee_rate_4_charge" string is appended
     * after a comma, showing discountAmount in orange. Both helpers take the same two inputs,
     * amount and chargeAmount.
     */
    private void selectAmount(int amount) {
        selectedAmount = ChargeView.remainingAfterDiscount(amount, ChargeView.chargeAmount);
        int discount = ChargeView.discountAmount(amount, ChargeView.chargeAmount);
        String s = host.controller.formatBalance(selectedAmount);
        String s2 = (new StringBuilder()).append(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(host.controller.activity).getString("pay_back_aibeibi_text")).append("<Font color=\"#ff6600\">").append(s).append("</Font>个").append(host.controller.getBalanceUnit()).toString();
        // A zero or negative chargeAmount leaves the fee part out, while the remaining balance is
        // still shown.
        if (ChargeView.chargeAmount > 0.0F) {
            s2 = (new StringBuilder()).append(s2).append(",").toString();
            s2 = (new StringBuilder()).append(s2).append(com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(host.controller.activity).getString("fee_rate_4_charge", new Object[] { (new StringBuilder("<Font color=\"#ff6600\">")).append(StringUtil.formatPrice(discount, "")).append("</Font>").toString() })).toString();
        }
        // The tip is built as HTML, with orange Font tags around the numbers, so it must be parsed
        // with Html.fromHtml rather than set as plain text.
        tipText.setText(Html.fromHtml(s2));
    }

    /**
     * Holds the cashier-level host given to the constructor, the same object the base class
     * receives.
     */
    private com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host2;

}
