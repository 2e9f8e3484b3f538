/*
 * Runnable that restyles the first entry of the PayPage's button container, giving its "btn" view
 * a fixed background colour and its "text" view white text.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

final class ButtonStyleRunnable implements Runnable {
    final PayPage outer;

    ButtonStyleRunnable(PayPage payPagevar) {
        super();
        this.outer = payPagevar;

    }

    @Override
    public final void run() {
        View local;
        // Only child 0 is restyled; getChildAt returns null when the container is empty.
        local = this.outer.buttonContainer.getChildAt(0);
        View view = local.findViewById(ResourceUtil.getId("btn"));
        TextView textView = (TextView) local.findViewById(ResourceUtil.getId("text"));
        view.setBackgroundColor(Color.parseColor("#1c8ede"));
        textView.setTextColor(Color.parseColor("#ffffff"));

    }

}
