package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

	 final class CashierPage$2 implements View.OnClickListener
{
	final String items[];
	final CashierPage page;
     
	CashierPage$2(CashierPage page,String items[])
	{
		super();
		this.page = page;
		this.items=items;
	}
     public void onClick(View v)
     {
         // pendingCount is the preselected row; it must be a valid index into items, or -1 for no
         // selection. Choosing a row stores it, applies the fee and closes the dialog.
         new AlertDialog.Builder(page.controller.activity).setSingleChoiceItems(items, page.pendingCount, new DialogInterface.OnClickListener()
         {
              public void onClick(DialogInterface dialog, int which)
              {
                  page.pendingCount = which;
                  page.selectFee(which, items ,page.feeLy);
                  dialog.dismiss();
              }
         }).show();
     }
 }
