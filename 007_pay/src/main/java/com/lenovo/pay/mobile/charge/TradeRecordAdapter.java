/*
 * List adapter for the trade record page. It reads either the page's chargeRecords or its
 * payRecords, chosen by isCharge, so the page must notify it after changing the list. Rows are
 * inflated from a layout that also depends on isCharge. Each row's click area is tagged with its
 * position and gets a listener that opens the record's detail page.
 */
package com.lenovo.pay.mobile.charge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.model.ChargeRecord;
import com.lenovo.pay.model.OrderResult;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class TradeRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    boolean isCharge;
    final TradeRecordPage host;

    public TradeRecordAdapter(TradeRecordPage tradeRecordPage, boolean isCharge) {
        this.host = tradeRecordPage;
        this.isCharge = isCharge;
        this.inflater = LayoutInflater.from(tradeRecordPage.context);
    }

    @Override
    public final int getCount() {
        if (this.isCharge) {
            return this.host.chargeRecords.size();
        }
        return this.host.payRecords.size();
    }

    @Override
    public final Object getItem(int position) {
        if (this.isCharge) {
            return this.host.chargeRecords.get(position);
        }
        return this.host.payRecords.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when records are inserted earlier
        // in the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RecordViewHolder holder;
        // A new row gets a RecordItemClick fixed to this position. A recycled row gets a
        // RecordRowClick that reads the tag refreshed below. Each bind sets a fresh listener.
        if (convertView == null) {
            holder = new RecordViewHolder(this);
            if (this.isCharge) {
                view = this.inflater.inflate(ResourceUtil.getLayoutId(this.host.container.host.activity, "com_lenovo_pay_traderecord_list_item"), null);
            } else {
                view = this.inflater.inflate(ResourceUtil.getLayoutId(this.host.container.host.activity, "com_lenovo_pay_traderecord_pay_list_item"), null);
            }
            holder.timeView = (TextView) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "trade_time_tv"));
            holder.iconView = (ImageView) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "iv_icon"));
            holder.amountView = (TextView) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "trade_charge_amount_tv"));
            holder.wayView = (TextView) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "trade_charge_way_tv"));
            holder.resultView = (TextView) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "trade_charge_result_tv"));
            RelativeLayout item = (RelativeLayout) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "layout_record_detail"));
            // The tag carries the position to the click listeners. It must be refreshed on each
            // bind, because recycled rows change position.
            item.setTag(position);
            item.setOnClickListener(new RecordItemClick(this, position));
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled view is assumed to carry the RecordViewHolder set when it was first
            // inflated.
            holder = (RecordViewHolder) convertView.getTag();
            RelativeLayout item = (RelativeLayout) view.findViewById(ResourceUtil.getId(this.host.container.host.activity, "layout_record_detail"));
            item.setTag(position);
            item.setOnClickListener(new RecordRowClick(this));
        }
        // Charge rows show date, amount, pay type and status. Pay rows put the order code in the
        // amount view, the amount text in the way view and a fixed success text as the result.
        if (this.isCharge) {
            ChargeRecord record = (ChargeRecord) this.host.chargeRecords.get(position);
            holder.timeView.setText(record.getCreateDate());
            holder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(this.host.container.host.activity, "com_lenovo_pay_traderecord_node"));
            holder.amountView.setText(record.getRmbAmountText());
            holder.wayView.setText(record.getPayTypeText(this.host.container.host.activity));
            holder.resultView.setText(record.getStatusText(this.host.container.host.activity));
        } else {
            OrderResult record2 = (OrderResult) this.host.payRecords.get(position);
            holder.timeView.setText(record2.getCreateDate());
            holder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(this.host.container.host.activity, "com_lenovo_pay_traderecord_node"));
            holder.amountView.setText(record2.getCode());
            holder.wayView.setText(record2.getAmountText());
            holder.resultView.setText(OrderResult.getSuccessText());
        }
        return view;
    }
}
