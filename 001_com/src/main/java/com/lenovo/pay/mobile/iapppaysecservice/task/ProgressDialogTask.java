/*
 * Wraps a task callback around a progress dialog that the user cannot cancel. Each constructor
 * creates the dialog for the given activity, sets its message, and shows it at once unless the
 * activity is finishing. onPostExeute and dismissPD both close it, but only while the activity is
 * still alive. With a null activity no dialog is created, and both dismiss paths skip it through
 * their null check. Subclasses supply the real onPostExeute and onPreExecute work.
 */
package com.lenovo.pay.mobile.iapppaysecservice.task;

import android.app.Activity;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.BaseProgressDialog;

public abstract class ProgressDialogTask
  implements TaskCallback
{
  private Activity mActivity;
  private BaseProgressDialog mDialog;
  /**
   * Only the three-argument constructor sets this; the other constructors leave it null.
   */
  public String wrongText;

  public ProgressDialogTask(Activity paramActivity, int paramInt)
  {
    if (paramActivity != null)
    {
      this.mActivity = paramActivity;
      this.mDialog = BaseProgressDialog.createDialog(this.mActivity);
      // The int argument is a string resource id, resolved through the activity's getText.
      this.mDialog.setBaseMessage(this.mActivity.getText(paramInt));
      this.mDialog.setCancelable(false);
      this.mDialog.setCanceledOnTouchOutside(false);
      if (!this.mActivity.isFinishing())
        this.mDialog.show();
    }
  }

  public ProgressDialogTask(Activity paramActivity, String paramString)
  {
    if (paramActivity != null)
    {
      this.mActivity = paramActivity;
      this.mDialog = BaseProgressDialog.createDialog(this.mActivity);
      this.mDialog.setBaseMessage(paramString);
      this.mDialog.setCancelable(false);
      this.mDialog.setCanceledOnTouchOutside(false);
      if (!this.mActivity.isFinishing())
        this.mDialog.show();
    }
  }

  public ProgressDialogTask(Activity paramActivity, String paramString1, String paramString2)
  {
    if (paramActivity != null)
    {
      this.mActivity = paramActivity;
      this.mDialog = BaseProgressDialog.createDialog(this.mActivity);
      this.mDialog.setBaseMessage(paramString1);
      this.mDialog.setCancelable(false);
      this.mDialog.setCanceledOnTouchOutside(false);
      this.wrongText = paramString2;
      if (!this.mActivity.isFinishing())
        this.mDialog.show();
    }
  }

  public void dismissPD()
  {
    if ((this.mActivity != null) && (!this.mActivity.isFinishing()))
      this.mDialog.dismiss();
  }

  /**
   * Subclasses that override this need to call super, or the dialog stays on screen.
   */
  public void onPostExeute(BaseResponse paramBaseResponse)
  {
    if ((this.mActivity != null) && (!this.mActivity.isFinishing()))
      this.mDialog.dismiss();
  }

  public void onPreExecute()
  {
  }
}
