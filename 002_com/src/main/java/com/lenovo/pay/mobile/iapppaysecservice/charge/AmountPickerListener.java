package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.content.DialogInterface;
import android.graphics.Color;

/**
 * Handles a card-type pick. It shows the type, resets the denomination to the first entry, and
 * rebinds the denomination picker to the new labels.
 */
final class AmountPickerListener implements android.content.DialogInterface.OnClickListener {

    final DenoTypeClickListener dialogHost;

    AmountPickerListener(DenoTypeClickListener d) {
        dialogHost=d;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        dialogHost.cardView.cardTypeText.setText(dialogHost.labels[i]);
        dialogHost.cardView.cardTypeText.setTextColor(Color.parseColor("#1c8ede"));
        dialogHost.cardView.selectCardType(i);
        // The lists are read only after selectCardType(i). denoLabels and denoValues must be
        // non-empty, and each value must be an integer string.
        dialogHost.cardView.denoText.setText((CharSequence) dialogHost.cardView.denoLabels.get(0));
        dialogHost.cardView.denoText.setTextColor(Color.parseColor("#1c8ede"));
        dialogHost.cardView.selectedDeno = 0;
        dialogHost.cardView.setAmountHints((String) dialogHost.cardView.denoValues.get(dialogHost.cardView.selectedDeno));
        dialogHost.cardView.updateAmountTip(Integer.parseInt((String) dialogHost.cardView.denoValues.get(dialogHost.cardView.selectedDeno)));
        // The labels are copied into a fresh array so the picker lists the denominations current
        // at this pick.
        String as1[] = new String[dialogHost.cardView.denoLabels.size()];
        for (int j = 0; j < dialogHost.cardView.denoLabels.size(); j++) {
            as1[j] = (String) dialogHost.cardView.denoLabels.get(j);
        }

        dialogHost.denoView.setOnClickListener(new ItemsDialogOpener(this, as1));
    }
}
