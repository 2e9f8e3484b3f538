/*
 * Validates the card number and password typed on the owner's page and, when both pass, builds a
 * card-payment order and hands it to PayDispatcher with a CardChargeHandler for the result. Each
 * failed check shows one toast and stops, so only the first problem is reported. The order takes
 * its card type and amount from the owner, which the card-type and denomination dialogs fill in;
 * if neither dialog was used, those fields keep whatever the owner already held.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.InputTexts;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

final class PayClickListenerAlt
  implements View.OnClickListener
{
  PayClickListenerAlt(GaoyangCardChargeView page)
  {
    owner = page;
  }

  public final void onClick(View view)
  {
	  // The tap event and the device check run before validation, so they happen even when the
	  // input is rejected.
	  EventReporter.getInstance(owner.host.controller.activity).addEvent(1602);
    DeviceUtil.check(owner.host.controller.activity);
    Activity activity;
    String s = InputTexts.getText(owner.cardNumInput);
    String s1 = InputTexts.getText(owner.cardPwdInput);
    if(TextUtils.isEmpty(s))
    {
      activity = owner.host.controller.activity;
      ResourceHelper.getInstance(owner.host.controller.activity);
      Toast.makeText(activity, ResourceHelper.getString("pay_pleast_input_id", new Object[0]), 0).show();
    } else
    if(TextUtils.isEmpty(s1))
    {
      activity = owner.host.controller.activity;
      ResourceHelper.getInstance(owner.host.controller.activity);
      Toast.makeText(activity, ResourceHelper.getString("pay_pleast_input_pwd", new Object[0]), 0).show();
    } else
    if(s.length() < 10)
    {
    	String errMsg = ResourceHelper.getInstance(owner.host.controller.activity).getString(
                "pay_card_no_min_error", new Object[] { Integer.valueOf(10) });
    	Toast.makeText(owner.host.controller.activity, errMsg, 0).show();
    } else
    if(s1.length() < 8)
    {
    	String errMsg = ResourceHelper.getInstance(owner.host.controller.activity).getString(
                "pay_card_pwd_min_error", new Object[] { Integer.valueOf(8) });
    	Toast.makeText(owner.host.controller.activity, errMsg, 0).show();
    } else
    {
      PayOrder payorder = new PayOrder();
      payorder.payType = 11;
      payorder.cardNum = s;
      // Only the password is encrypted, with the current session key; the card number goes into
      // the order as typed.
      payorder.cardPwd = DesProxy.encrypt(s1, PayManager.getInstance().getSessionKey());
      payorder.cardTypeId = owner.cardTypeId;
      payorder.cardTypeCode = owner.cardTypeCode;
      // Amount and price both take the value set by the denomination dialog, already multiplied by
      // 100 (a 50 label gives 5000).
      payorder.amount = owner.amount;
      payorder.price = owner.amount;
      payorder.lenovoId = com.lenovo.openid.UserInfoManager.getInstance().mIAppUserID;
      PaymentStats.reportVirtualCard((new StringBuilder("2#")).append(payorder.orderNo).toString(), owner.amount);
      (new PayDispatcher()).startShenzhoufuPaying(owner.host.controller.activity, payorder, new CardChargeHandler(this));
    }
  }

  final GaoyangCardChargeView owner;

}
