/*
 * Receives the config load result requested in PayCashier.start: 0 dismisses the progress dialog,
 * takes the cached config and shows the cashier, and any other value ends the session with 1002.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.api.ResultCallback;
import com.lenovo.pay.core.ConfigLoader;
import com.lenovo.pay.core.dialog.ProgressDialogs;

final class LoaderCallback implements ResultCallback
{
    final PayCashier cashier;
    
    LoaderCallback(PayCashier cashier)
    {
        this.cashier = cashier;
    }

    public void onResult(int result)
    {
        if(result == 0)
        {
            ProgressDialogs.dismiss();
            cashier.cashierInfo = ConfigLoader.getCachedConfig();
            cashier.showCashier();
        } 
        else
        {
            cashier.showPayFailure();
        }
    }
}
