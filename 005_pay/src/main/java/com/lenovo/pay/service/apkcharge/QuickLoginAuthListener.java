package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * Listener for the quick login started by QuickLoginAction.
 */
final class QuickLoginAuthListener implements OnAuthenListener {
  final QuickLoginAction owner;

  QuickLoginAuthListener(final QuickLoginAction owner2) {
    owner = owner2;
  }

}
