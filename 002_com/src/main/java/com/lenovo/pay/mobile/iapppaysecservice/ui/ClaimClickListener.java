/*
 * Handles a tap on a coupon's claim button by reading the CouponItem stored as the button's tag
 * and, when it has an action code, sending a CouponClaimRequest through PayManager. The reply goes
 * to a ClaimResponseCallback, which updates this same button and the owning
 * RewardDialogController.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.model.CouponItem;
import com.lenovo.pay.mobile.protocol.request.CouponClaimRequest;

final class ClaimClickListener
        implements View.OnClickListener
{
    /**
     * Package-private so ClaimResponseCallback can relabel and disable this button after the
     * reply.
     */
    final Button button;
    final RewardDialogController controller;

    ClaimClickListener(RewardDialogController controller, Button button)
    {
        this.controller = controller;
        this.button = button;
    }

    public final void onClick(View v)
    {
        CouponItem item = (CouponItem)button.getTag();
        String actionCode = item.getActionCode();

        // A null or empty action code sends nothing, so the tap is silently ignored.
        if (!TextUtils.isEmpty(actionCode))
        {
            CouponClaimRequest couponActionReq = new CouponClaimRequest();
            couponActionReq.setActionCode(actionCode);
            PayManager.getInstance().sendRequest(controller.payContext.activity, couponActionReq, new ClaimResponseCallback(this, controller.payContext.activity, "正在领取V币，请稍后"));
        }
    }
}
