package com.lenovo.pay.mobile.iapppaysecservice.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lenovo.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.lenovo.pay.mobile.response.BaseResponse;

/**
 * A request's callback that shows a progress dialog with the message while the request runs and
 * closes it when the reply comes; subclasses read the reply in onResponse or onResult.
 */
public class BaseResultTask implements ResponseCallback {

    protected final Activity activity;
    protected ProgressDialog progressDialog;

    public BaseResultTask(Activity activity, String message) {
        this.activity = activity;
        if (activity != null && !activity.isFinishing() && message != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        onResult(response);
    }

    public void onResult(BaseResponse response) {
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
                // the activity may already be gone
            }
        }
    }

    public void dismiss() {
        dismissProgress();
    }
}
