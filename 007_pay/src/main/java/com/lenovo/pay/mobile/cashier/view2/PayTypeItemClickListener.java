/*
 * Handles taps on the payment-channel grid. With a network connection it takes the tapped channel
 * from the adapter's list by position, works out the order price and passes the channel and an
 * amount to PaymentDispatcher. Without a connection it shows a no-network dialog instead.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.mobile.cashier.PaymentDispatcher;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.ResourceUtil;

/**
 * 选择支付方式
 */
final class PayTypeItemClickListener implements AdapterView.OnItemClickListener {
    final CashierView cashierView;

    PayTypeItemClickListener(CashierView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isNetworkAva = ActivityUtils.isNetworkAvailable(cashierView.host.activity);
		if (isNetworkAva) {
			ChannelInfo item = (ChannelInfo) cashierView.payTypeAdapter.getItems().get(position);

            int price;
            // Free-amount items (fee type 1) use the computed host.fee; other items use the fee
            // item's fixed price.
            if (cashierView.host.feeItem.getFeeType() == 1) {
                price = cashierView.host.fee;
            } else {
            	price = cashierView.host.feeItem.getPrice();
            }
            if (cashierView.useBalanceChecked) {
            	// With the balance in use, the amount is the absolute difference of balance and
            	// price, for example balance 300 and price 1000 give 700.
            	PaymentDispatcher.dispatchPay(cashierView, item, Math.abs(AppInfo.getInstance().balance - price));
            } else {
            	PaymentDispatcher.dispatchPay(cashierView, item, price);
            }
		} else {
			Drawable errorImage = cashierView.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(cashierView.host.activity,"com_lenovo_pay_network_error"));
			MessageDialog dialog = new MessageDialog(cashierView.host.activity);
			// The dialog calls preventCancel and preventCanceledOnTouchOutside, and its confirm
			// action is NetworkDialogCancelListener.
			dialog.setContent(ResourceUtil.getStringId(cashierView.host.activity,"com_lenovo_pay_network_unconnent")).preventCancel().
			setContentDrawable(errorImage).preventCanceledOnTouchOutside().setSureListener(new NetworkDialogCancelListener(this))
			.show();
		}
    }
}
