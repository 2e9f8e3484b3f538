/*
 * Switches the owning view to the first entry of cardTypes that equals cardNumber. It falls back
 * to index 0 when cardNumber is empty, the list is empty, or nothing matches.
 */
package com.lenovo.pay.plugin.cardpay;

import android.text.TextUtils;

import java.util.ArrayList;

final class SelectPositionTask implements Runnable {
    final CardChargeView owner;

    SelectPositionTask(CardChargeView view) {
        this.owner = view;
    }

    public final void run() {
        int index = 0;
        ArrayList arrayList = this.owner.cardTypes;
        if (!TextUtils.isEmpty(this.owner.cardNumber) && !arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (this.owner.cardNumber.equals((String) arrayList.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        this.owner.switchCardType(index);
    }
}
