/*
 * Click handler for the single pay button bound to whichever channel selectPayType chose. With a
 * network connection it logs an event and dispatches the payment with an amount of 0. Without a
 * connection it shows a no-network dialog.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.mobile.cashier.PaymentDispatcher;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.stats.Analytics;

final class VpayClickListener implements OnClickListener {
    final CashierView cashierView;
    /**
     * Captured when bindVpayButton runs; a later selection attaches a new listener rather than
     * changing this one.
     */
    final ChannelInfo payment;

    VpayClickListener(CashierView cashierView, ChannelInfo payment) {
        this.cashierView = cashierView;
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        boolean isNetworkAva = ActivityUtils.isNetworkAvailable(cashierView.host.activity);
        if (isNetworkAva) {
            Analytics.onEvent("cashier_click_vpay", null);
            PaymentDispatcher.dispatchPay(cashierView, payment, 0);
        } else {
            Drawable errorImage = cashierView.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(cashierView.host.activity,"com_lenovo_pay_network_error"));
            MessageDialog dialog = new MessageDialog(cashierView.host.activity);
            // The dialog calls preventCancel and preventCanceledOnTouchOutside, and its confirm
            // action goes to VpayDialogCancelListener.
            dialog.setContent(ResourceUtil.getStringId(cashierView.host.activity,"com_lenovo_pay_network_unconnent")).preventCancel().
                    setContentDrawable(errorImage).preventCanceledOnTouchOutside().setSureListener(new VpayDialogCancelListener(this))
                    .show();
        }

    }

}
