/*
 * Builds the prepaid-card charge page, where the user picks one of three card types and a face
 * value, enters a card number and password, and submits a charge. When PayConfig.enabled is set,
 * onContentReady builds a tab row and an amount grid. Otherwise initLegacyView builds two rows
 * that open dialogs through DenoTypeClickListener and DenoClickListener. Choosing a card type
 * reloads denoValues, denoLabels, the length limits and the patterns, and the charge button
 * handler reads all of them to check the input. submitCharge then encrypts the password and hands
 * a PayOrder to PayDispatcher, and ChargeResultListener polls for the outcome and tells the host
 * when it is done.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardDenoLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.InputTexts;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardChargeView extends BasePage {
    
    /**
     * The card number and password inputs; restrictToDigits limits both to 32 digit keys, and the
     * charge button reads them through InputTexts.getText.
     */
    private EditText et_cardNum;
    private EditText et_cardPwd;
    private TextView tv_warn;
    // 充值卡类型
    private ArrayList<String> denoTitles = new ArrayList<String>();
    private View indexBar;
    /**
     * Holds one tab per card title; applyCardType finds tabs by child index, so the tab order must
     * match the type codes 0, 1 and 2.
     */
    private LinearLayout indexBar1;
    /**
     * In the grid path this container is emptied and then gets the single CardDenoLayout view.
     */
    private LinearLayout entryBar;
    /**
     * The amount grid; each cell position matches an index in denoValues and denoLabels, and
     * selection colors are set on its child views directly with getChildAt.
     */
    private MyGridView denoGrid;
    
    /**
     * Built over the denoLabels list object itself, so refilling that list and then calling
     * notifyDataSetChanged changes the labels the grid shows.
     */
    private DenoAdapter deno_adapter;

    /**
     * Inclusive length bounds for the card number and password, set for each card type; the range
     * checks use them only for types other than 0.
     */
    private int minCardLen;
    private int maxCardLen;
    private int minPwdLen;
    private int maxPwdLen;
    /**
     * Both patterns are anchored with ^ and $, so the find in checkInput succeeds only when the
     * whole input matches.
     */
    private String cardNumPattern;
    private String pwdPattern;

    // 卡的类型(目前移动、联通、电信
    int cardType = 0; // 移动
    /**
     * Index of the chosen face value in denoValues, denoLabels and the grid; updateHints treats -1
     * as no choice and clears both hints.
     */
    int selectedDeno = 0;
    /**
     * Display labels in the same order as denoValues; the list is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the current labels.
     */
    ArrayList<String> denoLabels = new ArrayList<String>();
    /**
     * Face values as decimal strings from PayConfigHelper for the current card type; each is
     * divided by 100 for display, so 5000 shows as 50.
     */
    ArrayList<String> denoValues;

    // 虚拟币信息
    private int backAmount = 0; // 返回的虚拟币

    /**
     * Must be assigned before the first call to updateAmountTip, which writes the tip into it.
     */
    TextView tv_pay_tip;
    /**
     * Written by showDenoLabel; in the grid path it is looked up after the tab listeners are
     * attached, which works because those listeners only run on later touches.
     */
    TextView tv_denoTip;
    /**
     * Assigned only in initLegacyView, so in the grid path it stays null and updateAmountTip skips
     * hiding it.
     */
    private TextView tv_goodsName;

    /**
     * Passes the parent page, the page id and the view to BasePage, then reports event 1601
     * through EventReporter for the host activity.
     */
    public CardChargeView(
            com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage parentView,
            String pageId, View webView) {
        super(parentView, pageId, webView);
        EventReporter.getInstance(host.controller.activity).addEvent(1601);
    }

    @Override
    protected final void onContentReady(View buildView) {
        // The grid branch returns at its end, so initLegacyView runs only when PayConfig.enabled
        // is false.
        if (PayConfig.enabled) {
            holder.code = 1601;
            indexBar = buildView.findViewById(ResourceUtil.getId("indexbar"));
            indexBar1 = (LinearLayout) buildView.findViewById(ResourceUtil
                    .getId("index_ly"));
            entryBar = (LinearLayout) buildView.findViewById(ResourceUtil
                    .getId("entrybar"));

            // 画面分类(0:移动, 1:联通, 2:电信)
            ResourceHelper.getInstance(host.controller.activity);
            // The title array sets how many tabs are built; its order must follow the type codes,
            // since a tab's index is used as its card type.
            String[] stringArray = ResourceHelper
                    .getStringArray("pay_shenzhoufu_charge_card_title");
            for (int i = 0; i < stringArray.length; i++) {
                denoTitles.add(stringArray[i]);
                View itemView = ListItemLayout
                        .buildListItem(host.controller.activity);
                View mView = itemView.findViewById(ResourceUtil.getId("item"));
                ((TextView) itemView.findViewById(ResourceUtil
                        .getId("item_text"))).setText(stringArray[i]);

                // The loop index is stored as a boxed Integer tag, and onTouch casts it back to
                // learn which tab was hit.
                mView.setTag(i);

                // Acts only on ACTION_DOWN and returns true to consume it; every other action
                // returns false.
                mView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int position = (Integer) v.getTag();

                            // Order matters: applyCardType reloads denoValues and refills
                            // denoLabels before the grid is told to redraw and before
                            // denoValues.get(0) is read below.
                            applyCardType(position);

                            showDenoLabel(position);

                            // Grays every existing cell so that no old highlight stays on screen
                            // once the new type's labels load.
                            resetDenoHighlight();
                            deno_adapter.notifyDataSetChanged();

                            // Deferred through Handler.post so it runs after this touch event has
                            // finished; when it runs, it resets selectedDeno to 0 and highlights
                            // grid child 0.
                            final Handler handler = new Handler();
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    // 刷新一次改变属性
                                    selectedDeno = 0;

                                    resetDenoHighlight();
                                    View denoView = denoGrid.getChildAt(0);
                                    View mView = denoView
                                            .findViewById(ResourceUtil
                                                    .getId("btn"));
                                    TextView mText = ((TextView) denoView
                                            .findViewById(ResourceUtil
                                                    .getId("text")));
                                    mView.setBackgroundColor(Color
                                            .parseColor("#1c8ede"));
                                    mText.setTextColor(Color
                                            .parseColor("#ffffff"));
                                }
                            };
                            handler.post(run);

                            // Reads the first value directly, because selectedDeno becomes 0 only
                            // when the posted task runs; with values 1000 and 3000, the tip uses
                            // 1000 right away.
                            updateAmountTip(Integer.parseInt(denoValues
                                    .get(0)));
                            updateHints(0);
                            return true;
                        }
                        return false;
                    }
                });

                indexBar1.addView(itemView);
            }

            // buildView(主页面)===============================================================================================
            applyCardType(0);

            selectedDeno = 0;

            // Removes earlier children so that only one CardDenoLayout view is attached.
            entryBar.removeAllViews();
            View mainEntryView = CardDenoLayout
                    .buildView(host.controller.activity);
            entryBar.addView(mainEntryView);

            View tv_info_lay = mainEntryView.findViewById(ResourceUtil
                    .getId("card_num"));
            View tv_cardtype_lay = mainEntryView.findViewById(ResourceUtil
                    .getId("card_pwd"));
            TextView tv_info = (TextView) tv_info_lay.findViewById(ResourceUtil
                    .getId("tv"));
            TextView tv_cardtype = (TextView) tv_cardtype_lay
                    .findViewById(ResourceUtil.getId("tv"));

            tv_info.setText(ResourceUtil.getText("pay_szf_card_input_label"));
            tv_cardtype
                    .setText(ResourceUtil.getText("pay_szf_pwd_input_label"));

            denoGrid = (MyGridView) mainEntryView.findViewById(ResourceUtil
                    .getId("deno_grid"));
            deno_adapter = new DenoAdapter(host.controller, denoLabels);
            denoGrid.setAdapter(deno_adapter);

            // An AdapterView creates its children during layout, so right after setAdapter the
            // grid has no child 0; highlighting the first cell is therefore posted to run later on
            // the main thread.
            Handler handler = new Handler();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // 刷新一次改变属性
                    View denoView = denoGrid.getChildAt(0);
                    View mView = denoView.findViewById(ResourceUtil
                            .getId("btn"));
                    TextView mText = ((TextView) denoView
                            .findViewById(ResourceUtil.getId("text")));
                    mView.setBackgroundColor(Color.parseColor("#1c8ede"));
                    mText.setTextColor(Color.parseColor("#ffffff"));
                }
            };
            handler.post(run);

            // Grays the previously chosen cell and highlights the clicked one, then stores the
            // index and passes its value on; with values 1000, 3000 and 5000, clicking position 2
            // sets rechargeAmount to 5000.
            denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int position, long arg3) {
                    // 重置前一选项为灰色
                    if (selectedDeno != -1) {
                        View view = denoGrid.getChildAt(selectedDeno);
                        View mView = view.findViewById(ResourceUtil
                                .getId("btn"));
                        TextView mText = ((TextView) view
                                .findViewById(ResourceUtil.getId("text")));
                        Activity activity = host.controller.activity;
                        mView.setBackgroundDrawable(ShapeDrawables
                                .createGrayBorderBackground());
                        mText.setTextColor(Color.parseColor("#535353"));
                    }

                    View view = denoGrid.getChildAt(position);
                    View mView = view.findViewById(ResourceUtil.getId("btn"));
                    TextView mText = ((TextView) view.findViewById(ResourceUtil
                            .getId("text")));
                    mView.setBackgroundColor(Color.parseColor("#1c8ede"));
                    mText.setTextColor(Color.parseColor("#ffffff"));

                    selectedDeno = position;
                    host.controller.rechargeAmount = (Integer.parseInt(denoValues
                            .get(selectedDeno)));
                    updateAmountTip(Integer.parseInt(denoValues
                            .get(selectedDeno)));
                    updateHints(selectedDeno);
                }
            });

            tv_pay_tip = (TextView) mainEntryView.findViewById(ResourceUtil
                    .getId("pay_tip"));

            // Seeds host.controller.rechargeAmount with the first amount, so a value is set before
            // any cell is clicked.
            host.controller.rechargeAmount = (Integer.parseInt(denoValues
                    .get(selectedDeno)));
            updateAmountTip(Integer.parseInt(denoValues.get(selectedDeno)));

            // The number and password edits are the et children inside the card_num and card_pwd
            // rows; the same rows also hold the label TextViews set above.
            et_cardNum = (EditText) mainEntryView.findViewById(ResourceUtil
                    .getId("card_num")).findViewById(ResourceUtil.getId("et"));
            et_cardPwd = (EditText) mainEntryView.findViewById(ResourceUtil
                    .getId("card_pwd")).findViewById(ResourceUtil.getId("et"));

            // Runs after both edits are found, since updateHints sets a hint on each of them.
            updateHints(selectedDeno);
            new InputTexts(et_cardNum);
            new InputTexts(et_cardPwd);

            // Gives both fields a 32-character limit, a single line, and a key listener that
            // accepts only digits.
            restrictToDigits(et_cardNum);
            restrictToDigits(et_cardPwd);

            tv_denoTip = (TextView) mainEntryView.findViewById(ResourceUtil
                    .getId("szf_deno_tip"));
            // Shows the amount note for the current card type, which applyCardType set to 0 above.
            showDenoLabel(cardType);

            // 提示信息===============================================================================================
            tv_warn = (TextView) mainEntryView.findViewById(ResourceUtil
                    .getId("warn"));
            // Joins a wrapped fixed prefix with the pay_card_warn resource and renders the result
            // as HTML, so that resource may contain markup.
            String content = StringUtil
                    .wrap("\u6e29\u99a8\u63d0\u793a: ")
                    + ResourceUtil.getString("pay_card_warn");
            tv_warn.setText(Html.fromHtml(content));

            // 充值按钮===============================================================================================
            Button charge_btn = (Button) mainEntryView.findViewById(ResourceUtil
                    .getId("pay_btn"));

            ResourceHelper.getInstance(host.controller.activity);
            // The button label is the pay_charge_btn_text format filled with the pay_v_name
            // string.
            charge_btn.setText(ResourceHelper.getString("pay_charge_btn_text",
                    ResourceUtil.getString("pay_v_name")));

            // Checks run in a fixed order: empty number, empty password, length range for types
            // other than 0, exact lengths for type 0, then the patterns. Each failure shows one
            // toast and returns without submitting.
            charge_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance(host.controller.activity)
                            .addEvent(1602);

                    // 防止连续点击
                    DeviceUtil.guard(host.controller.activity);

                    final String cardNum = InputTexts.getText(et_cardNum);
                    final String cardPwd = InputTexts.getText(et_cardPwd);
                    // Type 0 skips the min and max checks below and uses the fixed length table
                    // further down instead.
                    final boolean isShenzhou = cardType == 0;

                    if (TextUtils.isEmpty(cardNum)) {
                        ResourceHelper.getInstance(host.controller.activity);
                        Toast.makeText(
                                host.controller.activity,
                                ResourceHelper.getString(
                                        "pay_pleast_input_id", new Object[0]),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(cardPwd)) {
                        ResourceHelper.getInstance(host.controller.activity);
                        Toast.makeText(
                                host.controller.activity,
                                ResourceHelper.getString(
                                        "pay_pleast_input_pwd", new Object[0]),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The bounds are inclusive; for type 1 both bounds are 15, so a 14 or 16 digit
                    // number fails. The message is formatted with the maximum length only.
                    if (cardNum.length() < minCardLen
                            || cardNum.length() > maxCardLen) {
                        if (!isShenzhou) {// 神州付不卡验证
                            Logger.debug("cardNum: " + cardNum + " min "
                                    + minCardLen + " max " + maxCardLen);

                            ResourceHelper.getInstance(host.controller.activity);
                            String str = ResourceHelper.getString(
                                    "pay_card_no_min_error_1", maxCardLen);
                            Toast.makeText(host.controller.activity, str,
                                    Toast.LENGTH_SHORT).show();

                            return;
                        }
                    }
                    
                    // For type 2 the password must be exactly 18 characters long; any other length
                    // shows pay_card_pwd_min_error_1 formatted with maxPwdLen.
                    if (cardPwd.length() < minPwdLen
                            || cardPwd.length() > maxPwdLen) {
                        if (!isShenzhou) {// 神州付不验证
                            ResourceHelper.getInstance(host.controller.activity);
                            String str = ResourceHelper.getString(
                                    "pay_card_pwd_min_error_1", maxPwdLen);
                            Toast.makeText(host.controller.activity, str,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // 神州付
                    if (isShenzhou) {
                        // Type 0 accepts numbers of 10, 16 or 17 characters and passwords of 8,
                        // 17, 18 or 21; each field is checked alone first, so the toast names the
                        // field that failed.
                        if (cardNum.length() != 10 && cardNum.length() != 16
                                && cardNum.length() != 17) {
                            ResourceHelper.getInstance(host.controller.activity);
                            Toast.makeText(
                                    host.controller.activity,
                                    ResourceHelper.getString(
                                            "pay_error_cardno",
                                            new Object[0]),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (cardPwd.length() != 8 && cardPwd.length() != 17
                                && cardPwd.length() != 18
                                && cardPwd.length() != 21) {
                            ResourceHelper.getInstance(host.controller.activity);
                            Toast.makeText(
                                    host.controller.activity,
                                    ResourceHelper.getString(
                                            "pay_error_cardpassword",
                                            new Object[0]),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Only these pairs pass: 10 with 8, 16 with 17, 16 with 21, and 17 with
                        // 18. A 16-digit number with an 18-digit password passes both checks above
                        // but fails here.
                        if (!((cardNum.length() == 17 && cardPwd.length() == 18)
                                || (cardNum.length() == 10 && cardPwd.length() == 8)
                                || (cardNum.length() == 16 && cardPwd.length() == 17) || (cardNum
                                .length() == 16 && cardPwd.length() == 21))) {
                            ResourceHelper.getInstance(host.controller.activity);
                            Toast.makeText(
                                    host.controller.activity,
                                    ResourceHelper.getString(
                                            "pay_error_pwd_to_cardno",
                                            new Object[0]),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The && short-circuits, so the password pattern is checked only after the
                    // number matches, and at most one toast appears; the amount comes from
                    // denoValues at selectedDeno.
                    if (checkInput(cardNumPattern, cardNum, "\u5361\u53f7")
                            && checkInput(pwdPattern, cardPwd, "\u5bc6\u7801")) {
                        Integer amount = Integer
                                .valueOf((String) denoValues.get(selectedDeno));
                        submitCharge(amount, cardNum, cardPwd);
                    }
                }

            });
            return;
        }
        initLegacyView(buildView);
    }
    
    /**
     * Builds the dialog-based layout: the type and amount rows show the current choice in their
     * text1 views and open pickers when tapped, and the charge button applies the same checks as
     * the grid path.
     */
    private void initLegacyView(View buildView) {
        // 提示信息===============================================================================================
        tv_warn = (TextView) buildView.findViewById(ResourceUtil
                .getId("warn"));
        String content = StringUtil
                .wrap("\u6e29\u99a8\u63d0\u793a: ")
                + ResourceUtil.getString("pay_card_warn");
        tv_warn.setText(Html.fromHtml(content));

        // 输入框===============================================================================================
        TextView tv_cardtype_lay = (TextView) buildView.findViewById(
                ResourceUtil.getId("card_type")).findViewById(
                ResourceUtil.getId("tv"));
        TextView tv_cardDeno_lay = (TextView) buildView.findViewById(
                ResourceUtil.getId("card_deno")).findViewById(
                ResourceUtil.getId("tv"));
        TextView tv_info_lay = (TextView) buildView.findViewById(
                ResourceUtil.getId("card_num")).findViewById(
                ResourceUtil.getId("tv"));
        TextView tv_cardtype = (TextView) buildView.findViewById(
                ResourceUtil.getId("card_pwd")).findViewById(
                ResourceUtil.getId("tv"));

        tv_cardtype_lay.setText(ResourceUtil
                .getText("pay_szf_card_style_label"));
        tv_cardDeno_lay
                .setText(ResourceUtil.getText("pay_szf_new_deno_label"));
        tv_info_lay.setText(ResourceUtil.getText("pay_szf_card_input_label"));
        tv_cardtype.setText(ResourceUtil.getText("pay_szf_pwd_input_label"));

        et_cardNum = (EditText) buildView.findViewById(
                ResourceUtil.getId("card_num")).findViewById(
                ResourceUtil.getId("et"));
        et_cardPwd = (EditText) buildView.findViewById(
                ResourceUtil.getId("card_pwd")).findViewById(
                ResourceUtil.getId("et"));

        new InputTexts(et_cardNum);
        new InputTexts(et_cardPwd);

        restrictToDigits(et_cardNum);
        restrictToDigits(et_cardPwd);

        // Must run before denoValues.get(0) and denoLabels.get(0) below, which need the type 0
        // lists to be loaded.
        selectCardType(0);

        tv_pay_tip = (TextView) buildView.findViewById(ResourceUtil
                .getId("pay_tip"));
        tv_goodsName = (TextView) buildView.findViewById(ResourceUtil
                .getId("gamecard_goods_name"));
        
        // Starts with the first amount, which matches the initial selectedDeno of 0.
        updateAmountTip(Integer.parseInt((String) denoValues
                .get(0)));
        setAmountHints((String) denoValues.get(0));

        // 卡类型
        ResourceHelper.getInstance(host.controller.activity);
        String[] stringArray = ResourceHelper
                .getStringArray("pay_shenzhoufu_charge_card_title");
        // Here the titles only fill denoTitles for the type row's first text; no tabs are built in
        // this layout.
        for (int i = 0; i < stringArray.length; i++) {
            denoTitles.add(stringArray[i]);
        }
        View row = buildView.findViewById(ResourceUtil.getId("card_type"))
                .findViewById(ResourceUtil.getId("spr"));
        cardTypeText = (TextView) row.findViewById(android.R.id.text1);
        cardTypeText.setTextColor(Color
                .parseColor("#1c8ede"));

        // 卡面值
        View rowDeno = buildView
                .findViewById(ResourceUtil.getId("card_deno")).findViewById(
                        ResourceUtil.getId("spr"));
        denoText = (TextView) rowDeno.findViewById(android.R.id.text1);
        denoText.setTextColor(Color
                .parseColor("#1c8ede"));
        // Shows the first type and the first amount, matching cardType 0 and selectedDeno 0.
        cardTypeText.setText((CharSequence) denoTitles.get(0));
        denoText.setText((CharSequence) denoLabels.get(0));

        // 设定事件
        row.setOnClickListener(new DenoTypeClickListener(this, stringArray,
                rowDeno));

        // Copies the current labels into an array now, so later refills of denoLabels do not
        // change the items this picker shows.
        String[] denoArray = new String[denoLabels.size()];
        for (int i = 0; i < denoLabels.size(); i++) {
            denoArray[i] = denoLabels.get(i);
        }
        rowDeno.setOnClickListener(new DenoClickListener(this, denoArray,
                rowDeno));

        // 提交按钮
        Button charge_btn = (Button) buildView.findViewById(ResourceUtil
                .getId("pay_btn"));

        ResourceHelper.getInstance(host.controller.activity);
        charge_btn.setText(ResourceHelper.getString("pay_charge_btn_text",
                ResourceUtil.getString("pay_v_name")));

        charge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance(host.controller.activity)
                        .addEvent(1602);

                // 防止连续点击
                DeviceUtil.guard(host.controller.activity);

                final String cardNum = InputTexts.getText(et_cardNum);
                final String cardPwd = InputTexts.getText(et_cardPwd);
                final boolean isShenzhou = cardType == 0;

                // Unlike the grid path, the empty-field toasts here use fixed escaped text rather
                // than resource strings.
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(host.controller.activity,
                            "\u8bf7\u8f93\u5165\u5361\u53f7",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(cardPwd)) {
                    Toast.makeText(host.controller.activity,
                            "\u8bf7\u8f93\u5165\u5361\u5bc6\u7801",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((cardNum.length() < minCardLen)
                        || (cardNum.length() > maxCardLen)) {
                    if (!isShenzhou) {// 神州付不卡验证
                        ResourceHelper.getInstance(host.controller.activity);
                        String str = ResourceHelper.getString(
                                "pay_card_no_min_error_1", maxCardLen);
                        Toast.makeText(host.controller.activity, str,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if ((cardPwd.length() < minPwdLen)
                        || (cardPwd.length() > maxPwdLen)) {
                    if (!isShenzhou) {// 神州付不验证
                        ResourceHelper.getInstance(host.controller.activity);
                        String str = ResourceHelper.getString(
                                "pay_card_pwd_min_error_1", maxPwdLen);
                        Toast.makeText(host.controller.activity, str,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // 神州付
                if (isShenzhou) {
                    if (cardNum.length() != 10 && cardNum.length() != 16
                            && cardNum.length() != 17) {
                        // In this layout the type 0 messages come from ResourceUtil.getText rather
                        // than ResourceHelper.getString.
                        Toast.makeText(host.controller.activity,
                                ResourceUtil.getText("pay_error_cardno"),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (cardPwd.length() != 8 && cardPwd.length() != 17
                            && cardPwd.length() != 18 && cardPwd.length() != 21) {
                        Toast.makeText(
                                host.controller.activity,
                                ResourceUtil.getText("pay_error_cardpassword"),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!((cardNum.length() == 17 && cardPwd.length() == 18)
                            || (cardNum.length() == 10 && cardPwd.length() == 8)
                            || (cardNum.length() == 16 && cardPwd.length() == 17) || (cardNum
                            .length() == 16 && cardPwd.length() == 21))) {
                        Toast.makeText(
                                host.controller.activity,
                                ResourceUtil
                                        .getText("pay_error_pwd_to_cardno"),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (checkInput(cardNumPattern, cardNum, "\u5361\u53f7")
                        && checkInput(pwdPattern, cardPwd, "\u5bc6\u7801")) {
                    Integer amount = Integer
                            .valueOf((String) denoValues.get(selectedDeno));
                    submitCharge(amount, cardNum, cardPwd);
                }
            }

        });
    }

    // 选择卡类型
    void selectCardType(int type) {
        // Loads the face values and input rules for a type. Type 0 allows numbers of 10 to 17
        // characters and passwords of 8 to 21. Type 1 needs exactly 15 and 19. Type 2 needs
        // exactly 19 and 18, and its number pattern also admits letters. Any other type keeps the
        // previous values but still sets cardType.
        if (type == 0) {
            // 移动
            denoValues = PayConfigHelper.getInstance((Context) host.controller.activity)
                    .getShenZhouFuPayList("shenzhoufu_pay_szx");
            minCardLen = 10;
            maxCardLen = 17;
            minPwdLen = 8;
            maxPwdLen = 21;
            cardNumPattern = "^[0-9]+$";
            pwdPattern = "^[0-9]+$";
        } else if (type == 1) {
            // 联通
            denoValues = PayConfigHelper.getInstance((Context) host.controller.activity)
                    .getShenZhouFuPayList("shenzhoufu_pay_unicom");
            minCardLen = 15;
            maxCardLen = 15;
            minPwdLen = 19;
            maxPwdLen = 19;
            cardNumPattern = "^[0-9]+$";
            pwdPattern = "^[0-9]+$";
        } else if (type == 2) {
            // 电信
            denoValues = PayConfigHelper.getInstance((Context) host.controller.activity)
                    .getShenZhouFuPayList("shenzhoufu_pay_telecom");
            minCardLen = 19;
            maxCardLen = 19;
            minPwdLen = 18;
            maxPwdLen = 18;
            cardNumPattern = "^[A-Za-z0-9]+$";
            pwdPattern = "^[0-9]+$";
        }

        // Labels use integer division by 100 followed by a fixed unit suffix, so both 5000 and
        // 5050 give 50.
        denoLabels.clear();
        for (String deno : denoValues) {
            int value = Integer.parseInt(deno);
            String item = (value / 100) + "\u5143";
            denoLabels.add(item);
        }

        // cardType is set last, after the lists and limits that belong to it.
        cardType = type;
    }

    /**
     * Takes a raw value string rather than an index and converts it the way the labels are
     * converted, so 3000 becomes 30 plus the suffix; the result fills both hint formats.
     */
    void setAmountHints(String deno) {
        int rmb = Integer.parseInt(deno);
        String denoStr = (rmb / 100) + "\u5143";

        ResourceHelper.getInstance(host.controller.activity);
        String content = ResourceHelper.getString("pay_please_input_cardno",
                denoStr);
        ResourceHelper.getInstance(host.controller.activity);
        String content2 = ResourceHelper.getString("pay_please_input_cardpwd",
                denoStr);

        et_cardNum.setHint(content);
        et_cardPwd.setHint(content2);
    }

    // 改变卡类型显示
    private void applyCardType(int type) {
        // Loads the same rules as selectCardType and also restyles the tab row: every tab is
        // cleared first, then the tab at index type is highlighted. type must therefore be a valid
        // child index of indexBar1.
        for (int i = 0; i < indexBar1.getChildCount(); i++) {
            View v = indexBar1.getChildAt(i);
            View mView = v.findViewById(ResourceUtil.getId("item"));
            TextView mText = (TextView) v.findViewById(ResourceUtil
                    .getId("item_text"));
            mView.setBackgroundColor(Color.parseColor("#00000000"));
            mText.setTextColor(Color.parseColor("#666666"));
        }
        View selectTab = indexBar1.getChildAt(type);

        View mView = selectTab.findViewById(ResourceUtil.getId("item"));
        TextView mText = ((TextView) selectTab.findViewById(ResourceUtil
                .getId("item_text")));
        mView.setBackgroundColor(Color.parseColor("#1c8ede"));
        mText.setTextColor(Color.parseColor("#ffffff"));

        if (type == 0) {
            // 移动
            denoValues = PayConfigHelper.getInstance((Context) host.controller.activity)
                    .getShenZhouFuPayList("shenzhoufu_pay_szx");
            minCardLen = 10;
            maxCardLen = 17;
            minPwdLen = 8;
            maxPwdLen = 21;
            cardNumPattern = "^[0-9]+$";
            pwdPattern = "^[0-9]+$";
        } else if (type == 1) {
            // 联通
            denoValues = PayConfigHelper.getInstance((Context) host.controller.activity)
                    .getShenZhouFuPayList("shenzhoufu_pay_unicom");
            minCardLen = 15;
            maxCardLen = 15;
            minPwdLen = 19;
            maxPwdLen = 19;
            cardNumPattern = "^[0-9]+$";
            pwdPattern = "^[0-9]+$";
        } else if (type == 2) {
            // 电信
            denoValues = PayConfigHelper.getInstance((Context) host.controller.activity)
                    .getShenZhouFuPayList("shenzhoufu_pay_telecom");
            minCardLen = 19;
            maxCardLen = 19;
            minPwdLen = 18;
            maxPwdLen = 18;
            cardNumPattern = "^[A-Za-z0-9]+$";
            pwdPattern = "^[0-9]+$";
        }

        denoLabels.clear();
        for (String deno : denoValues) {
            int value = Integer.parseInt(deno);
            String item = (value / 100) + "\u5143";
            denoLabels.add(item);
        }

        cardType = type;
    }

    private void resetDenoHighlight() {
        // Restores the gray border and text color on every child view currently in the grid; it
        // reaches only cells that exist as views.
        for (int i = 0; i < denoGrid.getChildCount(); i++) {
            View view = denoGrid.getChildAt(i);
            View mView = view.findViewById(ResourceUtil.getId("btn"));
            TextView mText = (TextView) view.findViewById(ResourceUtil
                    .getId("text"));
            Activity activity = host.controller.activity;
            mView.setBackgroundDrawable(ShapeDrawables
                    .createGrayBorderBackground());
            mText.setTextColor(Color.parseColor("#535353"));
        }
    }

    // 显示面值提示
    private void showDenoLabel(int type) {
        // Wraps the title for the type and puts it into the pay_card_deno_label format, rendered
        // as HTML; type must be a valid index into denoTitles.
        String item = StringUtil.wrap(denoTitles.get(type));
        ResourceHelper.getInstance(host.controller.activity);
        String content = ResourceHelper.getString("pay_card_deno_label", item);
        tv_denoTip.setText(Html.fromHtml(content));
    }

    /**
     * Set only by initLegacyView; they point at the text1 views inside the type row and the amount
     * row.
     */
    TextView cardTypeText;
    TextView denoText;

    // 更新支付虚拟币数量提示
    final void updateAmountTip(int rmb8inChoice) {
        // Derives the credited amount and the deducted part from the chosen value and
        // ChargeView.chargeAmount, then writes an HTML tip with the formatted balance and the host
        // controller's balance unit.
        backAmount = ChargeView.remainingAfterDiscount(rmb8inChoice,
                ChargeView.chargeAmount);
        int discount = ChargeView.discountAmount(rmb8inChoice,
                ChargeView.chargeAmount);
        String amountStr = host.controller.formatBalance(backAmount);

        // 得到虚拟币数量
        StringBuilder sb = new StringBuilder();
        ResourceHelper.getInstance(host.controller.activity);
        sb.append(ResourceHelper.getString("pay_back_aibeibi_text",
                new Object[0]));
        sb.append("<Font color=\"#ff6600\">").append(amountStr)
                .append("</Font>\u4e2a");

        sb.append(host.controller.getBalanceUnit());
        // The fee sentence is added only when ChargeView.chargeAmount is above zero; at zero the
        // tip shows only the credited amount.
        if (ChargeView.chargeAmount > 0.0F) {
            sb.append(",");
            String feeStr = StringUtil.formatFee(discount, "");
            ResourceHelper.getInstance(host.controller.activity);
            sb.append(ResourceHelper.getString("fee_rate_4_charge",
                    "<Font color=\"#ff6600\">" + feeStr + "</Font>"));
        }

        tv_pay_tip.setText(Html.fromHtml(sb.toString()));
        tv_pay_tip.setTextColor(Color.BLACK);

        // 游戏名
        if (tv_goodsName != null) {
            tv_goodsName.setVisibility(View.GONE);
        }
    }

    private void updateHints(int selection) {
        // -1 means no amount is chosen and clears both hints; otherwise the label at that index,
        // such as 30 plus the suffix, fills the number and password hint formats.
        if (selection == -1) {
            et_cardNum.setHint("");
            et_cardPwd.setHint("");
            return;
        }

        String content = (String) denoLabels.get(selection);
        ResourceHelper.getInstance(host.controller.activity);
        String content2 = ResourceHelper.getString("pay_please_input_cardno",
                content);
        ResourceHelper.getInstance(host.controller.activity);
        String content3 = ResourceHelper.getString("pay_please_input_cardpwd",
                content);

        et_cardNum.setHint(content2);
        et_cardPwd.setHint(content3);
    }

    public final void submitCharge(int selectedAmount, String cardnumber, String cardpass) {
        // Only the password is encrypted, with DesProxy and the value from
        // PayManager.getSessionKey(); the card number is sent as entered, amount and faceValue
        // both take the chosen value, and payMode is fixed at 2.
        PayOrder cardOrderData = new PayOrder();
        cardOrderData.cardNum = cardnumber;
        String sign = PayManager.getInstance().getSessionKey();
        cardpass = DesProxy.encrypt(cardpass, sign);
        cardOrderData.cardPwd = cardpass;
        // cardTypeId is the numeric type as a string, and the stats call prefixes it with 2#, so
        // type 2 is reported as 2#2.
        cardOrderData.cardTypeId = cardType + "";
        cardOrderData.amount = selectedAmount;
        cardOrderData.faceValue = selectedAmount;
        cardOrderData.payType = host.controller.payType;
        cardOrderData.payMode = 2;

        PaymentStats.reportVirtualCard("2#" + cardOrderData.cardTypeId,
                cardOrderData.amount);

        // The result goes to ChargeResultListener, which starts polling for the order's final
        // state.
        new PayDispatcher().startShenzhoufuPaying(host.controller.activity,
                cardOrderData, new ChargeResultListener(this));

    }

    private void restrictToDigits(EditText editText) {
        // Replaces any filters already on the field with one 32-character length filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(32);
        editText.setFilters(FilterArray);
        editText.setSingleLine(true);
        // The phone input type brings up a numeric keypad, while getAcceptedChars rejects every
        // key except 0 to 9.
        KeyListener numKeyListener = new NumberKeyListener() {
            @Override
            public int getInputType() {
                // 电话号码键盘
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9' };
            }
        };
        editText.setKeyListener(numKeyListener);
    }

    private boolean checkInput(String cardNumPattern2, String string,
            final String string3) {
        // Compiles the pattern on every call and uses string3 only in the failure toast, formatted
        // into pay_card_input_error; it returns false on failure and leaves the fields unchanged.
        boolean matched = false;
        Pattern p = Pattern.compile(cardNumPattern2);
        Matcher m = p.matcher(string);
        matched = m.find();// 此处find（）每次被调用后，会偏移到下一个匹配
        if (!matched) {
            ResourceHelper.getInstance(host.controller.activity);
            String content = ResourceHelper.getString("pay_card_input_error",
                    string3);
            Toast.makeText(host.controller.activity, content,
                    Toast.LENGTH_SHORT).show();
        }

        return matched;
    }

    public final void release() {

    }
}
