/*
 * Dismisses the dialog, stops and drops the static web view if one exists, hides the bank frame
 * and closes the form's progress dialog.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** The protocol page did not load in time: closes it, so the link can be tried again. */
final class TimeoutRetryListener extends DialogClickAction {
    final TimeoutHandler handler;

    TimeoutRetryListener(TimeoutHandler handler) {
        this.handler = handler;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        if (CardInfoForm.webView != null) {
            CardInfoForm.webView.stopLoading();
            // Cleared, so a repeated click finds null and skips stopLoading.
            CardInfoForm.webView = null;
        }
        CardInfoForm.bankFrame.setVisibility(View.GONE);
        handler.form.progressDialog.dismiss();
    }
}
