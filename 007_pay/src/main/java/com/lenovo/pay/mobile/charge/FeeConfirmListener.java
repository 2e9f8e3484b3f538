/*
 * Confirm action of the fee dialog: submits the payment with the card number, password and amount
 * the charge button stored on the page just before showing the dialog.
 */
package com.lenovo.pay.mobile.charge;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class FeeConfirmListener extends DialogClickListener {
  final ChargeButtonListener chargeListener;

  FeeConfirmListener(ChargeButtonListener listener) {
    this.chargeListener = listener;
  }

  @Override
  public final void onAction() {
    this.chargeListener.chargePage.submitPayment(this.chargeListener.chargePage.lastCardPwd,
        this.chargeListener.chargePage.lastDenomination,
        this.chargeListener.chargePage.selectedDenomination,
        this.chargeListener.chargePage.lastCardNum);
  }
}
