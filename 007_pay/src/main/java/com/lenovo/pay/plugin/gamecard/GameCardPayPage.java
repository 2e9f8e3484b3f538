/*
 * Game card payment page built on CardPayPage. selectFirstItem loads card channels from host
 * config before the base selection runs. submitDenomination fills the amounts for a channel.
 * submitPayment fills the shared request and starts the card payment, whose result flows through
 * the GameCard listeners.
 */
package com.lenovo.pay.plugin.gamecard;

import android.text.TextUtils;
import android.view.View;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.mobile.charge.CardPayPage;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class GameCardPayPage extends CardPayPage {
    /**
     * Read by the result listener for its fee and card type; each submitPayment overwrites its
     * fields.
     */
    CardPayRequest payInfo;

    public GameCardPayPage(PageNavigator navigator, String titile, ChannelInfo channelInfo, CardPayRequest payInfo, View rootView) {
        super(navigator, titile, channelInfo, payInfo.getFee(), rootView);
        this.payInfo = payInfo;
    }

    @Override
    protected final void selectFirstItem() {
        // dianka_num gives the entry count; a value of 0 or less skips loading, and a non-numeric
        // value throws NumberFormatException.
        this.pageIndex = Integer.parseInt(this.container.host.config.getString("dianka_num", "0"));
        if (this.pageIndex > 0) {
            for (int i = 0; i < this.pageIndex; i++) {
                // Entry format: code#label[#amount,amount,...]
                String cardChannel = this.container.host.config.getString("dianka_" + i, "");
                if (!TextUtils.isEmpty(cardChannel)) {
                    String[] channelStrings = cardChannel.split("#");
                    String channelCode = channelStrings[0];
                    // Each entry needs code and label; an entry without '#' throws
                    // ArrayIndexOutOfBoundsException here.
                    String channelLabel = channelStrings[1];
                    this.denominationCodes.add(channelCode);
                    this.denominationLabels.add(channelLabel);
                    // Amounts are kept only with exactly three parts: "C1#Label#10,20" maps C1 to
                    // [10, 20].
                    if (channelStrings.length == 3) {
                        this.priceMap.put(channelCode, channelStrings[2].split(","));
                    }
                }
            }
            if (!this.denominationCodes.isEmpty()) {
                // The first loaded channel is the default. Blank entries are skipped, so list
                // positions need not match i.
                this.selectedDenomination = (String) this.denominationCodes.get(0);
            }
        }
        super.selectFirstItem();
    }

    @Override
    protected final void submitDenomination(String channel) {
        // Cleared first, so a channel switch replaces the amounts rather than appending to them.
        this.denominationValues.clear();
        String[] amounts;
        if (!TextUtils.isEmpty(channel) && (amounts = (String[]) this.priceMap.get(channel)) != null && amounts.length > 0) {
            for (int j = 0; j < amounts.length; j++) {
                this.denominationValues.add(amounts[j]);
            }
            return;
        }
        // Fallback when the channel is empty or has no configured amounts.
        String[] defaultAmounts = this.container.host.activity.getResources().getStringArray(ResourceUtil.getArrayId(this.container.host.activity, "com_lenovo_pay_gamecard_deno"));
        for (int i = 0; i < defaultAmounts.length; i++) {
            this.denominationValues.add(defaultAmounts[i]);
        }
    }

    @Override
    protected final void submitPayment(String cardId, String cardPwd, String cardType, String amount) {
        // Amount is in whole units and multiplied by 100: " 5" gives 500 for both denomination and
        // fee.
        int fee = Integer.parseInt(amount.trim()) * 100;
        this.payInfo.setCardId(cardId);
        this.payInfo.setCardPassword(cardPwd);
        this.payInfo.setCardType(cardType);
        this.payInfo.setCardSerial(this.selectedLabel);
        this.payInfo.setDenomination(fee);
        this.payInfo.setFee(fee);
        this.payInfo.setEnabled(false);
        Analytics.trackEvent("pay_click_pay", null, this.selectedLabel, this.payInfo.getFee(), null, null);
        new PayDispatcher().startCardPay(this.container.host, this.container.host.activity, this.payInfo, new GameCardChargeFinishListener(this));
    }
}
