/*
 * Handles a pick in the card-type dialog. It shows the chosen type, calls selectCardType with its
 * index and resets the denomination to entry 0, then refreshes the hints and the amount tip from
 * that entry. Finally it rebinds the type view's click so the next tap opens a list of the current
 * denomination labels.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.content.DialogInterface;
import android.graphics.Color;

final class AmountPickerListener implements android.content.DialogInterface.OnClickListener {

    final DenoTypeClickListener dialogHost;

    AmountPickerListener(DenoTypeClickListener d) {
        dialogHost=d;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        dialogHost.chargeView.cardTypeText.setText(dialogHost.types[i]);
        dialogHost.chargeView.cardTypeText.setTextColor(Color.parseColor("#1c8ede"));
        // denoLabels and denoValues are read only after this call, so the reset and the new list
        // use whatever the call leaves in them.
        dialogHost.chargeView.selectCardType(i);
        dialogHost.chargeView.denoText.setText((CharSequence) dialogHost.chargeView.denoLabels.get(0));
        dialogHost.chargeView.denoText.setTextColor(Color.parseColor("#1c8ede"));
        dialogHost.chargeView.selectedDeno = 0;
        dialogHost.chargeView.setAmountHints((String) dialogHost.chargeView.denoValues.get(dialogHost.chargeView.selectedDeno));
        dialogHost.chargeView.updateAmountTip(Integer.parseInt((String) dialogHost.chargeView.denoValues.get(dialogHost.chargeView.selectedDeno)));
        // The labels are copied into an array because the dialog builder's setItems takes an
        // array, not a list.
        String as1[] = new String[dialogHost.chargeView.denoLabels.size()];
        for (int j = 0; j < dialogHost.chargeView.denoLabels.size(); j++) {
            as1[j] = (String) dialogHost.chargeView.denoLabels.get(j);
        }

        dialogHost.typeView.setOnClickListener(new ItemsDialogOpener(this, as1));
    }
}
