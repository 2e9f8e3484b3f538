/*
 * Deferred payment step that confirmAndRun runs directly or hands to DelegateClick.
 */
package com.lenovo.pay.mobile.cashier;

public interface PayAction {

	void execute();
}
