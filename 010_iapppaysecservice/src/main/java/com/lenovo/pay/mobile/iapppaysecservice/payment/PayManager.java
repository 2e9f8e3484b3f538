/*
 * Sends three kinds of payment request through the service-layer PayManager singleton, each
 * wrapped in a ProgressDialogBase callback that shows a progress message while the request runs.
 * Each response is sorted by return code: 0 goes to the caller's ChargeCallback, 220 shows a
 * dialog whose button asks the PayController for the pay result, and other codes show an error
 * dialog. That dialog falls back to a packaged string when the response has no message. Two of the
 * methods also record the order number in the static lastOrderNo.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ProgressDialogBase;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MessageDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.EventReporter;

public final class PayManager
{
  /**
   * Shared across instances and set by startShenzhoufuPaying and startHandling only when the
   * request's requestId or orderId is empty; startPaying leaves it unchanged.
   */
  public static String lastOrderNo;

  public final void startPaying(final PayController payContext, final Activity activity, PayOrder payInfo, final ChargeCallback callback)
  {
    com.lenovo.pay.mobile.iapppaysecservice.service.PayManager service = com.lenovo.pay.mobile.iapppaysecservice.service.PayManager.getInstance();
    ResourceHelper.getInstance(activity);
    // The progress dialog appears when this anonymous callback is constructed, before sendRequest
    // runs.
    service.sendRequest(activity, payInfo, new ProgressDialogBase(activity, ResourceHelper.getString("pay_paying", new Object[0]))
    {
      @Override
      public final void onResponse(BaseResponse response)
      {
        // Calling super first hides the progress dialog before any result dialog or callback.
        super.onResponse(response);
        // Codes 0 and 106 both count as a result for the caller, so a 106 response reaches
        // onResult without any dialog.
        if ((response.getRetCode() == 0) || (response.getRetCode() == 106))
        {
          callback.onResult(response);
          return;
        }
        // Code 331 shows the response's own message as it is and reports a failure to the
        // controller when the button is pressed.
        if (response.getRetCode() == 331)
        {
          new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
          {
            @Override
            public final void onAction()
            {
              payContext.onPayFailed();
            }
          }).show();
          return;
        }
        // Code 220 is not passed to the callback; the pay result is fetched only after the user
        // presses the dialog button.
        if (response.getRetCode() == 220)
        {
          if (TextUtils.isEmpty(response.message))
          {
            ResourceHelper.getInstance(activity);
            response.message = ResourceHelper.getString("pay_finished", new Object[0]);
          }
          new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
          {
            @Override
            public final void onAction()
            {
              payContext.notifyPayResult();
            }
          }).show();
          return;
        }
        // Any other code, such as a negative one, only shows a message; its button does nothing,
        // so the caller's callback is never called for it.
        if (TextUtils.isEmpty(response.message))
        {
          ResourceHelper.getInstance(activity);
          response.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
        }
        new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
        {
          @Override
          public final void onAction()
          {
          }
        }).show();
      }
    });
  }

  public final void startShenzhoufuPaying(final PayController payContext, final Activity activity, final PayOrder order, final ChargeCallback callback)
  {
    com.lenovo.pay.mobile.iapppaysecservice.service.PayManager service = com.lenovo.pay.mobile.iapppaysecservice.service.PayManager.getInstance();
    ResourceHelper.getInstance(activity);
    // The response handling below differs from startPaying: codes 331 and 106 have no branch of
    // their own here and fall to the error dialog.
    service.sendRequest(activity, order, new ProgressDialogBase(activity, ResourceHelper.getString("pay_shenzhoufu_paying", new Object[0]))
    {
      @Override
      public final void onResponse(BaseResponse response)
      {
    	Logger.debug("order  response = "+response.toString());
    	Logger.debug("order  response.getRetCode() = "+response.getRetCode());
        // The order number is recorded before the return code is checked, so it is stored on
        // failures too.
        if (TextUtils.isEmpty(order.requestId))
          lastOrderNo = order.orderNo;
        // Here the progress dialog is dismissed on success and on 220, and stays up on every other code.
        if (response.getRetCode() == 0)
        {
          super.onResponse(response);
          callback.onResult(response);
          return;
        }
        if (response.getRetCode() == 220)
        {
          // dismissDialog hides the progress dialog directly, since super.onResponse is not called
          // on this path.
          dismissDialog();
          if (TextUtils.isEmpty(response.message))
          {
            ResourceHelper.getInstance(activity);
            response.message = ResourceHelper.getString("pay_finished", new Object[0]);
          }
          new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
          {
            @Override
            public final void onAction()
            {
              payContext.notifyPayResult();
            }
          }).show();
          return;
        }
        if (TextUtils.isEmpty(response.message))
        {
          ResourceHelper.getInstance(activity);
          response.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
        }
        new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
        {
          @Override
          public final void onAction()
          {
            // On this path the error dialog's button is what hides the progress dialog, and the
            // 220 path hides it before showing its dialog.
            dismissDialog();
          }
        }).show();
      }
    });
  }

  public final void startHandling(final PayController payContext, final Activity activity, final PayRequest handling, final ChargeCallback callback)
  {
    com.lenovo.pay.mobile.iapppaysecservice.service.PayManager service = com.lenovo.pay.mobile.iapppaysecservice.service.PayManager.getInstance();
    ResourceHelper.getInstance(activity);
    service.sendRequest(activity, handling, new ProgressDialogBase(activity, ResourceHelper.getString("pay_handling", new Object[0]))
    {
      @Override
      public final void onResponse(BaseResponse response)
      {
        // Unlike startShenzhoufuPaying, this hides the progress dialog first and then records
        // lastOrderNo for every code.
        super.onResponse(response);
        if (TextUtils.isEmpty(handling.orderId))
          lastOrderNo = handling.orderNo;
        // Code 0 reaches the callback only after lastOrderNo has been set.
        if (response.getRetCode() == 0)
        {
          callback.onResult(response);
          return;
        }
        // Code -99 shows a fixed message instead of the response's message, and reports a failure
        // to the controller when the button is pressed.
        if (response.getRetCode() == -99)
        {
          new MessageDialog(activity).setMessage("系统忙,请稍后再试!").setSingleButton().setNotCancelable().setAction(new DialogAction()
          {
            @Override
            public final void onAction()
            {
              payContext.onPayFailed();
            }
          }).show();
          return;
        }
        if (response.getRetCode() == 220)
        {
          if (TextUtils.isEmpty(response.message))
          {
            ResourceHelper.getInstance(activity);
            response.message = ResourceHelper.getString("pay_finished", new Object[0]);
          }
          new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
          {
            @Override
            public final void onAction()
            {
              payContext.notifyPayResult();
            }
          }).show();
          return;
        }
        if (TextUtils.isEmpty(response.message))
        {
          ResourceHelper.getInstance(activity);
          response.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
        }
        // Only this method reports unhandled codes: event 1104 carries "7#" plus the code, so a
        // code of 500 sends "7#500".
        EventReporter.getInstance(activity).addEventWithInfo(1104, "7#" + response.getRetCode());
        new MessageDialog(activity).setMessage(response.message).setSingleButton().setNotCancelable().setAction(new DialogAction()
        {
          @Override
          public final void onAction()
          {
          }
        }).show();
      }
    });
  }
}
