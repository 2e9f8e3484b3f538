/*
 * Sends a payment request or an encryption-key request through ServiceManager and turns the
 * server's reply into what the cashier screen does next. Each request runs under a
 * DialogServiceListener that shows a progress dialog, and logs a request event to
 * AnalyticsTrackerEx before it is sent. When the reply arrives, onPostExeute closes that dialog
 * and branches on the response error code. On success it copies balances into the shared UserInfo
 * singleton and hands the typed response to the caller's ICallBack. On failure it shows a modal
 * MyMessageDialog whose OK button reports payFail or paySucc to the PayActivity, or it refreshes
 * the login token or the init data and asks the user to try again.
 */
package com.lenovo.pay.service.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayActivity;
import com.lenovo.pay.mobile.listener.MyClickListener;
import com.lenovo.pay.mobile.ui.MyMessageDialog;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.StartTask;
import com.lenovo.pay.service.message.parameter.UserInfo;
import com.lenovo.pay.service.message.request.AuthRequest;
import com.lenovo.pay.service.message.request.PayRequest;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SignResponse;
import com.lenovo.pay.service.message.response.PayResponse;
import com.lenovo.pay.statistics.AnalyticsTrackerAction;
import com.lenovo.pay.statistics.AnalyticsTrackerEx;

/**
 * Has no fields, so each call builds its own listener and nothing carries over between calls
 * except what is written into UserInfo and the analytics state.
 */
public class Pay {

    /**
     * payAct receives the outcome through payFail, paySucc, refreshBalance or refreshUI, while
     * activity hosts every dialog and toast and resolves resources. pCallBack is invoked only for
     * error codes 0 and 106; every other code ends in a dialog, a toast or a PayActivity call
     * instead. afterCharging only changes the progress text.
     */
    public void pay(final PayActivity payAct, final Activity activity,
            PayRequest request, final boolean afterCharging,
            final ICallBack<PayResponse> pCallBack) {
        // ResourceProxy.getString returns an int resource id, not text; the id is passed to
        // DialogServiceListener. afterCharging true selects the "_aftercharging" variant of the
        // paying text.
        int payingTip = ResourceProxy
                .getString(activity,
                        afterCharging ? "com_lenovo_pay_paying_aftercharging_text"
                                : "com_lenovo_pay_paying_text");
        // Logged before the request goes out, so each call counts one request event whatever the
        // outcome; failure branches below add a separate fail event.
        AnalyticsTrackerEx.dataStatistics_InterfaceApi(
                AnalyticsTrackerAction.URI_PAY_API,
                AnalyticsTrackerAction.API_REQ, null);

        // The anonymous listener's onPostExeute receives the reply. Its whole body is wrapped in
        // try, so an exception in any branch (for example a failed cast to PayResponse) is
        // printed, and neither payAct nor pCallBack hears about that reply.
        ServiceManager.getInstance().pay(activity, request,
                new DialogServiceListener(activity, payingTip) {
                    @Override
                    public void onPostExeute(BaseResponse response) {
                        try {
                            // Closes the paying dialog before any branch, so the message, balance
                            // and login dialogs below never stack on top of it.
                            finishProgressDialog();

                            // Codes 0 and 106 take the same success path. The response must really
                            // be a PayResponse here, and the balances are stored in UserInfo
                            // before pCallBack runs, so the callback already sees the new values.
                            if (response.getErrorCode() == 0
                                    || response.getErrorCode() == 106) {
                                PayResponse resp = (PayResponse) response;
                                UserInfo.getInstance().setBalance(
                                        resp.getBalance());
                                UserInfo.getInstance().setCashBalance(
                                        (int) resp.getCashBalance());
                                pCallBack.onCallBack(resp);
                            } else if (response.getErrorCode() == 2) {// st过期
                                if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
                                    // Neither cancelable nor closable by an outside touch, so the
                                    // OK button, which starts the quick login, is the only way to
                                    // dismiss it.
                                    MyMessageDialog dg = new MyMessageDialog(
                                            activity);
                                    dg.setMessage(
                                            activity.getResources()
                                                    .getString(
                                                            ResourceProxy
                                                                    .getString(
                                                                            activity,
                                                                            "com_lenovo_pay_error_account_expired_text")))
                                            .setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setOnSureEvent(
                                                    new MyClickListener() {
                                                        @Override
                                                        public void onDlgClick(
                                                                View v) {
                                                            // Quick login reports its result asynchronously to
                                                            // onFinished, with ret as the success flag and data
                                                            // as the new st; the trailing true and null are
                                                            // passed as they stand.
                                                            LenovoIDApi
                                                                    .getStDataByQuickLogin(
                                                                            activity,
                                                                            "cashier.lenovomm.com",
                                                                            new OnAuthenListener() {
                                                                                @Override
                                                                                public void onFinished(
                                                                                        final boolean ret,
                                                                                        final String data) {
                                                                                    // On success the new st is stored; on failure the
                                                                                    // stored st is set to an empty string, not left at
                                                                                    // its expired value.
                                                                                    if (ret) {
                                                                                        LogUtil.e(
                                                                                                "paysdk",
                                                                                                "getLenovoSt success");

                                                                                        UserInfo.getInstance()
                                                                                                .setSt(data);
                                                                                    } else {
                                                                                        LogUtil.e(
                                                                                                "paysdk",
                                                                                                "getLenovoSt failed");

                                                                                        UserInfo.getInstance()
                                                                                                .setSt("");
                                                                                    }

                                                                                    // The UI work is posted with runOnUiThread because
                                                                                    // onFinished is not assumed to run on the UI thread.
                                                                                    if (ret) {
                                                                                        activity
                                                                                                .runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        SimpleProgressDialog
                                                                                                                .show(
                                                                                                                        activity,
                                                                                                                        ResourceProxy
                                                                                                                                .getString(
                                                                                                                                        activity,
                                                                                                                                        "com_lenovo_pay_balancing_text"));
                                                                                                        // Once refreshBalance reports back with the renewed
                                                                                                        // token, the balancing dialog is closed and a toast
                                                                                                        // asks the user to retry. The Integer result is
                                                                                                        // ignored, and the payment itself is not sent again.
                                                                                                        payAct.refreshBalance(new ICallBack<Integer>() {
                                                                                                            @Override
                                                                                                            public void onCallBack(
                                                                                                                    Integer result) {
                                                                                                                SimpleProgressDialog
                                                                                                                        .dismiss();
                                                                                                                Toast.makeText(
                                                                                                                        activity,
                                                                                                                        activity.getResources()
                                                                                                                                .getString(ResourceProxy
                                                                                                                                        .getString(
                                                                                                                                                activity,
                                                                                                                                                "com_lenovo_pay_retry_balancing_text")),
                                                                                                                        Toast.LENGTH_LONG)
                                                                                                                        .show();
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                    } else {
                                                                                        // A failed quick login ends the payment through
                                                                                        // payFail and shows no further message.
                                                                                        payAct.payFail();
                                                                                    }
                                                                                }
                                                                            },
                                                                            true,
                                                                            null);
                                                        }
                                                    }).show();
                                } else {
                                    // When already online, getStData returns the token directly,
                                    // with false as its third argument. The result is stored even
                                    // when it is empty, so an empty result also clears the old st.
                                    String result = LenovoIDApi.getStData(
                                            activity, "cashier.lenovomm.com",
                                            false);
                                    UserInfo.getInstance().setSt(result);

                                    // Same recovery as the quick-login path: show the balancing
                                    // dialog, refresh the balance, then toast a retry hint. Only a
                                    // non-empty token leads here.
                                    if (!TextUtils.isEmpty(result)) {
                                        SimpleProgressDialog
                                                .show(
                                                        activity,
                                                        ResourceProxy
                                                                .getString(
                                                                        activity,
                                                                        "com_lenovo_pay_balancing_text"));
                                        payAct.refreshBalance(new ICallBack<Integer>() {
                                            @Override
                                            public void onCallBack(Integer result) {
                                                SimpleProgressDialog
                                                        .dismiss();
                                                Toast.makeText(
                                                        activity,
                                                        activity.getResources()
                                                                .getString(
                                                                        ResourceProxy
                                                                                .getString(
                                                                                        activity,
                                                                                        "com_lenovo_pay_retry_balancing_text")),
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });
                                    } else {
                                        // No token could be obtained, so the payment is reported
                                        // as failed.
                                        payAct.payFail();
                                    }
                                }
                            } else if (response.getErrorCode() == 331) {
                                // Code 331 logs a fail event with the numeric code as cause. The
                                // server's message is shown unchanged, with no fallback text, and
                                // OK reports payFail.
                                AnalyticsTrackerEx
                                        .dataStatistics_InterfaceApi(
                                                AnalyticsTrackerAction.URI_PAY_API,
                                                AnalyticsTrackerAction.API_FAIL,
                                                response.getErrorCode() + "");
                                MyMessageDialog dg = new MyMessageDialog(activity);
                                dg.setMessage(response.getErrorMsg())
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setOnSureEvent(new MyClickListener() {
                                            @Override
                                            public void onDlgClick(View v) {
                                                payAct.payFail();
                                            }
                                        }).show();
                            } else if (response.getErrorCode() == 220) {// 商户交易已经成功或入账
                                // Code 220 ends as a success: no fail event is logged, and OK
                                // calls paySucc. The finish text is used only when the server sent
                                // no message.
                                if (TextUtils.isEmpty(response.getErrorMsg())) {
                                    response.setErrorMsg(activity
                                            .getResources()
                                            .getString(
                                                    ResourceProxy
                                                            .getString(
                                                                    activity,
                                                                    "com_lenovo_pay_finish_text")));
                                }
                                MyMessageDialog dg = new MyMessageDialog(activity);
                                dg.setMessage(response.getErrorMsg())
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setOnSureEvent(new MyClickListener() {
                                            @Override
                                            public void onDlgClick(View v) {
                                                payAct.paySucc();
                                            }
                                        }).show();
                            } else if (response.getErrorCode() == 9) {
                                // Code 9 logs a fail event and falls back to the network-failed
                                // text when the message is empty; OK reports payFail.
                                AnalyticsTrackerEx
                                        .dataStatistics_InterfaceApi(
                                                AnalyticsTrackerAction.URI_PAY_API,
                                                AnalyticsTrackerAction.API_FAIL,
                                                response.getErrorCode() + "");
                                if (TextUtils.isEmpty(response.getErrorMsg())) {
                                    response.setErrorMsg(activity
                                            .getResources()
                                            .getString(
                                                    ResourceProxy
                                                            .getString(
                                                                    activity,
                                                                    "com_lenovo_pay_error_network_failed_text")));
                                }
                                MyMessageDialog dg = new MyMessageDialog(activity);
                                dg.setMessage(response.getErrorMsg())
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setOnSureEvent(new MyClickListener() {
                                            @Override
                                            public void onDlgClick(View v) {
                                                payAct.payFail();
                                            }
                                        }).show();
                            } else if (response.getErrorCode() == 11) {// 此商品过期
                                // Code 11 logs a fail event, then shows a progress dialog with the
                                // goods-expired text while StartTask reruns initLogin for payAct's
                                // app id. The dialog stays up until the IAccountCallback arrives.
                                AnalyticsTrackerEx
                                        .dataStatistics_InterfaceApi(
                                                AnalyticsTrackerAction.URI_PAY_API,
                                                AnalyticsTrackerAction.API_FAIL,
                                                response.getErrorCode() + "");
                                SimpleProgressDialog
                                        .show(
                                                activity,
                                                ResourceProxy
                                                        .getString(
                                                                activity,
                                                                "com_lenovo_pay_error_goods_expired_text"));
                                StartTask startTask = new StartTask(activity);
                                startTask.initLogin(activity,
                                        payAct.getAppId(), false,
                                        new IAccountCallback() {
                                            @Override
                                            public void onCallBackForApp(
                                                    int retcode,
                                                    String username, String st) {
                                                SimpleProgressDialog
                                                        .dismiss();
                                                // Only retcode 0 reloads the cashier with
                                                // StartTask.getInitResponse() and shows the retry
                                                // toast. Any other retcode just closes the progress
                                                // dialog, so the cashier stays as it was and neither
                                                // payFail nor paySucc is called.
                                                if (0 == retcode) {
                                                    payAct.refreshUI(StartTask
                                                            .getInitResponse());
                                                    Toast.makeText(
                                                            activity,
                                                            activity.getResources()
                                                                    .getString(
                                                                            ResourceProxy
                                                                                    .getString(
                                                                                            activity,
                                                                                            "com_lenovo_pay_retry_text")),
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                }
                                            }
                                        });
                            } else {
                                // Unlike the coded branches, this one logs the error message, not
                                // the code, as the cause. For example, a reply with code 500 and
                                // message "x" logs cause "x".
                                AnalyticsTrackerEx
                                        .dataStatistics_InterfaceApi(
                                                AnalyticsTrackerAction.URI_PAY_API,
                                                AnalyticsTrackerAction.API_FAIL,
                                                response.getErrorMsg());
                                // The network-failed text is the fallback for any unlisted code
                                // whose message is empty.
                                if (TextUtils.isEmpty(response.getErrorMsg())) {
                                    response.setErrorMsg(activity
                                            .getResources()
                                            .getString(
                                                    ResourceProxy
                                                            .getString(
                                                                    activity,
                                                                    "com_lenovo_pay_error_network_failed_text")));
                                }
                                // The OK handler is empty, so the user stays on the cashier with
                                // neither payFail nor paySucc reported and can pay again.
                                MyMessageDialog dg = new MyMessageDialog(activity);
                                dg.setMessage(response.getErrorMsg())
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setOnSureEvent(new MyClickListener() {
                                            @Override
                                            public void onDlgClick(View v) {
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            // Any exception thrown while handling the reply, including from the
                            // dialogs, stops here.
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * Fetches a SignResponse through ServiceManager.getEncryptKey. It uses the same paying dialog
     * and logs its request event under URI_PAY_API, like pay. pCallBack is invoked only when the
     * error code is 0.
     */
    public void makeEncrypt(final PayActivity payAct, final Activity activity,
            AuthRequest request, final ICallBack<SignResponse> pCallBack) {
        int payingTip = ResourceProxy.getString(activity,
                                                "com_lenovo_pay_paying_text");
        AnalyticsTrackerEx.dataStatistics_InterfaceApi(
                AnalyticsTrackerAction.URI_PAY_API,
                AnalyticsTrackerAction.API_REQ, null);

        ServiceManager.getInstance().getEncryptKey(activity, request,
                                                   new DialogServiceListener(activity, payingTip) {
                                                       @Override
                                                       public void onPostExeute(BaseResponse response) {
                                                           // The error code of every reply is logged before any
                                                           // branching, including successful ones.
                                                           LogUtil.e("getEncryptKey=" + response.getErrorCode());
                                                           try {
                                                               finishProgressDialog();

                                                               // Success requires code 0 exactly; 106 is not
                                                               // accepted here as it is in pay.
                                                               if (response.getErrorCode() == 0) {
                                                                   SignResponse resp = (SignResponse) response;
                                                                   pCallBack.onCallBack(resp);
                                                               } else {
                                                                   //请求加密的key失败
                                                                   String msg = payAct.mActivity.getResources()
                                                                           .getString(
                                                                                   ResourceProxy
                                                                                           .getString(
                                                                                                   payAct.mActivity,
                                                                                                   "com_lenovo_pay_error_network_failed_text"));


                                                                   // The dialog always shows the network-failed text,
                                                                   // resolved through payAct.mActivity, whatever the
                                                                   // code. Its OK handler is empty, and pCallBack is
                                                                   // not invoked on this path.
                                                                   MyMessageDialog dg = new MyMessageDialog(activity);
                                                                   dg.setMessage(msg)
                                                                           .setCancelable(false)
                                                                           .setCanceledOnTouchOutside(false)
                                                                           .setOnSureEvent(new MyClickListener() {
                                                                               @Override
                                                                               public void onDlgClick(View v) {
                                                                               }
                                                                           }).show();

                                                                   //服务器响应失败
                                                                   if (response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION) {
                                                                       // Each matched BaseResponse constant only adds a log
                                                                       // line after the dialog; an unmatched code gets the
                                                                       // same dialog and no extra log.
                                                                       LogUtil.e("网络异常");
                                                                   } else if (response.getErrorCode() == BaseResponse.RETCODE_UNNCONNECT) {
                                                                       LogUtil.e("网络连接失败");
                                                                   } else if (response.getErrorCode() == BaseResponse.RETCODE_DATA_ERROR) {
                                                                       LogUtil.e("数据格式非法");
                                                                   } else if (response.getErrorCode() == BaseResponse.RETCODE_OPEN_SESSION_OLD) {
                                                                       LogUtil.e("会话过期");
                                                                   } else if (response.getErrorCode() == BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP) {
                                                                       LogUtil.e("超时，没有应答包");
                                                                   } else if (response.getErrorCode() == BaseResponse.RETCODE_LESS_PARAM) {
                                                                       LogUtil.e("缺少参数");
                                                                   }


                                                               }

                                                           } catch (Exception e) {
                                                               // Exceptions while handling the reply are logged
                                                               // through LogUtil instead of being printed.
                                                               LogUtil.e("getEncryptKey=" + e.toString());
                                                           }

                                                       }

                                                   });
    }
}
