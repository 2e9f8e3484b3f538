package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * Listener for the quick login that startPay starts when the account is not online.
 */
final class StDataAuthListener implements OnAuthenListener {
  final ApkChargeHandler owner;

  StDataAuthListener(final ApkChargeHandler owner2) {
    owner = owner2;
  }
}
