/*
 * Handles the result of a charge record query for a trade record page. It always dismisses the
 * page's loading dialog, then on result code 0 inserts the returned page at chargeOffset, stores
 * the total and last page number, and enables load-more only while records remain. Code 9 shows an
 * uncancelable error dialog whose confirm calls the host's onLoadFailed, and any other code shows
 * one that is dismissed. The charge list or empty tip is refreshed last in every case, including a
 * null response.
 */
package com.lenovo.pay.mobile.charge;

import android.text.TextUtils;

import com.lenovo.pay.flow.ResultCallback;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.PagedBItemsResponse;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;

import java.util.List;

final class TradeRecordQueryCallback implements ResultCallback {
    final TradeRecordPage queryCallbackOwner;

    TradeRecordQueryCallback(TradeRecordPage page) {
        this.queryCallbackOwner = page;
    }

    public final void onResult(BaseResponse response) {
        try {
            // Dismissal failures are caught and printed so they cannot stop the result handling
            // below.
            this.queryCallbackOwner.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List records;
        if (response != null) {
            if (response.getResultCode() == 0) {
                Logger.log("traderecord", "loadChargingData  sucess");
                // This is set even when the page is empty, so the charge tab does not trigger
                // another load.
                this.queryCallbackOwner.chargeLoaded = true;
                PagedBItemsResponse loadTradeRecordResponse = (PagedBItemsResponse) response;
                records = loadTradeRecordResponse.getElements();
                if (records.size() > 0) {
                    this.queryCallbackOwner.chargeTotal = loadTradeRecordResponse.getTotalElements();
                    this.queryCallbackOwner.chargeSum = loadTradeRecordResponse.getLastPageNumber();
                    this.queryCallbackOwner.chargeRecords.addAll(this.queryCallbackOwner.chargeOffset, loadTradeRecordResponse.getElements());
                    // For example, with a total of 25 and pages of 10, the offset goes 0, 10, 20,
                    // and load-more stays enabled until the third page brings the list size to 25.
                    if (this.queryCallbackOwner.chargeTotal == this.queryCallbackOwner.chargeRecords.size()) {
                        this.queryCallbackOwner.recordList.setPullLoadEnable(false);
                    } else {
                        this.queryCallbackOwner.recordList.setPullLoadEnable(true);
                    }
                    this.queryCallbackOwner.chargeOffset += loadTradeRecordResponse.getElements().size();
                    this.queryCallbackOwner.chargeAdapter.notifyDataSetChanged();
                }
            } else if (response.getResultCode() == 9) {
                if(TextUtils.isEmpty(response.getErrorMsg())){
                    response.setErrorMsg(queryCallbackOwner.container.host.activity.getResources().getString(ResourceUtil.getStringId(queryCallbackOwner.container.host.activity, "com_lenovo_pay_error_network_failed_text")));
                }
                new MessageDialog(this.queryCallbackOwner.container.host.activity).setContent(response.getErrorMsg())
                        .preventCancel().preventCanceledOnTouchOutside()
                        .setSureListener(new RetryDialogCallback(this)).show();
            } else {
                if(TextUtils.isEmpty(response.getErrorMsg())){
                    response.setErrorMsg(queryCallbackOwner.container.host.activity.getResources().getString(ResourceUtil.getStringId(queryCallbackOwner.container.host.activity, "com_lenovo_pay_error_network_failed_text")));
                }
                new MessageDialog(this.queryCallbackOwner.container.host.activity).setContent(response.getErrorMsg())
                        .preventCancel().preventCanceledOnTouchOutside()
                        .setSureListener(new DismissClick(this)).show();
            }
        }
        // This also runs for null or error responses, showing the empty tip while chargeTotal is
        // still 0.
        this.queryCallbackOwner.showChargeRecordsOrTip();
    }
}
