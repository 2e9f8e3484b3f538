/*
 * Listener for the wait button of QueryResultTask's retries-exhausted dialog; it only calls
 * dismissLoading on the task and schedules no further poll.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class QueryCancelAction
  extends DialogClickListener
{
  final QueryResultTask owner;

  QueryCancelAction(QueryResultTask owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    this.owner.dismissLoading();
  }
}
