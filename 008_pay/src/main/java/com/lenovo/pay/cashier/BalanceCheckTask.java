/*
 * Runs on the UI thread after the token fetch and sends a user-info request for the stored user id
 * and app id, with BalanceCheckCallback handling the reply.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.RequestManager;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.service.request.UserInfoRequest;

final class BalanceCheckTask implements Runnable
{
    final BalanceFetchTask outer;

    BalanceCheckTask(BalanceFetchTask outer)
    {
        this.outer = outer;
    }

    public void run()
    {
        AnalyticsReporter.trackError("mobile_check_balance", "req", null);
        UserInfoRequest request = new UserInfoRequest();
        request.setAuthName(AccountState.getInstance().userId);
        request.setAppId(outer.cashierView.cashier.getAppId());
        // The callback keeps this task, which is how it reaches the cashier view and the caller's
        // callback.
        RequestManager.getInstance().send(outer.cashierView.cashier.activity, request,
                new BalanceCheckCallback(this));
    }
}
