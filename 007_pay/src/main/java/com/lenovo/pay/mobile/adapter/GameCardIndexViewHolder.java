/*
 * Caches one index row's container and text views for GameCardIndexAdapter.
 */
package com.lenovo.pay.mobile.adapter;

import android.view.View;
import android.widget.TextView;

final class GameCardIndexViewHolder {
	final GameCardIndexAdapter adapter;
	GameCardIndexViewHolder(GameCardIndexAdapter adapter){
		this.adapter = adapter;
	}
	
	View itemView;
	TextView itemText;
}
