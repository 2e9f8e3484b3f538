/*
 * Declares the pre-execution hook and the post-execution hook that receives a BaseResponse.
 */
package com.lenovo.pay.mobile.iapppaysecservice.task;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;

public abstract interface TaskCallback
{
  public abstract void onPostExeute(BaseResponse paramBaseResponse);

  public abstract void onPreExecute();
}
