/*
 * Caches one charge row's button and text views for GameCardChargeAdapter.
 */
package com.lenovo.pay.mobile.adapter;

import android.view.View;
import android.widget.TextView;

final class GameCardChargeViewHolder {
	final GameCardChargeAdapter adapter;
	GameCardChargeViewHolder(GameCardChargeAdapter adapter){
		this.adapter = adapter;
	}
	
	View button;
	TextView text;
}
