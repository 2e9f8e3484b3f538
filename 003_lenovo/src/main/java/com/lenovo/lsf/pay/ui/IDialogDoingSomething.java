/*
 * Action run by a MyMessageDialog's button after the dialog closes.
 */
package com.lenovo.lsf.pay.ui;

/** What a MyMessageDialog's button does. */
public interface IDialogDoingSomething {
	void doSurething();
}
