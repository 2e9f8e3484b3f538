/*
 * Handles the reply to the balance request. On success it stores the user id, balance and cash
 * balance in AccountState, refreshes the cashier's texts, price and buttons, and then notifies the
 * caller. It reaches the view and the caller's callback through BalanceCheckTask.outer, which is
 * the BalanceFetchTask that started the chain.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.Callback;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.UserResponse;

final class BalanceCheckCallback implements Callback
{
    final BalanceCheckTask outer;

    BalanceCheckCallback(BalanceCheckTask outer)
    {
        this.outer = outer;
    }

    public void onResponse(BaseResponse response)
    {
        // Codes 0 and 106 both count as success; any other code is only logged as a failure.
        if ((response.getResultCode() == 0) || (response.getResultCode() == 106))
        {
            AnalyticsReporter.trackError("mobile_check_balance", "ok", null);
            UserResponse userResponse = (UserResponse) response;
            // A negative balance leaves AccountState and the screen as they were.
            if (userResponse.getBalance() >= 0)
            {
                AccountState.getInstance().setUserId(userResponse.getUserId());
                AccountState.getInstance().setBalance(userResponse.getBalance());
                AccountState.getInstance().setCashBalance((int) userResponse.getCashBalance());
                // View updates are skipped once the activity is finishing.
                if (!outer.outer.cashierView.cashier.activity.isFinishing())
                {
                    outer.outer.cashierView.updateTexts();
                    outer.outer.cashierView.updatePriceText();
                    outer.outer.cashierView.updateCashBalanceView();
                    outer.outer.cashierView.updatePayButtons();
                }
            }
        }
        else
        {
            AnalyticsReporter.trackError("mobile_check_balance", "fail", null);
        }
        // The callback gets 0 on every reply, success or not; it is null when the load was started
        // by buildView.
        if (outer.outer.callback != null)
        {
            outer.outer.callback.onResult(0);
        }
    }
}
