package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.view.ViewGroup;

import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.Page;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayContext;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.pages.PayPage;

import java.util.Stack;

public abstract class BasePageController implements Page
{
	public PayPage current;

	public Stack history = new Stack();

	public ViewGroup container;

	public PayContext host;

	public BasePageController(PayContext ctx, ViewGroup parent)
	{
		host = ctx;
		container = parent;
	}

	public abstract void refreshView();

	public boolean goBack()
	{
		// false tells the caller there is no earlier page, so it must handle back itself.
		if (history.isEmpty())
		{
			return false;
		}

		current = (PayPage) history.pop();

		refreshView();

		return true;
	}

	public final void returnToRoot()
	{
		// This ends on the bottom, first-pushed page. With empty history, current stays unchanged
		// but the view still refreshes.
		while (!history.isEmpty())
		{
			current = (PayPage) history.pop();
		}
		refreshView();
	}

}
