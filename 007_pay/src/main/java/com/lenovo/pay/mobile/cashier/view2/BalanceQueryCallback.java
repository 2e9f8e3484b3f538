/*
 * Receives the balance query started in CashierView.refresh. On a usable answer with a new
 * balance, it stores that balance in AppInfo and redraws the balance text and the price breakdown.
 */
package com.lenovo.pay.mobile.cashier.view2;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.flow.ResultCallback;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.UserInfo;

/**
 * 余额查询
 */
final class BalanceQueryCallback implements ResultCallback {
    final CashierView cashierView;

    BalanceQueryCallback(CashierView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public void onResult(BaseResponse resp) {
        // Codes 0 and 106 both count as usable; any other code leaves the cached balance as it is.
        if (resp.getResultCode() == 0 || resp.getResultCode() == 106) {
            UserInfo result = (UserInfo)resp;
            // A negative balance or one equal to the cached value causes no update and no redraw.
            if (result.getBalance() >= 0 && result.getBalance() != AppInfo.getInstance().balance) {
                AppInfo.getInstance().setBalance(result.getBalance());
                cashierView.refreshBalance();
                cashierView.refreshPrice();
            }
        }
    }
}
