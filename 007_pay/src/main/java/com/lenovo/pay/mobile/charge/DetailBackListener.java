/*
 * Back control for the trade record detail page; a click calls the page container's back().
 */
package com.lenovo.pay.mobile.charge;

import android.view.View;

final class DetailBackListener
  implements View.OnClickListener
{
  final TradeRecordDetailPage detailPage;

  DetailBackListener(TradeRecordDetailPage page)
  {
    this.detailPage = page; }

  public final void onClick(View v) {
    this.detailPage.container.back();
  }
}
