/*
 * Shows an amount picker for one payment type passed in the launching Intent, lets the user choose
 * a preset denomination from a grid or type an amount, and sends the charge to a merchant, Alipay
 * or Tenpay handler. onCreate builds the views, and then initData reads the PayTypeSchema, maps
 * its pay type to methodType, loads the denominations from the shared PayProxy.mPayActivity helper
 * and wires the input field. Submitting checks the amount and stores it in tempAliAmount in cents,
 * may show a fee-rate confirmation, and then dispatches on paytype. The grid selection,
 * isInputDeno, tempAliAmount and minFeeF are shared across these steps, so initData has to run
 * before submitPay.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.PayAnalytics;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.IMerchantCallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.PayTypeSelectConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectAmountGridView;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayAvailabilityChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrderInfo;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayProcessor;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.StringResource;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.IdUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;
import com.lenovo.plat.PayProxy;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.ArrayList;

/**
 * The grid's select position of -1 means no preset is chosen, and isInputDeno marks that the typed
 * amount is in use; submitPay decides which amount to charge from these two.
 */
public class SelectAmountActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes a serialized PayTypeSchema; initData reads it
     * once.
     */
    public static final String PAY_TYPE_SCHEMA = "PAY_TYPE_SCHEMA";

    /**
     * Values for methodType; initData assigns ALIPAY_CHARGE, TENPAY_CHARGE or PAYFAS_MERCHANT from
     * the schema's pay type.
     */
    public static final int ALIPAY_CHARGE = 1;
    public static final int TENPAY_CHARGE = 2;
    public static final int YINLIAN_CHARGE = 3;
    public static final int PAYFAST_CHARGE = 4;
    public static final int PAYFAS_MERCHANT = 5;

    RelativeLayout title_bar_left_rl, rl_select_amount;
    TextView title_bar_left_tv;
    SelectAmountGridView gridView;
    ScrollView sv_select_amount;
    Button btn_submit_pay;
    LinearLayout ll_select_amount, ll_gridview;
    EditText inputET;
    /**
     * Set true when the input field gains focus; setInputDeno(false) also clears the field.
     */
    boolean isInputDeno = false;
    /**
     * Stays -1 when the Intent carries no schema; methodType then keeps its default 0, which
     * matches none of the constants.
     */
    int paytype = -1;
    int methodType;
    /**
     * Amount to charge in cents for every route, taken from the grid selection in submitPay or
     * from the typed text in isAliAmountLegal.
     */
    int tempAliAmount = 0; // 用于保存 ali 充值的金额
    /**
     * Minimum charge in whole units, from integer division of minrechFee by 100 (1050 gives 10);
     * it is only set for the merchant route, and at 0 the minimum checks are skipped.
     */
    private int minFeeF;
    PayTypeSchema paytypeSchema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name through ResourceHelper; initViews must follow, because it
        // looks up views inside this layout.
        setContentView(ResourceHelper.getLayoutId(this, "layout_select_amount"));
        initViews();
        // Runs after initViews, because it writes the title into title_bar_left_tv and adds the
        // grid to ll_gridview.
        initData();
    }

    private void initViews() {
        title_bar_left_rl = (RelativeLayout) findViewById(ResourceHelper.getId(this,
                "title_bar_left_rl"));
        title_bar_left_tv = (TextView) findViewById(ResourceHelper.getId(this,
                "title_bar_left_tv"));
        // The back area closes only this activity, not the whole payment flow.
        title_bar_left_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit_pay = (Button) findViewById(ResourceHelper.getId(this,
                "btn_submit_pay"));
        btn_submit_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitPay();
            }
        });
        rl_select_amount = (RelativeLayout) findViewById(ResourceHelper.getId(this,
                "rl_select_amount"));
        ll_gridview = (LinearLayout) findViewById(ResourceHelper.getId(this,
                "ll_gridview"));
        sv_select_amount = (ScrollView) findViewById(ResourceHelper.getId(this,
                "sv_select_amount"));
        ll_select_amount = (LinearLayout) findViewById(ResourceHelper.getId(this,
                "ll_select_amount"));

        // 设置背景
        rl_select_amount.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_gridview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        sv_select_amount.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_select_amount.setBackgroundColor(Color.parseColor("#FFFFFF"));

    }

    private void initData() {
        // Null when the extra is absent; the title then stays 充值 and paytype stays -1.
        paytypeSchema = (PayTypeSchema) getIntent().getSerializableExtra(
                PAY_TYPE_SCHEMA);
        String strTitle = "充值";
        if (paytypeSchema != null) {
            paytype = paytypeSchema.getPayType();
            strTitle = paytypeSchema.name;
            // An empty schema name falls back to the default title as well.
            if ("".equals(strTitle))
                strTitle = "充值";
        }
        title_bar_left_tv.setText(strTitle);
        // Pay types 10, 22 and 12 share the merchant route; any other value leaves methodType at
        // 0, so initArray reads charge_input_deno_array.
        if (paytype == 10
                || paytype == 22
                || paytype == 12) {
            methodType = PAYFAS_MERCHANT; // 商户充值
        } else if (paytype == 1) {
            methodType = ALIPAY_CHARGE; // 阿里充值
        } else if (paytype == 9) {
            methodType = TENPAY_CHARGE; // 财付通充值
        }

        // Must come after methodType is set, since initArray chooses the denomination key and
        // minFeeF from it.
        ArrayList list = initArray();
        if (list != null && list.size() > 0) {
            gridView = new SelectAmountGridView(this, list);

            // Five columns in landscape, three in portrait.
            if (isHorizontal()) {
                ll_gridview.addView(gridView.initLayout(5));
            } else {
                ll_gridview.addView(gridView.initLayout(3));// 竖着情况下显示3列
            }

            // The typed-amount field is wired only in this branch; setInputDeno checks inputET for
            // null for the case where it is not.
            if (methodType != YINLIAN_CHARGE) {
                inputET = (EditText) findViewById(ResourceHelper.getId(
                        SelectAmountActivity.this, "et_input_amount"));
                // 如果是商户就初始化最底充值
                if (methodType == PAYFAS_MERCHANT) {
                    // The hint is shown only when the merchant minimum is positive, e.g. minFeeF
                    // 10 gives 最低充值金额10元.
                    if (minFeeF > 0) {
                        inputET.setHint("最低充值金额" + minFeeF + "元");
                    }
                }
                inputET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focusing the field switches to typed mode: the highlighted grid cell is
                        // restyled as unselected and the selection is reset to -1, so submitPay
                        // takes the typed-amount branch.
                        if (hasFocus) {
                            isInputDeno = true;
                            if (gridView.getSelectPos() != -1) {
                                int oldPos = gridView.getSelectPos();
                                // The select position is used as a child index; the child is null
                                // when that cell is not currently laid out, hence the check below.
                                View view = gridView.getGridView().getChildAt(
                                        oldPos);

                                if (view != null) {
                                    TextView tv_amount = (TextView) view
                                            .findViewById(ResourceHelper.getId(
                                                    SelectAmountActivity.this,
                                                    "tv_select_amount"));
                                    view.setBackgroundColor(Color
                                            .parseColor("#ffffff"));
                                    tv_amount.setTextColor(Color
                                            .parseColor("#535353"));
                                    RelativeLayout bg = (RelativeLayout) view
                                            .findViewById(ResourceHelper.getId(
                                                    SelectAmountActivity.this,
                                                    "line_select_amount"));
                                    bg.setVisibility(View.VISIBLE);
                                }
                            }
                            // Reset even when nothing was selected, so the grid and the field
                            // never both count as the chosen amount.
                            gridView.setSelectPos(-1);
                        }
                    }
                });
                // Restricts the field to short digit-only input; see setEditTextNumStyle.
                setEditTextNumStyle(inputET);
            }
        } else {
            // A null or empty denomination list ends the whole flow; initArray may already have
            // called finishAllActivity when the PayProxy activity or its helper is missing.
            finishAllActivity();
        }
    }

    // 是否手动输入金额
    public boolean isInputDeno() {
        return isInputDeno;
    }

    /**
     * Leaving typed mode clears the field, so an old typed value does not stay next to a grid
     * choice.
     */
    public void setInputDeno(boolean isInputDeno) {
        this.isInputDeno = isInputDeno;
        if (!isInputDeno) {
            if (inputET != null) {
                inputET.setText("");
            }
        }
    }

    /**
     * Allows at most five characters, digits only, so typed amounts are whole units with no
     * decimal point; a value such as 12345 passes the filter but isAliAmountLegal rejects it for
     * being above 1000.
     */
    private void setEditTextNumStyle(EditText editText) {
        InputFilter[] filters = {new InputFilter.LengthFilter(5)};
        editText.setFilters(filters);
        editText.setSingleLine(true);
        // 设置只能输入数字
        NumberKeyListener numberKeyListener = new NumberKeyListener() {
            @Override
            public int getInputType() {
                // Number input type so the soft keyboard opens in numeric mode.
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                // The accepted set has no decimal point or sign characters.
                char[] acceptedChars = new char[]{'0', '1', '2', '3', '4',
                        '5', '6', '7', '8', '9'};
                return acceptedChars;
            }
        };
        editText.setKeyListener(numberKeyListener);
    }

    /**
     * Builds the grid denominations from a colon-separated string; returns null after finishing
     * all activities when there is no PayProxy activity or helper.
     */
    private ArrayList initArray() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (PayProxy.mPayActivity == null
                || null == PayProxy.mPayActivity.mHelper) {
            finishAllActivity();
            return null;
        }
        // Default key for non-merchant routes; the empty default gives an empty list, and initData
        // then finishes all activities.
        String denoString = PayProxy.mPayActivity.mHelper.getString(
                "charge_input_deno_array", "");

        if (methodType == SelectAmountActivity.YINLIAN_CHARGE) {// 充值方式为银联
            PayProxy.getInstance();
            denoString = PayProxy.mPayActivity.mHelper.getString(
                    "charge_yinlian_deno_array", "");
        }
        // The merchant route reads its own key and also sets the minimum amount used for filtering
        // and checking.
        if (methodType == SelectAmountActivity.PAYFAS_MERCHANT) {
            PayProxy.getInstance();
            denoString = PayProxy.mPayActivity.mHelper.getString(
                    "charge_deno_array", "");
            PayProxy.getInstance();
            minFeeF = PayProxy.mPayActivity.minrechFee / 100; // 最低充值金额
        }
        Log.d("", "---denoString:" + denoString);
        if (!TextUtils.isEmpty(denoString)) {
            // For example "10:30:50" becomes ["10", "30", "50"].
            String[] denoStringArray = denoString.split(":");
            // The merchant route drops denominations below the minimum: with minFeeF 20,
            // "10:30:50" keeps 30 and 50. Order is kept and duplicates are not removed.
            if (methodType == PAYFAS_MERCHANT) {
                for (String deno : denoStringArray) {
                    // deno值不小于最低值就添加
                    try {
                        // A non-numeric or empty piece throws a NumberFormatException, which is
                        // logged and skipped, so "10::30" yields [10, 30].
                        if (Integer.valueOf(deno) >= minFeeF) {
                            list.add(Integer.valueOf(Integer.parseInt(deno)));
                        }
                    } catch (Exception e) {
                        Logger.error("input charge deno "
                                + e.toString());
                    }
                }
            } else {
                // Other routes keep every piece that parses, with no minimum filter.
                for (String deno : denoStringArray) {
                    try {
                        list.add(Integer.valueOf(Integer.parseInt(deno)));
                    } catch (Exception e) {
                        Logger.error("input charge deno "
                                + e.toString());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Three cases: typed mode with an empty field stops with a toast; no grid choice goes through
     * the typed-amount check; a grid choice converts the preset to cents.
     */
    private void submitPay() {
        // Empty field in typed mode: show the prompt and charge nothing.
        if (isInputDeno && TextUtils.isEmpty(inputET.getText())) {
            StringResource.init(SelectAmountActivity.this);
            Toast.makeText(
                    SelectAmountActivity.this,
                    StringResource
                            .getString("pay_input_amount_null_error1", new Object[0]),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (gridView.getSelectPos() == -1 && isAliAmountLegal(inputET)) {
            // For example, with minFeeF 10 and a typed 8, tempAliAmount is 800, which is below
            // 1000, so the field is cleared and the user is asked again.
            if (minFeeF > 0 && tempAliAmount < (minFeeF * 100)) {
                inputET.setText("");
                Toast.makeText(this, "银联充值最低需要" + minFeeF + "元，请重新输入金额",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            selectPayType();
        } else if (gridView.getSelectPos() != -1) {
            tempAliAmount = gridView.getSelectedAmount() * 100;
            selectPayType();
        }

    }

    /**
     * Before charging, shows the amount that will be credited and the fee; the left button
     * dispatches on paytype in the same way as the end of selectPayType, and the right button's
     * handler does nothing.
     */
    public void showFeeRateDialog(final int amount, final float feeRate) {
        // The final price and the fee come from the inherited helpers getChargeFinalPrice and
        // getChargeRatePrice, both given the cents amount and the rate.
        int discountedCash = getChargeFinalPrice(amount, feeRate);
        int rate = getChargeRatePrice(amount, feeRate);
        // The fee is stored in a static field on PayHubActivity, where other code can read it.
        PayHubActivity.poundage = rate;
        String bb = "";
        // A negative final price is shown as 0.
        if (discountedCash < 0) {
            discountedCash = 0;
        }
        PayProxy.getInstance();
        // The returned instance from getInstance is discarded; only the static mPayActivity is
        // read, here to convert the cents into the displayed credit text.
        bb = PayProxy.mPayActivity.getAibeibi(discountedCash);
        StringResource.init(this);
        // The message is built as HTML so that the credit and the fee are shown in color once
        // Html.fromHtml renders it.
        String str0 = StringResource.getString("pay_back_aibeibi_text", new Object[0])
                + "<Font color=\"#ff6600\">"
                + bb
                + "</Font>个";
        PayProxy.getInstance();

        str0 += PayProxy.mPayActivity.getUnit();
        str0 += ",";
        StringResource.init(this);
        str0 += StringResource
                .getString("fee_rate_4_charge",
                        "<Font color=\"#ff6600\">"
                                + AmountFormatter.format(rate, "")
                                + "</Font>");

        MessageConfirmDialog messageConfirmDialog = new MessageConfirmDialog(this);
        messageConfirmDialog.setCancelable(false);
        messageConfirmDialog.setCanceledOnTouchOutside(false);
        messageConfirmDialog.setMessage(Html.fromHtml(str0));
        messageConfirmDialog.setOnLeftEvent(new MyClickListener() {

            @Override
            public void onDlgClick(View v) {
                // Same pay-type dispatch as selectPayType, reached only after the user confirms
                // the fee.
                if (paytype == 10
                        || paytype == 22
                        || paytype == 12) {
                    showYinLian();
                } else if (paytype == 1
                        || paytype == 20) {
                    showAlipay();
                } else if (paytype == 9
                        || paytype == 21) {
                    showTenPay();
                } else {
                    Toast.makeText(SelectAmountActivity.this, "无法获取支付类型",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        messageConfirmDialog.setOnRightEvent(new MyClickListener() {
            @Override
            public void onDlgClick(View v) {
            }
        });

        messageConfirmDialog.show();
    }

    /**
     * Nothing happens without a schema; a fee rate of 100 or more stops with an error tip; a rate
     * strictly between 0 and 100 goes through the fee dialog first; a rate of 0 or below
     * dispatches at once.
     */
    private void selectPayType() {
        if (paytypeSchema == null)
            return;
        if (paytypeSchema.feeRate >= 100.0f) {
            showTipsDialog("充值异常.", null);
            return;
        } else if (paytypeSchema.feeRate > 0.0f && paytypeSchema.feeRate < 100.0f) {
            showFeeRateDialog(tempAliAmount, paytypeSchema.feeRate);
            return;
        }
        if (paytype == 10
                || paytype == 22
                || paytype == 12) {
            showYinLian();
        } else if (paytype == 1
                || paytype == 20) {
            showAlipay();
        } else if (paytype == 9
                || paytype == 21) {
            showTenPay();
        } else {
            Toast.makeText(this, "无法获取支付类型", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Merchant route: charges tempAliAmount through MerchantHandler, and the result comes back as
     * a flag through the callback.
     */
    private void showYinLian() {
        // Analytics are sent only when PayHubActivity.STATE is 10000, with the amount in cents.
        if (PayHubActivity.STATE == 10000) {
            PayAnalytics.trackGameCenterCardEvent("recharge_click_recharge",
                    "cup", tempAliAmount);
        }
        IMerchantCallBack callBack = new IMerchantCallBack() {

            @Override
            public void callBack(String flag) {
                // "0000" shows success and returns to the hub; "0002" shows a cancel message;
                // anything else shows failure. In both of those the user stays on this screen.
                if (flag.equals("0000")) {
                    showToast("充值成功");
                    finishToPayHub();
                } else if (flag.equals("0002")) {
                    showToast("取消充值");
                } else {
                    showToast("充值失败");
                }

            }
        };

        PayProxy.getInstance();
        PayCashier acty = PayProxy.mPayActivity;
        PayProxy.getInstance();
        String userId = PayProxy.mPayActivity.mPricingMessageResponse
                .getUserId();
        int amount = tempAliAmount;
        PayProxy.getInstance();
        // The order text is the item name, a space, then the item description.
        String order = PayProxy.mPayActivity.mPricingMessageResponse.itemName
                + " ";
        PayProxy.getInstance();
        order += PayProxy.mPayActivity.mPricingMessageResponse.itemDescription;
        // The handler is started by its constructor; the result arrives through callBack.
        new MerchantHandler(acty, this, "", userId, amount, order, callBack);

    }

    /**
     * When alipaychargetypetotal is 21, the checker decides the account type: if not installed,
     * the user picks 1 or 20 in a dialog; if installed, 1 is used. Any other configured value is
     * passed through unchanged.
     */
    private void showAlipay() {
        if (PayHubActivity.STATE == 10000) {
            PayAnalytics.trackGameCenterCardEvent("recharge_click_recharge",
                    "alipay", tempAliAmount);
        }
        {
            PayProxy.getInstance();
            if (PayProxy.mPayActivity.alipaychargetypetotal == 21) {
                AlipayAvailabilityChecker checker = new AlipayAvailabilityChecker(
                        this);
                if (!checker.isInstalled()) {
                    Spanned sureMsg = Html
                            .fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端充值</big></font><br>"
                                    + "<font color=\"#cc6600\"><small>"
                                    + "点击安装支付宝安全支付服务后充值" + "</small></font>");

                    Spanned cancelMsg = Html
                            .fromHtml("<font color=\"#cc6600\" ><big>支付宝网页充值</big></font><br>"
                                    + "<font color=\"#cc6600\"><small>"
                                    + "直接进入网页充值"
                                    + "</small></font>");

                    new PayTypeSelectConfirmDialog(SelectAmountActivity.this)
                            .setMessage("选择充值方式")
                            .setCanceledOnTouchOutside(false)
                            .setOnSureEvent(sureMsg, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    AliPayCharge(1);
                                }
                            })
                            .setOnCancelEvent(cancelMsg, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    AliPayCharge(20);
                                }
                            }).show();

                    return;
                }
                AliPayCharge(1);
                return;
            }
        }

        PayProxy.getInstance();
        AliPayCharge(PayProxy.mPayActivity.alipaychargetypetotal);
    }

    /**
     * Same pattern as showAlipay: a configured value of 30 becomes 9 when the Tenpay service is
     * installed, or the user's choice of 9 or 21 when it is not; any other value is passed
     * through.
     */
    private void showTenPay() {

        if (PayHubActivity.STATE == 10000) {
            PayAnalytics.trackGameCenterCardEvent("recharge_click_recharge",
                    "tenpay", tempAliAmount);
        }
        {
            PayProxy.getInstance();
            if (PayProxy.mPayActivity.tenpaychargetypetotal == 30) {
                TenpayServiceHelper tenpayServiceHelper = new TenpayServiceHelper(
                        this);
                if (!tenpayServiceHelper.isTenpayServiceInstalled()) {
                    Spanned sureMsg = Html
                            .fromHtml("<font color=\"#cc6600\" ><big>财付通客户端充值</big></font><br>"
                                    + "<font color=\"#cc6600\"><small>"
                                    + "点击安装财付通安全支付服务后充值" + "</small></font>");

                    Spanned cancelMsg = Html
                            .fromHtml("<font color=\"#cc6600\" ><big>财付通网页充值</big></font><br>"
                                    + "<font color=\"#cc6600\"><small>"
                                    + "直接进入网页充值" + "</small></font>");

                    new PayTypeSelectConfirmDialog(SelectAmountActivity.this)
                            .setMessage("选择充值方式").setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setOnSureEvent(sureMsg, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    TenPayCharge(9);
                                }
                            })
                            .setOnCancelEvent(cancelMsg, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    TenPayCharge(21);
                                }
                            }).show();
                    return;
                }
                TenPayCharge(9);
                return;
            }
        }
        PayProxy.getInstance();
        TenPayCharge(PayProxy.mPayActivity.tenpaychargetypetotal);
    }


    /**
     * Builds the order from tempAliAmount; totalFee is formatted with two decimals, so 1250 cents
     * becomes "12.50" and 5 cents becomes "0.05".
     */
    private void AliPayCharge(final int payaccount) {
        AlipayOrderInfo orderInfo = new AlipayOrderInfo();
        orderInfo.subject = "充值" + IdUtil.getString("pay_v_name");
        orderInfo.body = "星河账户充值";
        orderInfo.totalFee = String
                .format("%2.2f", tempAliAmount / 100.0d);
        orderInfo.remark = "";
        PayProxy.getInstance();
        PayCashier context = PayProxy.mPayActivity;
        int amount = tempAliAmount;
        PayProxy.getInstance();
        new AliPayProcessor(SelectAmountActivity.this,
                context, orderInfo, true, amount,
                PayProxy.mPayActivity.getmPricingMessageResponse().orderId,
                null, payaccount) {
            @Override
            public void onAfterHandler(String requestJson, String resultJson) {
                // An empty request or result is treated as success. Otherwise, only account type
                // 20 with requestJson "99998" shows failure and returns to the hub; every other
                // failure is only logged, and the screen stays open.
                if (TextUtils.isEmpty(requestJson)
                        || TextUtils.isEmpty(resultJson)) {
                    Logger.info(
                            "UserChargeHelper",
                            "loadAliChargeView()",
                            "aliapy charge finish and start query chargeResult");
                    // 充值成功后后继处理
                    showToast("充值成功");
                    finishToPayHub();
                } else {
                    if (payaccount == 20) {
                        if (requestJson.equals("99998")) {
                            Logger.info("UserChargeHelper",
                                    "loadAliChargeView()", "aliapy charge fail");
                            showToast("充值失败");
                            finishToPayHub();
                        }
                    } else {
                        Logger.info("UserChargeHelper",
                                "loadAliChargeView()", "aliapy charge fail");
                    }
                }
            }
        }.handler();

    }

    /**
     * Both amount and totalAmount carry the same cents value, and the order id is taken from the
     * current pricing response.
     */
    private void TenPayCharge(final int PayType) {
        ChargeRequest tenPayChargeRequest = new ChargeRequest();
        tenPayChargeRequest.amount = tempAliAmount;
        tenPayChargeRequest.totalAmount = tempAliAmount;
        PayProxy.getInstance();
        tenPayChargeRequest.orderId = PayProxy.mPayActivity
                .getmPricingMessageResponse().orderId;
        tenPayChargeRequest.description = "充值V币";
        tenPayChargeRequest.payType = PayType;

        PayProxy.getInstance();
        new TenPayHandler(SelectAmountActivity.this, PayProxy.mPayActivity,
                tenPayChargeRequest) {
            @Override
            public void onAfterHandler(String requestJson, String resultJson) {
                // The same success rule as the Alipay handler; on other outcomes, type 21 does
                // nothing here and the other types only log, with no toast.
                if (TextUtils.isEmpty(requestJson)
                        || TextUtils.isEmpty(resultJson)) { // success charge
                    Logger.info(
                            "UserChargeHelper",
                            "loadAliChargeView()",
                            "tenpay charge finish and start query chargeResult");
                    // 充值成功后后继处理
                    showToast("充值成功");
                    finishToPayHub();
                } else {
                    if (PayType != 21) {
                        Logger.info("UserChargeHelper",
                                "loadAliChargeView()", "tenpay charge fail");
                    }
                }
            }
        }.handler();

    }

    /**
     * Checks the typed text and, on success, stores it in tempAliAmount in cents; on any failure
     * it clears the field, shows a message and returns false.
     */
    private boolean isAliAmountLegal(EditText amountEditText) {
        String amount = amountEditText.getText().toString();
        try {
            if (TextUtils.isEmpty(amount)) {
                Toast.makeText(this, "输入的金额不能为空,请重新输入!",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            // A parse failure jumps to the catch block, which shows the format error.
            float amountF = Float.parseFloat(amount);
            // Whole units to cents, e.g. "8" gives 800.
            int amountI = (int) (amountF * 100); // cent
            String errText;
            if (TextUtils.isEmpty(amount)) {
                StringResource.init(SelectAmountActivity.this);
                errText = StringResource.getString(
                        "pay_input_amount_null_error", new Object[0]);
            } else if (amountI <= 0) {
                StringResource.init(SelectAmountActivity.this);
                errText = StringResource.getString(
                        "pay_input_amount_small_error", new Object[0]);
            } else if (amountF > 1000) {
                StringResource.init(SelectAmountActivity.this);
                errText = StringResource.getString(
                        "pay_input_amount_big_error", new Object[0]);
            } else {
                // Recomputes the same cents value as amountI and stores it for the charge routes.
                tempAliAmount = (int) (Float.parseFloat(amount) * 100.0f);
                return true;
            }

            amountEditText.setText("");
            Toast.makeText(this, errText, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            StringResource.init(SelectAmountActivity.this);
            String errText = StringResource.getString(
                    "pay_input_amount_format_error", new Object[0]);
            amountEditText.setText("");
            Toast.makeText(this, errText, Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

}
