/*
 * Caches the five row views that TradeRecordAdapter.getView finds once per inflated row. The
 * holder is stored as the row's tag, so recycled rows reuse these views without another
 * findViewById.
 */
package com.lenovo.pay.mobile.charge;

import android.widget.ImageView;
import android.widget.TextView;

final class RecordViewHolder {
    final TradeRecordAdapter adapter;
    public TextView amountView;
    public ImageView iconView;
    public TextView resultView;
    public TextView timeView;
    public TextView wayView;

    RecordViewHolder(TradeRecordAdapter tradeRecordAdapter) {
        this.adapter = tradeRecordAdapter;
    }
}
