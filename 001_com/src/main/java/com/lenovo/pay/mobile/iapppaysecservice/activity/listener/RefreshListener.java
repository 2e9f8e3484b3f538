/*
 * Single-method callback a caller uses to ask an implementer to refresh.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.listener;

public interface RefreshListener {
    public void refresh();
}
