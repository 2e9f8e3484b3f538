/*
 * Handles the PayRequest reply from PayCashier.submitOrder: it casts the data to BalanceResponse
 * and logs the result with finalPrice. Code 0 shows success and closes with 1001; any other code
 * is only logged and leaves the cashier open.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.response.BalanceResponse;

final class PayResultHandler implements CashierCallback
{
    final PayCashier cashier;
    
    PayResultHandler(PayCashier cashier)
    {
        this.cashier = cashier;
    }

    public void onResult(Object data)
    {
        BalanceResponse response = (BalanceResponse)data;
        if ((response.getResultCode() == 0))
        {
            AnalyticsReporter.trackPayResult("cashier_vpay", "1", cashier.finalPrice, "", "");
            cashier.showPaySuccess();
        }
        else
        {
            AnalyticsReporter.trackPayResult("cashier_vpay", "0", cashier.finalPrice, "", "");
        }
    }
}
