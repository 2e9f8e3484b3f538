/*
 * A card type click switches the owning view to that type, shows its denomination label and resets
 * the grid. It then reports denomination 0, so every type change starts from the first one.
 */
package com.lenovo.pay.plugin.cardpay;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final CardChargeView owner;

    ItemClickListener(CardChargeView view) {
        this.owner = view;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        this.owner.switchCardType(index);
        this.owner.showDenoLabel(index);
        this.owner.resetDenoGrid();
        this.owner.onDenoSelected(0);
    }
}
