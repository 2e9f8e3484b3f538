package com.lenovo.pay.mobile.listener;

import android.app.Dialog;
import android.view.View;

/**
 *
 *
 * Click action of the dialog.
 *
 */
public abstract class DialogClickListener implements View.OnClickListener
{

	private Dialog dialog;

	/**
	 * Constructor.
	 *
	 * @param dialog
	 */
	public DialogClickListener(Dialog dialog)
	{
		this.dialog = dialog;
	}

	public DialogClickListener()
	{
	}

	/**
	 * Set the dialog object to be operated.
	 *
	 * @param dialog
	 *            Dialog object.
	 */
	public final void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// The dialog must be set, through the constructor or setDialog, before any click. It is
		// dismissed before onAction runs, so onAction always sees it closed.
		this.dialog.dismiss();
		this.onAction();
	}

	/**
	 * <pre>
	 * 功能：响应点击确认、取消操作
	 * </pre>
	 */
	public void onAction() {
		// 009's listeners name this hook onClick() or onButtonClick().
		this.onClick();
		this.onButtonClick();
	}

	public void onClick() {
	}

	public void onButtonClick() {
	}
}
