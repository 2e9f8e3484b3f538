/*
 * Confirm button of the offline tip; it starts the account app's user settings screen by explicit
 * class name. Any exception, such as a missing app or activity, is caught and printed so the click
 * does not crash.
 */
package com.lenovo.pay.service.apkcharge;

import android.content.Intent;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class OpenAccountSettingsAction extends DialogClickListener {
  final ApkChargeHandler owner;

  OpenAccountSettingsAction(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    try {
      final Intent systemIntent = new Intent();
      systemIntent.setClassName("com.lenovo.lsf",
          "com.lenovo.lsf.account.PsUserSettingActivity");
      owner.activity.activity.startActivity(systemIntent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
