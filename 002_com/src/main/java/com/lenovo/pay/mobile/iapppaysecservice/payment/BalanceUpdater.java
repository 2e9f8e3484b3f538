/*
 * Confirm handler for a pay-result query dialog: it closes the query task's dialog, records the
 * task's request id as the last one handled, stores the returned balance and asks the pay helper
 * to refresh.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class BalanceUpdater extends DialogButtonListener
{
    final PayResultResponse balanceInfo;
    final PayQueryTask listener;

    BalanceUpdater(PayQueryTask l, PayResultResponse response)
    {
        super();
        listener = l;
        balanceInfo = response;
    }

    @Override
    public final void onConfirm()
    {
        listener.dismiss();
        PayResultQuery.lastRequestId = listener.requestId;
        // The balance from the query response replaces the user balance held by UserInfoManager.
        UserInfoManager.getInstance().balance = balanceInfo.balance;
        listener.owner.payController.payHelper.refresh();
    }
}
