package com.lenovo.pay.mobile.iapppaysecservice.payment.flow.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

/**
 * Opens a chooser over options and stores the picked channel's code and name on owner.
 */
final class ChannelPickListener implements android.view.View.OnClickListener {
  final String[] options;
  final UserChargeHelper owner;

  ChannelPickListener(final UserChargeHelper owner, final String[] options) {
    this.owner = owner;
    this.options = options;
  }

  @Override
  public final void onClick(final View v) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(owner.paymentFlow.payHost.activity);
    builder.setItems(options, new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(final DialogInterface dialog,
          final int which) {
        // The tapped index selects from options, channelCodes and channelNames alike, so all three
        // must share order and length; a shorter list throws here.
        owner.selectedChannelCode = (String) owner.channelCodes.get(which);
        owner.selectedChannelName = (String) owner.channelNames.get(which);
        owner.channelView.setText(owner.selectedChannelName);
        owner.channelView.setTextColor(Color.parseColor("#1c8ede"));
      }
    }).show();
  }
}
