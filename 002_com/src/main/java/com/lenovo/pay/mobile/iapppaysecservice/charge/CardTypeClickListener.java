/*
 * Shows the given card-type names in a list dialog when the type field is tapped; choosing entry i
 * copies the id and code at i into the owner for the later order, and shows the name at i
 * highlighted.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

final class CardTypeClickListener
  implements View.OnClickListener
{
  CardTypeClickListener(GaoyangCardChargeView page, String as[])
  {
    owner = page;
    items = as;
  }

  public final void onClick(View view)
  {
    (new AlertDialog.Builder(owner.host.controller.activity)).setItems(items, new DialogInterface.OnClickListener() {

      public final void onClick(DialogInterface dialoginterface, int i)
      {
        // The dialog index i is used for typeIds, typeCodes and typeNames alike, so those three
        // lists and items must stay aligned.
        owner.cardTypeId = (String)owner.typeIds.get(i);
        owner.cardTypeCode = (String)owner.typeCodes.get(i);
        owner.cardTypeText.setText((CharSequence)owner.typeNames.get(i));
        owner.cardTypeText.setTextColor(Color.parseColor("#1c8ede"));
      }
    }
).show();
  }

  final GaoyangCardChargeView owner;
  final String items[];
}
