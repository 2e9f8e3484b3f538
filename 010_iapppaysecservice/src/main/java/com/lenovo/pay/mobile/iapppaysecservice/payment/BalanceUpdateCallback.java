/*
 * Dialog button action for a balance result: it closes the owner's dialog, records the order
 * number as the previous one, stores the new balance on the shared user info, and refreshes the
 * pay helper last.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class BalanceUpdateCallback extends DialogAction
{
  final PayResultResponse balance;
  final PayResultOwner owner;

  BalanceUpdateCallback(PayResultOwner paramPayResultOwner, PayResultResponse paramBalanceResponse)
  {
    this.owner = paramPayResultOwner;
    this.balance = paramBalanceResponse;
  }

  @Override
  public final void onAction()
  {
    this.owner.dismiss();
    PayResultPoller.prevOrderNo = owner.orderNo;
    UserInfoManager.getInstance().balance = this.balance.balance;
    this.owner.poller.session.payHelper.refresh();
  }
}
