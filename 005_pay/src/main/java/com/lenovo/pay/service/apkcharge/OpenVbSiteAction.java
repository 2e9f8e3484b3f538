/*
 * Cancel button of the low-version dialog; it reaches ApkChargeHandler through
 * OrderResponseCallback's owner and opens the web page.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class OpenVbSiteAction extends DialogClickListener {
  final OrderResponseCallback owner;

  OpenVbSiteAction(final OrderResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    owner.owner.openVbSite();
  }
}
