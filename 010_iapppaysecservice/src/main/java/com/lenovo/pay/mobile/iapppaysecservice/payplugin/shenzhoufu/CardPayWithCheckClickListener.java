/*
 * Handles the pay button of the simple-mode card form, with the same checks as the non-simple
 * listener but taking every message from string resources. It reads both fields through
 * PinInputFormatter.getDigits and stops at the first failed check with a toast. Only when
 * everything passes does it store the card number, type index and encrypted password in the
 * owner's payOrder. It then compares the selected denomination with the order amount and either
 * charges directly, opens a confirm dialog for a larger denomination, or refuses.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.ConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PinInputFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

final class CardPayWithCheckClickListener implements View.OnClickListener {
  final CardChargeView owner;

  CardPayWithCheckClickListener(CardChargeView  chargeView) {
    this.owner = chargeView;
  }

  public void onClick(View v) {

    EventReporter.getInstance(this.owner.host.controller.activity).addEvent(1602);
    ActivityUtils.hideKeyboard(owner.host.controller.activity);
    String cardNumText = PinInputFormatter.getDigits(owner.cardNumInput);
    String cardPwdText = PinInputFormatter.getDigits(owner.cardPwdInput);
    boolean isSzx = (owner.cardTypeIndex == 0);
    if (TextUtils.isEmpty(cardNumText)) {
    	Activity activity = this.owner.host.controller.activity;
    	ResourceHelper.getInstance(owner.host.controller.activity);
        // A duration of 0 is Toast.LENGTH_SHORT, as in every toast here.
        Toast.makeText(activity, ResourceHelper.getString("pay_pleast_input_id", new Object[0]), 0).show();
        return;
      }
    if (TextUtils.isEmpty(cardPwdText)) {
    	Activity activity = this.owner.host.controller.activity;
    	ResourceHelper.getInstance(owner.host.controller.activity);
        Toast.makeText(activity, ResourceHelper.getString("pay_pleast_input_pwd", new Object[0]), 0).show();
        return;
      }
    // Skipped for type 0, whose lengths are checked as fixed pairs below; for types 1 and 2 the
    // limits are equal, so any other length fails, for example a 14-digit number for type 1, whose
    // limit is 15.
    if (cardNumText.length() < owner.minCardNumLen || cardNumText.length() > owner.maxCardNumLen) {
    	if (!isSzx){
    		Logger.info(new StringBuilder("cardNum length: ").append(cardNumText.length()).append(" min ")
	          .append(owner.minCardNumLen).append(" max ").append(owner.maxCardNumLen).toString());
    		ResourceHelper.getInstance(owner.host.controller.activity);
    		String msg = ResourceHelper.getString("pay_card_no_min_error_1", Integer.valueOf(owner.maxCardNumLen));
    		Toast.makeText(owner.host.controller.activity,msg, 0).show();
    		return;
    	}

      }
    if (cardPwdText.length() < owner.minPwdLen || cardPwdText.length() > owner.maxPwdLen){
    	if (!isSzx){

        	ResourceHelper.getInstance(owner.host.controller.activity);
            String msg = ResourceHelper.getString("pay_card_pwd_min_error_1", Integer.valueOf(owner.maxPwdLen));
        	Toast.makeText(owner.host.controller.activity,msg ,0).show();
            return;
        	}
    }
    // Type 0 card numbers must have 10, 16 or 17 characters and passwords 8, 17, 18 or 21; because
    // of the else-if, the password is only checked once the number length has passed.
    if (((isSzx) && (cardNumText.length() != 10) && (cardNumText.length() != 16) && (cardNumText.length() != 17)))
    {
    	Activity activity = this.owner.host.controller.activity;
    	ResourceHelper.getInstance(owner.host.controller.activity);
    	Toast.makeText(activity, ResourceHelper.getString("pay_error_cardno", new Object[0]), 0).show();
        return;
      } else if ((isSzx) && (cardPwdText.length() != 8) && (cardPwdText.length() != 17) &&
        (cardPwdText.length() != 18) && (cardPwdText.length() != 21))
      {
    	  Activity activity = this.owner.host.controller.activity;
    	  ResourceHelper.getInstance(owner.host.controller.activity);
    	  Toast.makeText(activity, ResourceHelper.getString("pay_error_cardpassword", new Object[0]), 0).show();
          return;
        }
    // Valid lengths must also pair up as 17/18, 10/8, 16/17 or 16/21; a 10-character number with a
    // 21-character password passes both checks above but fails here.
    if (isSzx && (!(((cardNumText.length() == 17) && (cardPwdText.length() == 18)) ||
        ((cardNumText.length() == 10) && (cardPwdText.length() == 8)) || ((cardNumText
          .length() == 16) && (cardPwdText.length() == 17)) || ((cardNumText.length() == 16) && (cardPwdText
          .length() == 21)))))
      {
    	Activity activity = this.owner.host.controller.activity;
      	ResourceHelper.getInstance(owner.host.controller.activity);
      	Toast.makeText(activity, ResourceHelper.getString("pay_error_pwd_to_cardno", new Object[0]), 0).show();
        return;
      }
    if (owner.checkPattern(this.owner.cardNumPattern, cardNumText, "卡号")) {
      if (owner.checkPattern(this.owner.pwdPattern, cardPwdText, "密码")) {
        this.owner.payOrder.cardNum = cardNumText;
        // Unlike the non-simple listener, this one stores the card type only after validation
        // passes.
        this.owner.payOrder.cardType = this.owner.cardTypeIndex+"";
        this.owner.payOrder.cardPwd = DesProxy.encrypt(cardPwdText,
                    PayManager.getInstance().getSessionKey());
        // denoIndex selects the raw value matching the highlighted grid cell, since selectCardType
        // builds both lists together.
        int inputDeno = Integer.valueOf((String) owner.denoValues.get(owner.denoIndex)).intValue() ;
        if (inputDeno == owner.payOrder.amount) {
          this.owner.startCharging();
          return;
        } else if(owner.checkDenomination(inputDeno)){

        if ((this.owner.feeEnabled) && (owner.host.controller.fastPayEnabled))
        {
          // The surplus i3 is split by securityRate with integer division: a surplus of 2000 and a
          // rate of 10 give fastfoo 1800 and fastfoo2 200; the pay_fee_tip text is added only for
          // a non-zero rate.
          int i3 = inputDeno - this.owner.payOrder.amount;
          String sibmessige = "";
          int fastfoo = i3*(100-owner.host.controller.feeInfo.securityRate)/100;
          int fastfoo2 = i3*owner.host.controller.feeInfo.securityRate/100;
          String str = StringUtil.formatAmount(fastfoo, "");
          if(owner.host.controller.feeInfo.securityRate!=0){
              ResourceHelper.getInstance(owner.host.controller.activity);
              sibmessige = ResourceHelper.getString("pay_fee_tip", StringUtil.formatAmount(fastfoo2, "元"));
      	 }
          ResourceHelper.getInstance(owner.host.controller.activity);
          String newString = ResourceHelper.getString("pay_deno_fast_pay_fee", StringUtil.formatAmount(inputDeno, "元"),
              StringUtil.formatAmount(this.owner.payOrder.amount, ""), str, sibmessige);
          new ConfirmDialog(this.owner.host.controller.activity).setMessage(newString).addCancelButton().addConfirmButton()
              .setOnConfirmListener(new CardPayWithCheckConfirmListener(this, inputDeno)).show();
          return;
        }
    	// Reached when a larger denomination was chosen but feeEnabled or fastPayEnabled is false.
    	Activity activity = this.owner.host.controller.activity;
      	ResourceHelper.getInstance(owner.host.controller.activity);
      	Toast.makeText(activity, ResourceHelper.getString("pay_deno_no_charge_to_pay", new Object[0]), 0).show();
      }
      }
    }
  }
}
