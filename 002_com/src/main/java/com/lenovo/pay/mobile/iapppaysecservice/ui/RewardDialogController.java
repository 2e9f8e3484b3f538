/*
 * Builds in code a non-cancelable dialog listing coupons, each with a title, description and claim
 * button wired to a ClaimClickListener. Views are built, then found again by fixed numeric ids to
 * hook up listeners and fill in text. Claim callbacks write into the package-private fields
 * needRefresh, balance and totalGranted. close() dismisses the dialog and uses them to refresh
 * pricing and update the UserInfoManager balance. Callers construct the controller, then call
 * show(); the close button calls close().
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.model.CouponItem;

import java.util.ArrayList;

public final class RewardDialogController {
    private PayDialog dialog;
    /**
     * Package-private so the claim listener and callback can reach the activity and the balance
     * formatter.
     */
    PayController payContext;
    private ImageButton closeButton;
    private LinearLayout itemContainer;
    private Handler handler = new Handler();
    /**
     * Set by a successful claim; close() then calls remotePricing2.
     */
    boolean needRefresh = false;
    int balance = 0;
    /**
     * Sum of amounts granted in this dialog, parsed from formatBalance text. close() adds the
     * displayed balance to it.
     */
    double totalGranted = 0.0;

    /**
     * These three hold only the coupon being processed in addItems' loop; after it they keep the
     * last coupon's values.
     */
    private String title;
    private String description;
    private String actionCode;


    /**
     * coupons.size() is called here before addItems' null check, so a null list throws
     * NullPointerException; an empty list gives a dialog with no items.
     */
    public RewardDialogController(PayController payController,
            ArrayList<CouponItem> coupons) {
        this.payContext = payController;
        this.dialog = new PayDialog(payController.activity);

        int k = coupons.size();

        Activity activity = payController.activity;
        // frame
        FrameLayout layout = new FrameLayout(activity);
        DensityUtil.dipToPx(350f, activity);
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout.setMinimumWidth(DensityUtil.dipToPx(200f, activity));

        // main
        LinearLayout mainPanel = new LinearLayout(activity);
        int left = 0;
        int right = 0;
        // FrameLayout.LayoutParams takes width then height, so right is the width and left the
        // height. Landscape gives 400x220 dp; portrait gives 300 dp wide, and 250 dp tall for one
        // coupon or 350 dp for more.
        if (PayConfig.isLandscape) {
            left = DensityUtil.dipToPx(220f, activity);
            right = DensityUtil.dipToPx(400f, activity);
        } else {
            if (k == 1)
                left = DensityUtil.dipToPx(250f, activity);
            else
                left = DensityUtil.dipToPx(350f, activity);
            right = DensityUtil.dipToPx(300f, activity);
        }

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(right,
                left);

        int margin = DensityUtil.dipToPx(10f, activity);

        param.leftMargin = margin;
        param.rightMargin = margin;
        mainPanel.setLayoutParams(param);

        mainPanel.setOrientation(LinearLayout.VERTICAL);
        mainPanel.setBackgroundColor(Color.parseColor("#3979D8"));
        layout.addView(mainPanel);

        // head
        LinearLayout linearLayout2 = new LinearLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout2.setLayoutParams(params);
        mainPanel.addView(linearLayout2);

        ImageButton button = new ImageButton(activity);
        // Must match the 13056 case in closeClickListener and the lookup below, or the close
        // button does nothing.
        button.setId(13056);
        int paddingLeft = DensityUtil.dipToPx(40f, activity);
        int paddingOther = DensityUtil.dipToPx(5f, activity);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(pp);
        button.setPadding(paddingLeft, paddingOther, paddingOther, paddingOther);
        button.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("close_btn"));
        button.setBackgroundColor(Color.parseColor("#3979D8"));
        // The close button sits at the right edge of the header.
        linearLayout2.setGravity(Gravity.RIGHT);
        linearLayout2.addView(button);

        // list
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        mainPanel.addView(scrollView);
        LinearLayout itemsContainer = new LinearLayout(activity);
        // Looked up below as itemContainer, which addItems fills.
        itemsContainer.setId(13063);
        itemsContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        itemsContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(itemsContainer);

        this.dialog.setContentView(layout);
        // Back-key and outside-touch cancelling are off, so leaving goes through close() and its
        // refresh logic.
        this.dialog.setCancelable(false);
        this.closeButton = ((ImageButton) layout.findViewById(13056));
        this.closeButton.setOnClickListener(this.closeClickListener);
        this.itemContainer = ((LinearLayout) layout.findViewById(13063));

        addItems(coupons);
    }

    /**
     * Null or empty lists add nothing. Every item reuses ids 13057, 13059 and 13061, but the
     * lookups search only the current item's layout, so each finds its own views.
     */
    private void addItems(ArrayList<CouponItem> coupons) {
        if (coupons != null && coupons.size() > 0) {
            Activity activity = payContext.activity;

            for (int i = 0; i < coupons.size(); i++) {

                // item
                LinearLayout linearLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                int marginLeft = DensityUtil.dipToPx(20f, activity);
                param.bottomMargin = DensityUtil.dipToPx(15f, activity);
                param.leftMargin = marginLeft;
                param.rightMargin = marginLeft;
                linearLayout.setLayoutParams(param);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                // title
                int margin = DensityUtil.dipToPx(10f, activity);
                TextView textView = new TextView(activity);
                textView.setId(13057);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, margin, 0, 0);
                textView.setLayoutParams(params);
                textView.setText("标题一");
                textView.setTextColor(Color.parseColor("#D3B94E"));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(20.0f);
                textView.getPaint().setFakeBoldText(true);
                linearLayout.addView(textView);

                // content
                LinearLayout linearLayout2 = new LinearLayout(activity);
                LinearLayout.LayoutParams parmas2 = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                parmas2.topMargin = margin;
                linearLayout2.setLayoutParams(parmas2);
                linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
                linearLayout2.setBackgroundDrawable(ResourceHelper
                        .getInstance(activity).getDrawable("item_bg"));
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(linearLayout2);

                // descrip
                TextView textView2 = new TextView(activity);
                textView2.setId(13059);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                params3.setMargins(margin, marginLeft, margin, marginLeft);
                textView2.setLayoutParams(params3);
                textView2.setText("详情1");
                textView2.setTextColor(Color.parseColor("#966925"));
                textView2.setTextSize(16.0f);

                linearLayout2.addView(textView2);

                // button
                Button button = new Button(activity);
                button.setId(13061);

                // Replaced below by the press or un_press drawable, depending on the action code.
                button.setBackgroundDrawable(ButtonStyles.createConfirmButton(activity));
                DensityUtil.dipToPx(4f, activity);
                margin = DensityUtil.dipToPx(15f, activity);
                int y = DensityUtil.dipToPx(45f, activity);
                int x = DensityUtil.dipToPx(145f, activity);
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(x, y);
                params4.setMargins(0, 0, 0, margin);
                button.setLayoutParams(params4);
                button.setText("我要领取V币");
                button.setTextColor(Color.WHITE);
                linearLayout2.addView(button);

                TextView ti = (TextView) linearLayout.findViewById(13057);
                TextView desr = (TextView) linearLayout.findViewById(13059);
                Button clamBt = (Button) linearLayout.findViewById(13061);

                this.title = coupons.get(i).getTitle();
                this.description = coupons.get(i).getDescription();
                this.actionCode = coupons.get(i).getActionCode();

                // A coupon without an action code is shown greyed and unclickable.
                // ClaimClickListener also ignores empty codes.
                if (TextUtils.isEmpty(actionCode))
                {
                    clamBt.setBackgroundDrawable(ResourceHelper.getInstance(payContext.activity).getNinePatchDrawable("un_press"));
                    clamBt.setClickable(false);
                }
                else
                {
                    clamBt.setBackgroundDrawable(ResourceHelper.getInstance(payContext.activity).getNinePatchDrawable("press"));
                    clamBt.setClickable(true);
                }

                ti.setText(title);
                desr.setText(description);
                // The tag carries the CouponItem to ClaimClickListener, which reads its action
                // code when tapped.
                clamBt.setTag(coupons.get(i));
                clamBt.setOnClickListener(new ClaimClickListener(this, clamBt));

                this.itemContainer.addView(linearLayout);
            }
        }
    }


//定义关闭按钮的事件处理  
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close button's id 13056 closes the dialog; other ids are ignored.
            switch (v.getId()) {
                case 13056:
                    RewardDialogController.this.close();
                    break;
            }
        }
    };

    public final void show()
    {
        dialog.show();
    }

    /**
     * Dismisses first, then reloads pricing if any claim succeeded. When coupons were granted, it
     * adds the balance text shown in the pay view and stores ten times the sum. For example, 5.0
     * granted plus a shown "12.5" gives 17.5, stored as 175. Non-numeric text throws
     * NumberFormatException.
     */
    public final void close()
    {
        dialog.dismiss();
        if (needRefresh) {
            payContext.remotePricing2(false, false);
        }

        if (totalGranted > 0.0) {
            double c0 = Double.parseDouble(payContext.payView.balanceTv.getText().toString());
            totalGranted += c0;

            // The int cast truncates, so 17.55 becomes 175.5 and is stored as 175.
            UserInfoManager.getInstance().balance = ((int)(totalGranted * 10));
        }

    }
}
