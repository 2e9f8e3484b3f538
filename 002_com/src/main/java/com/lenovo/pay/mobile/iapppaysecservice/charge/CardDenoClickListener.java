/*
 * Shows the given labels in a list dialog when the denomination field is tapped; choosing entry i
 * stores i, derives the amount from the owner's denoList entry at i, refreshes the owner's amount
 * and hints, and shows that label highlighted. items and denoList must share one order.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

final class CardDenoClickListener
  implements View.OnClickListener
{
  CardDenoClickListener(GaoyangCardChargeView page, String as[])
  {
    owner = page;
    items = as;
  }

  public final void onClick(View view)
  {
    (new AlertDialog.Builder(owner.host.controller.activity)).setItems(items, new DialogInterface.OnClickListener() {

      public final void onClick(DialogInterface dialoginterface, int i)
      {
        owner.selectedDeno = i;
        String s = (String)owner.denoList.get(owner.selectedDeno);
        // Drops the label's last character and multiplies by 100, so a label of 50 plus one
        // trailing character gives 5000; any other text throws NumberFormatException.
        owner.amount = Integer.parseInt((String)s.subSequence(0, s.length() - 1)) * 100;
        owner.updateAmount(Integer.parseInt((String)s.subSequence(0, s.length() - 1)) * 100);

        owner.updateHints((new StringBuilder(String.valueOf(Integer.parseInt((String)s.subSequence(0, s.length() - 1)) * 100))).toString());
        owner.denoText.setText((CharSequence)owner.denoList.get(i));
        owner.denoText.setTextColor(Color.parseColor("#1c8ede"));
      }
    }
).show();
  }

  final GaoyangCardChargeView owner;
  final String items[];
}
