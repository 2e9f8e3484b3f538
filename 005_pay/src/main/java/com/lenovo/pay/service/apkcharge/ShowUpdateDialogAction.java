package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.apkupdate.ApkDownloader;

/**
 * Update dialog button. Downloads the app of apkType from apkUrl with apkUpdateVersionCode;
 * nothing more follows here.
 */
final class ShowUpdateDialogAction extends DialogClickListener {
  final ApkChargeHandler owner;

  ShowUpdateDialogAction(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    (new ApkDownloader(owner.activity.activity, owner.apkType, owner.apkUrl, owner.apkUpdateVersionCode))
        .download(new UpdateDialogCallback(this), true);
  }
}
