package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Cancel button of the low-version dialog; opens the vb web page.
 */
final class OpenVbSiteAction extends DialogClickListener {
  final OrderResponseCallback owner;

  OpenVbSiteAction(final OrderResponseCallback owner2) {
    owner = owner2;
  }

  @Override
  public final void onAction() {
    owner.owner.openVbSite();
  }
}
