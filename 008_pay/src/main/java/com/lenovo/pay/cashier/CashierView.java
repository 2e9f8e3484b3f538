/*
 * Builds and refreshes the cashier screen: it inflates the layout, binds its views, wires the pay,
 * charge and balance-switch listeners, and fills in account, balance, price and button state from
 * PayCashier and AccountState. Balance loading runs as a chain: loadBalance starts
 * BalanceFetchTask on a new thread, which posts BalanceCheckTask to the UI thread, whose
 * BalanceCheckCallback calls the update methods here. These methods write PayCashier's
 * balanceInfo, finalPrice and currentOrder. updatePayButtons reads the row visibility set by
 * updateCashBalanceView, so that method must run first.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.core.cashier.CashierCallback;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.device.AmountFormatter;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.fee.FeeItem;
import com.lenovo.pay.fee.FeeRule;

import java.util.ArrayList;

public final class CashierView
{
    private TextView rmbText;

    private TextView accountText;

    private TextView balanceText;

    private TextView cashBalanceText;

    private CheckBox balanceCheckBox;

    private TextView goodsNameText;

    private TextView priceText;

    private Button chargeButton;

    private Button payButton;

    public ViewGroup container;

    private LinearLayout cashBalanceLayout;

    /**
     * This is static, so the pay and charge buttons of every CashierView share one throttle; it
     * starts at 0, so the first click passes.
     */
    private static long lastClickTime;
    
    private static final int MIN_CLICK_INTERVAL = 1000;
    
    public PayCashier cashier;
    
    public CashierView(PayCashier mAct, ViewGroup mContainer)
    {
        cashier = mAct;
        container = mContainer;
    }
    
    /**
     * updateCashBalanceView is not called here, so the cash balance row and check box keep their
     * last state.
     */
    public void refreshAll()
    {
        updateTexts();
        updatePrice();
        updatePayButtons();
    }

    public void buildView()
    {
        View contentView = LayoutInflater.from(cashier.activity).inflate(ResourceLookup.getLayout(cashier.activity,
                "com_lenovo_pay_cashier_main"), null);

        goodsNameText = (TextView) contentView.findViewById(ResourceLookup.getId(cashier.activity, "goods_item_name"));
        priceText = (TextView) contentView.findViewById(ResourceLookup.getId(cashier.activity, "goods_order_price"));
        
        payButton = (Button) contentView.findViewById(ResourceLookup.getId(cashier.activity, "btn_pay"));
        accountText = (TextView) contentView.findViewById(ResourceLookup.getId(cashier.activity, "account_text"));
        balanceText = (TextView) contentView.findViewById(ResourceLookup.getId(cashier.activity, "balance_text"));
        rmbText = (TextView) contentView.findViewById(ResourceLookup.getId(cashier.activity, "goods_order_rmb"));
        balanceCheckBox = (CheckBox) contentView.findViewById(ResourceLookup.getId(cashier.activity, "checkBalance"));
        cashBalanceText = (TextView) contentView.findViewById(ResourceLookup.getId(cashier.activity, "cashbalance_tv"));
        cashBalanceLayout = (LinearLayout) contentView.findViewById(ResourceLookup.getId(cashier.activity, "layout_cashbalance"));
        
        // The listener is attached before updateCashBalanceView runs, so a change that method
        // makes through setChecked also updates useBalance.
        balanceCheckBox.setOnCheckedChangeListener(new BalanceSwitchListener(this));
        chargeButton = (Button) contentView.findViewById(ResourceLookup.getId(cashier.activity, "btn_charge"));
        payButton.setOnClickListener(new PayClickListener(this));
        chargeButton.setOnClickListener(new ChargeClickListener(this));
        // Order matters: updatePrice makes balanceInfo non-null, which calculateAmount inside
        // updatePayButtons relies on.
        updateTexts();
        updatePrice();
        updateCashBalanceView();
        updatePayButtons();
        // Logs finalPrice, or the fee item's feeType while finalPrice is still 0.
        Logger.info("++++++++ mAct.mFinalPrice: " + (cashier.finalPrice == 0 ? cashier.balanceInfo.getFeeType() : cashier.finalPrice));
        container.removeAllViews();
        container.addView(contentView);
        loadBalance(null);
    }
    
    /**
     * When the user is online, the balance is fetched on a new thread and a non-null callback
     * later gets 0 from BalanceCheckCallback; otherwise a non-null callback gets -1 at once.
     */
    public void loadBalance(final CashierCallback callback)
    {
        if (LenovoIDApi.getStatus(cashier.activity) == LOGIN_STATUS.ONLINE)
        {
            new Thread(new BalanceFetchTask(this,callback)).start();
        }
        else if (callback != null)
        {
            callback.onResult(-1);
        }
    }
    
    /**
     * Returns true when less than MIN_CLICK_INTERVAL ms have passed since the last accepted click,
     * and does not move that time. Clicks at 5000, 5600 and 6100 are therefore accepted, rapid and
     * accepted.
     */
    public static boolean isRapidClick()
    {
        boolean isRapid = false;
        long currentTime = System.currentTimeMillis();
        long diffTime = Math.abs(currentTime - lastClickTime);
        if (diffTime < MIN_CLICK_INTERVAL)
        {
            return true;
        }
        lastClickTime = currentTime;
        return isRapid;//防快速点击
    }

    /**
     * The balance and cash balance go through PayCashier.formatAmount; the cash tip is a formatted
     * string resource rendered as HTML.
     */
    final void updateTexts()
    {
        String balance = cashier.formatAmount(AccountState.getInstance().balance);

        accountText.setText(AccountState.getInstance().accountName);
        // The unit text comes from resourceHelper's yingyongdou_unit value, with the price unit
        // string resource passed as its default.
        balanceText.setText("(余额" + balance
                + cashier.resourceHelper.getValue("yingyongdou_unit", cashier.activity.getResources().getString(ResourceLookup.getString(cashier.activity, "com_lenovo_pay_price_unit_text")))
                + ")");
        
        String cashTip = String.format(cashier.activity.getResources().getString(ResourceLookup.getString(cashier.activity, "com_lenovo_pay_cashbalance_tip")), cashier.formatAmount(AccountState.getInstance().cashBalance));
        cashBalanceText.setText(Html.fromHtml((cashTip)));
    }

    /**
     * Looks up the fee item for the ware id; with feeTip 1, finalPrice becomes price times
     * quantity, so 300 × 2 = 600.
     */
    private void updatePrice()
    {
        if (cashier.getCashierInfo() != null)
        {
            cashier.balanceInfo = cashier.getCashierInfo().findFeeItem(cashier.getWaresId());
            if (cashier.balanceInfo != null)
            {
                goodsNameText.setText(cashier.getRemark());
                if (cashier.balanceInfo.getFeeTip() == 1)
                {
                    cashier.finalPrice = cashier.getPrice() * cashier.getQuantity();
                }
                updatePriceText();
            }
        }

        // balanceInfo always ends non-null, which calcAmountForPercent and updatePriceText need.
        if (cashier.balanceInfo == null)
        {
            cashier.balanceInfo = new FeeItem();
        }
    }
    
    /**
     * With feeTip 1 this shows finalPrice, otherwise the fee item's feeType, once in cashier
     * format and once through AmountFormatter inside parentheses.
     */
    final void updatePriceText()
    {
        if (cashier.balanceInfo.getFeeTip() == 1)
        {
            priceText.setText(cashier.formatAmount(cashier.finalPrice));
            rmbText.setText("(" + AmountFormatter.format(cashier.finalPrice, "") + "元)");
        }
        else
        {
            priceText.setText(cashier.formatAmount(cashier.balanceInfo.getFeeType()));
            rmbText.setText("(" + AmountFormatter.format(cashier.balanceInfo.getFeeType(), "") + "元)");
        }
    }
    
    /**
     * Each type-0 FeeRule becomes currentOrder and is priced with calculateAmount; if there are
     * several, the last one decides which button shows.
     */
    final void updatePayButtons()
    {
        for (FeeRule goodsConfig : (ArrayList<FeeRule>) cashier.getGoods())
        {
            if (goodsConfig.getType() == 0)
            {
                cashier.currentOrder = goodsConfig;
                int amount = cashier.calculateAmount(cashier.currentOrder);
                // With the cash row shown and balance use on, balance plus cash balance must cover
                // the amount: 50 + 30 = 80 covers 70, so pay shows.
                if (cashBalanceLayout.getVisibility() == View.VISIBLE && cashier.isUseBalance())
                {
                    if (AccountState.getInstance().balance >= 0
                            && AccountState.getInstance().balance+AccountState.getInstance().cashBalance >= amount)
                    {
                        payButton.setVisibility(View.VISIBLE);
                        chargeButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        payButton.setVisibility(View.GONE);
                        chargeButton.setVisibility(View.VISIBLE);
                    }
                }
                else if (AccountState.getInstance().balance > 0
                        && AccountState.getInstance().balance >= amount)
                {
                    payButton.setVisibility(View.VISIBLE);
                    chargeButton.setVisibility(View.GONE);
                }
                else
                {
                    payButton.setVisibility(View.GONE);
                    chargeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A cash balance above 0 shows the row and checks the box; otherwise the row is hidden and the
     * box unchecked.
     */
    final void updateCashBalanceView()
    {
        for (FeeRule goodsConfig : (ArrayList<FeeRule>) cashier.getGoods())
        {
            if (goodsConfig.getType() == 0)
            {
                cashier.currentOrder = goodsConfig;
                if (AccountState.getInstance().cashBalance > 0)
                {
                    cashBalanceLayout.setVisibility(View.VISIBLE);
                    balanceCheckBox.setChecked(true);
                }
                else
                {
                    cashBalanceLayout.setVisibility(View.GONE);
                    balanceCheckBox.setChecked(false);
                }
            }
        }
    }
    
}
