/*
 * Each method matches one exit: the positive button calls operate, the negative button calls
 * cancel, and cancelling the dialog calls physicalclose.
 */
package com.lenovo.lsf.pay.utils;

/** The three ways out of DialogUtil's dialog. */
public interface AlertDialogOperate {
	void physicalclose();

	void operate();

	void cancel();
}
