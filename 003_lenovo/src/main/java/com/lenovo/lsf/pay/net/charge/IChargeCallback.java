/*
 * Receives one typed answer, failed ones included.
 */
package com.lenovo.lsf.pay.net.charge;

/** The answer of one charge step, on the UI thread. */
public interface IChargeCallback<T> {
	void Callback(T result);
}
