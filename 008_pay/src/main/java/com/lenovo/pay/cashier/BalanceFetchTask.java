/*
 * Runs on the new thread started by CashierView.loadBalance: it fetches an ST token, stores it in
 * AccountState, then posts BalanceCheckTask to the UI thread.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.fee.AccountState;

final class BalanceFetchTask implements Runnable
{
    final CashierCallback callback;
    final CashierView cashierView;

    BalanceFetchTask(CashierView cashierView, CashierCallback callback)
    {
        this.cashierView = cashierView;
        this.callback = callback;
    }

    public void run()
    {
        String stToken = LenovoIDApi.getStData(cashierView.cashier.activity, "cashier.example", false);
        // The token is stored before BalanceCheckTask is posted, so it is already set when the
        // balance request is built.
        AccountState.getInstance().setSt(stToken);
        cashierView.cashier.activity.runOnUiThread(new BalanceCheckTask(this));
    }
}
