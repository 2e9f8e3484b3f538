/*
 * Shows a non-cancelable progress dialog as soon as a callback is built, and hides it in
 * onResponse or dismissDialog. Subclasses that override onResponse therefore decide when to hide
 * it by choosing when to call super.
 */
package com.lenovo.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lenovo.pay.mobile.response.BaseResponse;

public abstract class ProgressDialogBase implements ResponseCallback
{
  private Activity activity;
  private ProgressDialog progressDialog;

  public ProgressDialogBase(Activity activity, String message)
  {
    // With a null activity neither field is set and no dialog is shown; both dismiss paths test
    // the activity, so they then do nothing.
    if (activity != null)
    {
      this.activity = activity;
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setCancelable(false);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setMessage(message);
      this.progressDialog.show();
    }
  }

  public void onResponse(BaseResponse response)
  {
    if ((this.activity != null) && !this.activity.isFinishing())
      this.progressDialog.dismiss();
  }

  public final void dismissDialog()
  {
    if ((this.activity != null) && !this.activity.isFinishing())
      this.progressDialog.dismiss();
  }
}
