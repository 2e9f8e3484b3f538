/*
 * Handles a tap on the second cell of a pay-type row. It reads channel 1 of the row's list and
 * forwards it to the adapter's listener for types 7 through 11, and shows a toast for any other
 * type.
 */
package com.lenovo.pay.mobile.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lenovo.pay.model.ChannelInfo;

import java.util.List;

final class SecondItemClickListener implements OnClickListener {
	final PayTypeAdapter adapter;
	final List items;
	
	SecondItemClickListener(PayTypeAdapter adapter, List items){
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		// The row must hold at least two channels. PayTypeAdapter makes this cell visible only in
		// that case.
		ChannelInfo channel = (ChannelInfo) items.get(1);
		if (channel.getType() == 7) {
			adapter.listener.onPayTypeSelected(channel);// 通知选中的支付类型
		} else if (channel.getType() == 8) {
			adapter.listener.onPayTypeSelected(channel);
		} else if (channel.getType() == 9) {
			adapter.listener.onPayTypeSelected(channel);
		} else if (channel.getType() == 11) { // 游戏卡充值渠道
			adapter.listener.onPayTypeSelected(channel);
		} else if (channel.getType() == 10) {
			adapter.listener.onPayTypeSelected(channel);
		} else {
			Toast.makeText(adapter.context, "no exist pay type", Toast.LENGTH_SHORT).show();
		}
	}

}
