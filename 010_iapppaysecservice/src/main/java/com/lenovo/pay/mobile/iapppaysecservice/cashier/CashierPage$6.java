package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class CashierPage$6 implements View.OnClickListener
{
	final String items[];
	final CashierPage page;
    
	CashierPage$6(CashierPage page,String items[])
	{
		super();
		this.page = page;
		this.items=items;
	}
    public void onClick(View v)
    {
        // This preselects page.pendingCount, which must index items or be -1. Choosing a row saves
        // the index, applies that fee and closes the dialog.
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
