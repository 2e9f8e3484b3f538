/*
 * Handles the payment request's reply. Once the base LoadingDialog handling has run, a zero
 * response code triggers FastPay.onPaySuccess; other codes get no further action here.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;

import com.lanmevia.sdk.activity.response.ApiResponse;

final class PayResultCallback extends LoadingDialog
{
  final FastPay pay;

  PayResultCallback(FastPay fastPay, Activity activity, String message)
  {
    super(fastPay, activity, message);
    pay = fastPay;
  }

  @Override
  public final void onResponse(ApiResponse apiresponse)
  {
  	super.onResponse(apiresponse);
    if (apiresponse.getCode() == 0)
    {
      super.onResponse(apiresponse);
      FastPay.onPaySuccess();
    }
  }
}
