/*
 * Dialog button handler that closes the owning query listener's progress dialog, stores that
 * listener's order number in the shared PayResultQuery.lastTradeNo, and copies the balance from
 * the queried response into the user info singleton.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.response.PayQueryResponse;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class BalanceUpdateClickListener extends MyClickListener {
    final QueryListener owner;
    /**
     * Read only when the button is clicked; its balance replaces the stored one.
     */
    final PayQueryResponse result;

    BalanceUpdateClickListener(QueryListener queryListener, PayQueryResponse payQueryResponse) {
        this.owner = queryListener;
        this.result = payQueryResponse;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.dismissPD();
        PayResultQuery.lastTradeNo = this.owner.orderNo;
        UserInfoManager.getInstance().balance = this.result.balance;
    }
}
