package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * This receives the quick-login authentication result for one QuickLoginAction.
 */
final class QuickLoginListener implements OnAuthenListener {
    final QuickLoginAction owner;

    QuickLoginListener(QuickLoginAction quickLoginAction) {
        this.owner = quickLoginAction;
    }


}
