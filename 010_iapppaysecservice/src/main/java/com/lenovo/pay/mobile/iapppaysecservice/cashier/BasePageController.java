/*
 * Tracks the shown page in current and earlier pages in the history stack; subclasses redraw
 * through refreshView after each change.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.view.ViewGroup;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PageCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel.PageHolder;

import java.util.Stack;

public abstract class BasePageController implements PageCallback
{
	public PageHolder current;

	public Stack history = new Stack();

	public ViewGroup container;

	public PayController host;

	public BasePageController(PayController ctx, ViewGroup parent)
	{
		host = ctx;
		container = parent;
	}

	public abstract void refreshView();

	public boolean goBack()
	{
		// On empty history nothing changes and false is returned.
		if (history.isEmpty())
		{
			return false;
		}

		current = (PageHolder) history.pop();

		refreshView();

		return true;
	}

	public final void returnToRoot()
	{
		// Pops every entry, leaving current as the oldest pushed; empty history still triggers a
		// refresh.
		while (!history.isEmpty())
		{
			current = (PageHolder) history.pop();
		}
		refreshView();
	}

}
