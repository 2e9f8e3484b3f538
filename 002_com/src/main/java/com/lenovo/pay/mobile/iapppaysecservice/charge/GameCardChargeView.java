/*
 * Fills the PayPage template for game cards. loadDiankaConfig turns the prefs into parallel label
 * and value lists, and loadDenominations reads the resource array. The text watcher keeps
 * lastAmount in fen as the user types. startPay builds the type 8 order, dispatches it, polls the
 * result and tells the host when done.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.PayPage;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.stats.PaymentStats;

/**
 * Top-up with a game card (pay type 8): the card types the server configured ("dianka_N" =
 * "name#code"), the card's value in whole yuan; the top-up is polled and the cashier comes back.
 * A top-up has no price of its own: the whole card goes to the balance, so the price is the value
 * typed.
 */
final class GameCardChargeView extends PayPage {

    GameCardChargeView(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host, String title, View view) {
        super(host, title, null, 0, view);
    }

    @Override
    protected void loadDiankaConfig() {
        // A non-numeric dianka_num throws NumberFormatException. Entries are numbered from 0 to
        // diankaNum - 1, unlike the card page that numbers its types from 1.
        diankaNum = Integer.parseInt(host.controller.prefs.getString("dianka_num", "0"));
        for (int i = 0; i < diankaNum; i++) {
            String entry = host.controller.prefs.getString("dianka_" + i, "");
            if (!TextUtils.isEmpty(entry)) {
                // "Name#CODE" gives the label Name and the value CODE, and an entry without "#"
                // throws ArrayIndexOutOfBoundsException. Empty entries are skipped, so list
                // positions may not match pref numbers.
                String[] parts = entry.split("#");
                labels.add(parts[0]);
                values.add(parts[1]);
            }
        }
        // The base load runs only after both lists hold every configured type.
        super.loadDiankaConfig();
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        amountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Tracks the amount in fen: "30" becomes 3000, and anything isValidDenomination
                // rejects becomes 0.
                lastAmount = isValidDenomination(s.toString()) ? Integer.parseInt(s.toString().trim()) * 100 : 0;
            }
        });
    }

    @Override
    protected void loadDenominations() {
        for (String deno : ResourceHelper.getStringArray("pay_gamecard_deno")) {
            denominations.add(deno);
        }
    }

    @Override
    protected void startPay(String type, String pwd, String cardNum, String deno) {
        PayOrder order = new PayOrder();
        order.payType = 8;
        order.cardType = type;
        order.cardNum = cardNum;
        order.cardPwd = DesProxy.encrypt(pwd, PayManager.getInstance().getSessionKey());
        // The chosen denomination in yuan is trimmed and multiplied by 100, so " 100 " gives 10000
        // fen for both totalAmount and amount.
        order.totalAmount = Integer.parseInt(deno.trim()) * 100;
        order.amount = order.totalAmount;
        new PayDispatcher().startShenzhoufuPaying(host.controller.activity, order, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                PayResult result = (PayResult) data;
                PaymentStats.reportVirtualPayChannel(host.controller.activity, 8);
                // Polls type 8 by the dispatch's orderId, and only the poll's completion sends the
                // host back through onChargeFinished.
                new ChargePoller(host.controller).startQuery(8, result.orderId, null, new ChargeCallback() {
                    @Override
                    public void onComplete() {
                        host.onChargeFinished();
                    }
                });
            }
        });
    }
}
