/*
 * Dialog action whose onAction does nothing; the charge button attaches it to the no-network
 * message dialog.
 */
package com.lenovo.pay.mobile.charge;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class FeeCancelListener extends DialogClickListener {
  final ChargeButtonListener chargeListener;

  FeeCancelListener(ChargeButtonListener listener) {
    this.chargeListener = listener;
  }

  @Override
  public final void onAction() {
  }
}
