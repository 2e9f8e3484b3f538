/*
 * Caches the label view of one PayTypeListAdapter row.
 */
package com.lenovo.pay.mobile.adapter;

import android.widget.TextView;

final class PayTypeListViewHolder {
	TextView label;
}
