/*
 * Applies the server's reply to a coupon claim to the tapped button and to the
 * RewardDialogController behind it. On result code 0 it greys and disables the button, stores the
 * returned balance, adds the granted amount to totalGranted and sets needRefresh;
 * RewardDialogController.close later reads both. Codes 334 and 335 also disable the button. Any
 * non-zero code shows the server's message in a toast.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.CouponClaimResponse;

final class ClaimResponseCallback
        extends BaseResultTask
{
    final ClaimClickListener owner;

    ClaimResponseCallback(ClaimClickListener controller, Activity activity, String str)
    {
        super(activity, str);
        this.owner = controller;
    }

    @Override
    public final void onResponse(BaseResponse resp)
    {
        // The base task's handling runs first, before any button or controller state changes.
        super.onResponse(resp);

        if (resp.getResultCode() == 0) {
            // Makes close() call remotePricing2 once the dialog is dismissed.
            owner.controller.needRefresh = true;
            owner.button.setText("我已领取");
            owner.button.setBackgroundDrawable(ResourceHelper.getInstance(owner.controller.payContext.activity).getNinePatchDrawable("un_press"));
            owner.button.setClickable(false);

            CouponClaimResponse couponClaimResponse = (CouponClaimResponse)resp;
            owner.controller.balance = couponClaimResponse.getBalance();
            int amount = couponClaimResponse.getGiftAmount();

            String amountStr = owner.controller.payContext.formatBalance(amount);
            // formatBalance must yield numeric text, or parseDouble throws NumberFormatException
            // before the toast is shown. For example, "5.0" adds 5.0 to totalGranted.
            double c0 = Double.parseDouble(String.valueOf(amountStr));
            owner.controller.totalGranted += c0;

            Logger.debug("当前账户余额："+owner.controller.balance + "当前账户赠送金额："+amountStr);
            Toast.makeText(owner.controller.payContext.activity, "亲，当前成功领取" + amountStr + "个V币!", 0).show();

            return;
        }

        // 334 relabels the button as already claimed and disables it; 335 only greys and disables
        // it, keeping its label. Both then fall through to the message toast.
        if (resp.getResultCode() == 334) {
            owner.button.setText("我已领取");
            owner.button.setBackgroundDrawable(ResourceHelper.getInstance(owner.controller.payContext.activity).getNinePatchDrawable("un_press"));
            owner.button.setClickable(false);
        } else if (resp.getResultCode() == 335) {
            owner.button.setBackgroundDrawable(ResourceHelper.getInstance(owner.controller.payContext.activity).getNinePatchDrawable("un_press"));
            owner.button.setClickable(false);
        }
        Toast.makeText(owner.controller.payContext.activity, resp.getResultMessage(), 0).show();
    }
}
