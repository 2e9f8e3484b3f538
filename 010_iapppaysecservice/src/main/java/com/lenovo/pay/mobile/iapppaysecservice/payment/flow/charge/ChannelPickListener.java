package com.lenovo.pay.mobile.iapppaysecservice.payment.flow.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.charge.GaoyangCardChargeView;

/**
 * Opens a chooser over options and stores the picked channel's code on owner and shows its name.
 */
final class ChannelPickListener implements android.view.View.OnClickListener {
  final String[] options;
  final GaoyangCardChargeView owner;

  ChannelPickListener(final GaoyangCardChargeView owner, final String[] options) {
    this.owner = owner;
    this.options = options;
  }

  @Override
  public final void onClick(final View v) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(owner.host.controller.activity);
    builder.setItems(options, new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(final DialogInterface dialog,
          final int which) {
        // The tapped index selects from options, the owner's typeCodes and typeNames alike, so all three
        // must share order and length; a shorter list throws here.
        owner.cardTypeCode = (String) owner.typeCodes.get(which);
        owner.cardTypeText.setText((String) owner.typeNames.get(which));
        owner.cardTypeText.setTextColor(Color.parseColor("#1c8ede"));
      }
    }).show();
  }
}
