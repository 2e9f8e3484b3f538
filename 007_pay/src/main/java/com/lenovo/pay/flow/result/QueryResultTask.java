/*
 * Handles each status-query response for QueryManager. A successful reply with order status 1
 * stores balance, charge and cash-back in AppInfo and reports to the callback. Status 0 and result
 * codes -2, -1 and -99 share one retry budget: they repost message 1 after intervalMillis while
 * retriesLeft is positive, otherwise they show a confirm dialog. Code 332 shows the server
 * message, other order statuses go to the callback, and any remaining failure dismisses loading
 * and shows a toast.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;
import com.lenovo.account.AppInfo;
import com.lenovo.pay.flow.NetworkTask;
import com.lenovo.pay.mobile.ui.ConfirmDialog;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.OrderStatusResponse;

final class QueryResultTask
  extends NetworkTask
{
  final QueryManager manager;
  final PayCallback callback;
  final String orderId;
  
  QueryResultTask(QueryManager manager,Activity host,String msgTitle,PayCallback callback, String transId) {
    super(host, msgTitle);
    this.manager = manager;
    this.callback = callback;
    this.orderId = transId;
  }
  
  public final void onResponse(BaseResponse response) {
    if ((response != null) && (response.getResultCode() == 0)) {
      // The cast requires every result-code-0 response reaching this task to be an
      // OrderStatusResponse; any other BaseResponse type would throw ClassCastException.
      OrderStatusResponse statusResp = (OrderStatusResponse)response;
      int orderStatus = statusResp.getOrderStatus();

      if (orderStatus == 1)
      {
        dismissLoading();
        // Account amounts from the reply are written to the AppInfo singleton before the callback
        // is invoked.
        AppInfo.getInstance().setBalance(statusResp.getBalance());
        AppInfo.getInstance().setCharge(statusResp.getCharge());
        AppInfo.getInstance().setCashBack(statusResp.getCashBack());

        // For status 1 the callback gets Integer 1, the transId given to startQuery and the
        // server's error message.
        this.callback.onPayResult(Integer.valueOf(orderStatus), this.orderId, statusResp.getErrorMsg());
        return;
      }
      if (orderStatus == 0) {
        // Not settled yet: poll again while retries remain, otherwise ask the user
        if (this.manager.retriesLeft > 0) {
          QueryManager queryManager = this.manager;
          // Example: with maxTimes 3, the first query is followed by three delayed polls, four
          // requests in total, and the next pending reply then shows the dialog.
          queryManager.retriesLeft = (-1 + queryManager.retriesLeft);
          this.manager.handler.sendEmptyMessageDelayed(1, this.manager.intervalMillis);
        } else {
          // preventCancel and preventCanceledOnTouchOutside keep the dialog open until a button is
          // chosen: ResumeAction for query now, QueryCancelAction for wait.
          new ConfirmDialog(this.manager.activity).setContent(this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_query_waiting_to_account_text"))).preventCancel().preventCanceledOnTouchOutside().setSure(this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_query_now_text")), new ResumeAction(this)).setCancel(this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_query_wait_text")), new QueryCancelAction(this)).show();
        }
      }
      else {
        // Any other status goes straight to the callback without updating AppInfo, and here the
        // callback runs before dismissLoading, the reverse of the status-1 order.
        this.callback.onPayResult(Integer.valueOf(orderStatus), this.orderId, statusResp.getErrorMsg());
        dismissLoading();
      }
    }
    else if ((response != null) && (response.getResultCode() == 332))
    {
      // Code 332 shows the server's message in a dialog whose only button runs FinishAction;
      // loading is not dismissed on this path.
      String errMsg = ((OrderStatusResponse)response).getErrorMsg();
      new MessageDialog(this.manager.activity).setContent(errMsg).preventCancel().preventCanceledOnTouchOutside().setSureListener(new FinishAction(this)).show();
    }
    else if ((response != null) && ((response.getResultCode() == -2) || (response.getResultCode() == -1) || (response.getResultCode() == -99)))
    {
      // Transient failure codes: retry the same way as a pending order
      if (this.manager.retriesLeft > 0) {
        QueryManager queryManager = this.manager;
        queryManager.retriesLeft = (-1 + queryManager.retriesLeft);
        this.manager.handler.sendEmptyMessageDelayed(1, this.manager.intervalMillis);
      } else {
        // This is the same exhausted-retry dialog as in the pending case, but its buttons run
        // ContinueAction and RetryAction instead.
        new ConfirmDialog(this.manager.activity).setContent(this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_query_waiting_to_account_text"))).preventCancel().preventCanceledOnTouchOutside().setSure(this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_query_now_text")), new ContinueAction(this)).setCancel(this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_query_wait_text")), new RetryAction(this)).show();
      }
    }
    else {
      // Null responses and unrecognised codes end here: the server message is toasted if present,
      // otherwise a generic network-failure string.
      dismissLoading();
      if ((response != null) && (!TextUtils.isEmpty(response.getErrorMsg())))
        Toast.makeText(this.manager.activity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
      else {
        Toast.makeText(this.manager.activity, this.manager.activity.getResources().getString(ResourceUtil.getStringId(this.manager.activity, "com_lenovo_pay_error_network_failed_text")), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
