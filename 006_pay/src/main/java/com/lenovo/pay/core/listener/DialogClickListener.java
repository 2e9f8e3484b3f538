package com.lenovo.pay.core.listener;

/**
 * A dialog button's action: the dialog closes, then onAction runs (the pay dialogs' listener).
 */
public abstract class DialogClickListener extends com.lenovo.pay.mobile.listener.DialogClickListener {
}
