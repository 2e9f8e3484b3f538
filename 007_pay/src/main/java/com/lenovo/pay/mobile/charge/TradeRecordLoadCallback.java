/*
 * Handles the response to a page load of pay records. It first dismisses the page's loading
 * dialog. On code 0 with elements, it records totals and the last page number and inserts the
 * elements at payOffset. It then enables pull-to-load only while fewer records are held than the
 * total, moves the offset forward and refreshes the adapter. Code 9 shows a retry dialog, and
 * other codes show a dialog with an empty sure action; both use a default network-failure text
 * when the message is empty. Every path ends by showing the pay list or its empty tip.
 */
package com.lenovo.pay.mobile.charge;

import android.text.TextUtils;

import com.lenovo.pay.flow.ResultCallback;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.PagedOrderResultsResponse;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class TradeRecordLoadCallback implements ResultCallback {
    final TradeRecordPage host;

    TradeRecordLoadCallback(TradeRecordPage tradeRecordPage) {
        this.host = tradeRecordPage;
    }

    @Override
    public final void onResult(BaseResponse result) {
        // Dismissal is wrapped so that a failure there, such as a dialog already gone, still lets
        // the response be processed.
        try {
            this.host.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result skips all handling and goes straight to the final list-or-tip step.
        if (result != null) {
            PagedOrderResultsResponse pagedResponse;
            if (result.getResultCode() == 0) {
                Logger.debug("traderecord", "loadPayingData  success");
                // payLoaded is set on any success, even when the page holds no elements.
                this.host.payLoaded = true;
                pagedResponse = (PagedOrderResultsResponse) result;
                if (pagedResponse.getElements().size() > 0) {
                    this.host.payTotal = pagedResponse.getTotalElements();
                    this.host.paySum = pagedResponse.getLastPageNumber();
                    // Inserting at payOffset places each page after the ones already loaded. Three
                    // pages of 10, 10 and 5 fill indexes 0 to 24, and the offset moves 0, 10, 20,
                    // 25.
                    this.host.payRecords.addAll(this.host.payOffset, pagedResponse.getElements());
                    // With payTotal 25 and 25 records held, pull-to-load turns off; at 20 of 25 it
                    // stays on.
                    if (this.host.payTotal == this.host.payRecords.size()) {
                        this.host.recordList.setPullLoadEnable(false);
                    } else {
                        this.host.recordList.setPullLoadEnable(true);
                    }
                    this.host.payOffset = this.host.payOffset + pagedResponse.getElements().size();
                    this.host.payAdapter.notifyDataSetChanged();
                }
            } else if (result.getResultCode() == 9) {
                if (TextUtils.isEmpty(result.getErrorMsg())) {
                    result.setErrorMsg(this.host.container.host.activity.getResources().getString(ResourceUtil.getStringId(this.host.container.host.activity, "com_lenovo_pay_error_network_failed_text")));
                }
                // The dialog cannot be cancelled or dismissed by touching outside, so the user
                // must press its sure button.
                new MessageDialog(this.host.container.host.activity).setContent(result.getErrorMsg()).preventCancel().preventCanceledOnTouchOutside().setSureListener(new RetryClick(this)).show();
            } else {
                if (TextUtils.isEmpty(result.getErrorMsg())) {
                    result.setErrorMsg(this.host.container.host.activity.getResources().getString(ResourceUtil.getStringId(this.host.container.host.activity, "com_lenovo_pay_error_network_failed_text")));
                }
                new MessageDialog(this.host.container.host.activity).setContent(result.getErrorMsg()).preventCancel().preventCanceledOnTouchOutside().setSureListener(new CloseClick(this)).show();
            }
        }
        // Runs on every path so the pay list or its empty tip always shows.
        this.host.showPayRecordsOrTip();
    }
}
