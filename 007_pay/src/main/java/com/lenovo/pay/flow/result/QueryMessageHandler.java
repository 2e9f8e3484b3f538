/*
 * Handler that, on message 1, launches the manager's current request and task through
 * PayQueryLauncher unless the manager is cancelled; other message codes are ignored.
 */
package com.lenovo.pay.flow.result;

import android.os.Handler;
import android.os.Message;
import com.lenovo.pay.flow.PayQueryLauncher;

final class QueryMessageHandler
  extends Handler
{
  final QueryManager manager;

  QueryMessageHandler(QueryManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
      if (!this.manager.cancelled)
        PayQueryLauncher.getInstance().launch(this.manager.activity, this.manager.queryRequest, this.manager.queryCallback);
    }
  }
}
