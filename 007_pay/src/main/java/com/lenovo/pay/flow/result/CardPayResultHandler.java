/*
 * Gets the card payment reply through NetworkTask.onResult, which PayQueryLauncher calls on the
 * main thread, and sorts it by result code. Code 0 passes the response, transaction id and message
 * to the PayCallback. Code 220, code 9, an empty message, any other code and any thrown exception
 * each show a non-cancelable MessageDialog. Each of those dialogs gets its own sure action built
 * with this handler: ConfirmPayAction, RetryQueryAction, BlankNetworkAction, PayRetryAction and
 * BlankErrorAction. Analytics events take the card serial and denomination from the request, and
 * the transaction id and message from the reply.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.NetworkTask;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.response.PayTransResponse;

/**
 * Handles the reply to a card payment. Every path except code 0 logs an analytics event and shows
 * a dialog.
 */
final class CardPayResultHandler
  extends NetworkTask
{
  final PayCallback callback;
  /**
   * flow, session and callback can be reached by the dialog actions, which each receive this
   * handler.
   */
  final PayDispatcher flow;
  /**
   * Supplies isSendable, the card serial and the denomination for every analytics event.
   */
  final CardPayRequest payParams;
  final CashierController session;
  /**
   * Hides NetworkTask's protected activity: dialogs, strings and drawables use this one, while
   * hostActivity only hosts the progress dialog.
   */
  final Activity activity;
  
  CardPayResultHandler(PayDispatcher flow, Activity hostActivity, String messageTitle, PayCallback cb, CardPayRequest payReq, Activity activity, CashierController session) {
    super(hostActivity, messageTitle);
    this.flow = flow;
    this.callback = cb;
    this.payParams = payReq;
    this.activity = activity;
    this.session = session;
  }
  
  public final void onResponse(BaseResponse resp) {
    // The loading view is dismissed before any callback or dialog.
    dismissLoading();
    try {
      // The cast comes before any code check. A reply of the wrong type throws into the catch
      // below, and so does a null reply at the first getResultCode.
      PayTransResponse payResult = (PayTransResponse)resp;

      // Non-zero paths never call the PayCallback here; what follows is left to each dialog's
      // action.
      if (resp.getResultCode() == 0)
      {
        // Success goes straight to the caller, with no analytics event logged here.
        this.callback.onPayResult(payResult, payResult.getTransId(), payResult.getErrorMsg());
        return;
      }

      // Codes 220 and 9 are matched before the empty-message test, so their own fallback texts win
      // over the unconnected dialog.
      if (resp.getResultCode() == 220)
      {
        // isSendable picks the recharge event over the pay event. The "1" flag is logged only for
        // code 220.
        if (this.payParams.isSendable()){
          // The arguments are event name, flag, card serial, denomination, transaction id and
          // server message.
          Analytics.trackRecharge("recharge_click_recharge","1",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),resp.getErrorMsg());
        }else{
          Analytics.trackPay("pay_click_pay","1",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),resp.getErrorMsg());
        }

        // An empty server message is replaced with a local string before the dialog shows it.
        if (TextUtils.isEmpty(resp.getErrorMsg()))
          resp.setErrorMsg(this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_pay_finish_text")));
        // preventCancel and preventCanceledOnTouchOutside leave the dialog's button, running
        // ConfirmPayAction, as its exit.
        new MessageDialog(this.activity).setContent(resp.getErrorMsg()).preventCancel()
                .preventCanceledOnTouchOutside().setSureListener(new ConfirmPayAction(this)).show();
        return;
      }

      // Code 9 is logged with flag "0". An empty message falls back to the network-failed text,
      // and the dialog's button retries the query through RetryQueryAction.
      if (resp.getResultCode() == 9)
      {
        if (this.payParams.isSendable()){
          Analytics.trackRecharge("recharge_click_recharge","0",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),resp.getErrorMsg());
        }else{
          Analytics.trackPay("pay_click_pay","0",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),resp.getErrorMsg());
        }


        if (TextUtils.isEmpty(resp.getErrorMsg()))
          resp.setErrorMsg(this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_error_network_failed_text")));
        new MessageDialog(this.activity).setContent(resp.getErrorMsg()).preventCancel()
                .preventCanceledOnTouchOutside().setSureListener(new RetryQueryAction(this)).show();
        return;
      }
      // No message from the server: treat it as a lost connection
      if (TextUtils.isEmpty(resp.getErrorMsg())) {
        // The reply has no text, so analytics logs the unconnected string instead.
        if (this.payParams.isSendable()){
          Analytics.trackRecharge("recharge_click_recharge","0",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_network_unconnent")));
        }else{
          Analytics.trackPay("pay_click_pay","0",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_network_unconnent")));
        }
        // The network-error image goes with the unconnected text, which is set by resource id
        // rather than as a string.
        Drawable drawable = this.activity.getResources().getDrawable(ResourceUtil.getDrawableId(this.activity, "com_lenovo_pay_network_error"));
        new MessageDialog(this.activity).setContentResId(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_network_unconnent"))
                .preventCancel().setContentDrawable(drawable).preventCanceledOnTouchOutside()
                .setSureListener(new BlankNetworkAction(this)).show();
        return;
      }

      // Any other code with a message is logged and shown to the user as the server sent it.
      if (this.payParams.isSendable()){
        Analytics.trackRecharge("recharge_click_recharge","0",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),resp.getErrorMsg());
      }else{
        Analytics.trackPay("pay_click_pay","0",this.payParams.getCardSerial(),this.payParams.getDenomination(),payResult.getTransId(),resp.getErrorMsg());
      }
      // This dialog's button runs PayRetryAction.
      new MessageDialog(this.activity).setContent(resp.getErrorMsg()).preventCancel()
              .preventCanceledOnTouchOutside().setSureListener(new PayRetryAction(this)).show();
    } catch (Exception e) {
      // The catch also covers failures while building dialogs or logging events above; it always
      // shows the fixed network-failed text, whatever the cause.
      e.printStackTrace();
      Analytics.trackError("other_error_all",this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_error_network_failed_text")));
      new MessageDialog(this.activity).setContent(this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_error_network_failed_text"))).preventCancel().preventCanceledOnTouchOutside().setSureListener(new BlankErrorAction(this)).show();
    }
  }
}
