/*
 * A denomination click moves the highlight from the old selection to the clicked index and stores
 * it. The old item is not un-highlighted when it is -1 or the same index. The owning view is then
 * notified.
 */
package com.lenovo.pay.plugin.cardpay;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final CardChargeView owner;

    ItemSelectListener(CardChargeView view) {
        this.owner = view;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (!(this.owner.selectedDeno == -1 || this.owner.selectedDeno == index)) {
            this.owner.unhighlightDeno(this.owner.selectedDeno);
        }
        this.owner.highlightDeno(index);
        this.owner.selectedDeno = index;
        this.owner.onDenoSelected(this.owner.selectedDeno);
    }
}
