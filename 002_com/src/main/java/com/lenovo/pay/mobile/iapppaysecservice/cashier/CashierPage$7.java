/*
 * Builds the row of pay-channel tiles inside page.firstPayBtnLy once that layout has a size. One
 * global-layout pass measures the row and splits it into three equal slots. It then walks
 * controller.payItems, skipping channel 7, and builds each remaining tile with the channel name, a
 * short label, a channel image and an optional discount badge. Each shown channel's number goes
 * into controller.channelItems, which the tiles' click handlers read later to order the channel
 * list passed to PayDispatcher.dispatch. The loop stops after the third tile, so this pass adds at
 * most three.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.model.PayAccountOptions;

import java.util.ArrayList;
import java.util.Iterator;

final class CashierPage$7 implements ViewTreeObserver.OnGlobalLayoutListener {
    final CashierPage page;

    CashierPage$7(CashierPage page) {
        this.page = page;
    }

    public final void onGlobalLayout() {
        // Removing the listener first makes this body run only for the first layout after
        // registration; otherwise every later layout would add another set of tiles to the same
        // row.
        page.firstPayBtnLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int height = page.firstPayBtnLy.getHeight();
        // page.retryCount serves here as the row width: while it is zero it takes the row's
        // measured width, and a nonzero value is used as it stands.
        if (page.retryCount == 0) {
            page.retryCount = page.firstPayBtnLy.getWidth();
        }
        int gap = DensityUtil.dp2px(10f, page.controller.activity);
        // Two gaps separate three equal slots. For example, a 720 px row with a 20 px gap (10 dp
        // at density 2) gives (720 - 40) / 3 = 226 px per tile, with integer division dropping the
        // remainder.
        int width = (page.retryCount - gap * 2) / 3;
        // Cleared so the list holds only the channels this pass shows, in the order of their
        // tiles.
        page.controller.channelItems.clear();
        int i = 0;
        // number of pay buttons added so far; at most three are shown
        int count = 0;
        while (i < page.controller.payItems.size()) {
            final PayAccountOptions payAccountHolder = (PayAccountOptions) page.controller.payItems.get(i);
            // Channel 7 items take no slot; only i advances, and count stays the same.
            if (payAccountHolder.getPayAccount() == 7) {
                i = i + 1;
            } else {
                RelativeLayout.LayoutParams rlParams;
                final RelativeLayout rl = new RelativeLayout(
                        page.controller.activity);
                rl.setClickable(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        width, height);
                // Only the first two tiles get a right gap, so the third ends flush with the row's
                // edge.
                if (count < 2) {
                    layoutParams.setMargins(0, 0, gap, 0);
                }
                rl.setLayoutParams(layoutParams);
                // mask holds the image and the three text lines, while the discount badge is added
                // straight to rl so it can sit over them.
                RelativeLayout mask = new RelativeLayout(page.controller.activity);
                rl.addView(mask);
                Logger.debug(width + " " + height);
                ImageView payImg = new ImageView(
                        page.controller.activity);
                int payImgRightMargin = DensityUtil.dp2px(5f,
                        page.controller.activity);
                int payImgBottomMargin = DensityUtil.dp2px(14f,
                        page.controller.activity);
                RelativeLayout.LayoutParams imgparams = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(52f, page.controller.activity),
                        DensityUtil.dp2px(34f, page.controller.activity));
                // -1 is RelativeLayout.TRUE here; the 52 by 34 dp image sits in the tile's
                // bottom-right corner.
                imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                imgparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                imgparams.rightMargin = DensityUtil.dp2px(3f, page.controller.activity);
                imgparams.bottomMargin = DensityUtil.dp2px(5f,
                        page.controller.activity);
                payImg.setLayoutParams(imgparams);
                mask.addView(payImg);
                TextView tv1 = new TextView(page.controller.activity);
                // The ids 551, 549 and 550 let the BELOW rules stack tv2 under tv1 and tv3 under
                // tv2.
                tv1.setId(551);
                tv1.setTextColor(Color.WHITE);
                tv1.setTextSize(12.0f);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                relativeLayoutParams.leftMargin = DensityUtil.dp2px(5f,
                        page.controller.activity);
                relativeLayoutParams.topMargin = DensityUtil.dp2px(5f, page.controller.activity);
                tv1.setLayoutParams(relativeLayoutParams);
                mask.addView(tv1);
                // This later call overrides the 12 set above, so the channel name shows at size
                // 14.
                tv1.setTextSize(14.0f);
                tv1.setText(payAccountHolder.getPayAccountDesc() + "支付");
                TextView tv2 = new TextView(page.controller.activity);
                tv2.setId(549);
                RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams2.addRule(RelativeLayout.BELOW, 551);
                tv2.setLayoutParams(relativeLayoutParams2);
                tv2.setTextColor(Color.WHITE);
                tv2.setTextSize(14.0f);
                mask.addView(tv2);
                final TextView tv3 = new TextView(page.controller.activity);
                tv3.setId(550);
                RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams3.addRule(RelativeLayout.BELOW, 549);
                relativeLayoutParams3.leftMargin = payImgRightMargin;
                tv3.setLayoutParams(relativeLayoutParams3);
                tv3.setTextColor(Color.WHITE);
                tv3.setTextSize(12.0f);
                mask.addView(tv3);
                Drawable drawable = ButtonStyles
                        .createColorStateList(Color.parseColor("#1c8ede"),
                                Color.parseColor("#0294fb"));
                rl.setBackgroundDrawable(drawable);
                // Each branch picks a fixed tv3 label by channel number. tv2 mostly goes
                // INVISIBLE, which still keeps its space, so tv3 stays at the same height under
                // it.
                if (payAccountHolder.getPayAccount() == 10
                        || payAccountHolder.getPayAccount() == 12) {
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setText("无需网银");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 1) {
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setText("只需密码");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 9) {
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setText("只需密码");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 15) {
                    // Channel 15 is the only branch that also puts text in tv2.
                    tv2.setText("尚未绑卡");
                    tv3.setText("无需网银");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 8) {
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setText("10余种卡");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 5
                        || payAccountHolder.getPayAccount() == 6
                        || payAccountHolder.getPayAccount() == 7
                        || payAccountHolder.getPayAccount() == 11
                        || payAccountHolder.getPayAccount() == 2) {
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setText("3家运营商");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 4) {
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setText("电信联通");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payAccountHolder.getPayAccount() == 16) {
                    // Channel 16 keeps tv2 visible but empty, so it still takes its line.
                    tv2.setText("");
                    tv3.setText("无需网银");
                    tv3.setTextColor(Color.parseColor("#8ee0ef"));
                } else {
                    // For any channel not listed, both label lines are hidden and only the name
                    // and image show.
                    tv2.setVisibility(View.INVISIBLE);
                    tv3.setVisibility(View.INVISIBLE);
                }
                // Stored as a decimal string; the click handlers below remove the tapped channel
                // by comparing against this exact form.
                page.controller.channelItems.add(payAccountHolder.payAccount + "");
                if (payAccountHolder.payAccount != 7) {
                    Logger.debug("paytypeSchema.PayAccount = 111111111111" + payAccountHolder.payAccount);
                    // The image is looked up by the name pay_type_ followed by the channel number,
                    // e.g. pay_type_15 for channel 15.
                    payImg.setImageDrawable(ResourceUtil
                            .getDrawable("pay_type_" + payAccountHolder.payAccount));
                } else {
                    payImg.setImageDrawable(ResourceUtil
                            .getDrawable("pay_type_" + payAccountHolder.payAccount));
                }
                TextView discountTextView = new TextView(
                        page.controller.activity);
                rl.addView(discountTextView);
                rlParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The badge sits in the tile's top-right corner on an orange background, with 2 dp
                // of side padding.
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                discountTextView.setLayoutParams(rlParams);
                int discountMargin = DensityUtil.dp2px(7f, page.controller.activity);
                int discountPadding = DensityUtil.dp2px(2f, page.controller.activity);
                rlParams.setMargins(discountMargin, discountPadding, discountPadding, 0);
                discountTextView.setPadding(discountPadding, 0, discountPadding, 0);
                discountTextView.setTextSize(12.0f);
                Drawable orangeBackground = ShapeDrawables.createOrangeBackground(page.controller.activity);
                discountTextView.setBackgroundDrawable(orangeBackground);
                discountTextView.setTextColor(Color.parseColor("#ffffff"));
                // Only discounts from 1 to 99 show a badge; 0, negatives and 100 or more hide it
                // with GONE, so it takes no space.
                if (payAccountHolder.discount <= 0 || payAccountHolder.discount >= 100) {
                    discountTextView.setVisibility(View.GONE);
                } else {
                    discountTextView.setVisibility(View.VISIBLE);
                    int discount = payAccountHolder.discount;
                    // The value counts tenths: 80 ends in 0 and shows as 8 with the suffix, while
                    // 85 goes through %2.1f and shows as 8.5.
                    if ((discount + "").endsWith("0")) {
                        discountTextView.setText(String.format("%d折", discount / 10));
                    } else {
                        discountTextView.setText(String.format("%2.1f折", discount / 10.0));
                    }
                }
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
					public void onClick(View v) {
                        // selected channel first, then the other shown channels, joined by '#'
                        ArrayList<String> backClist = new ArrayList<>();
                        // This runs at tap time, so it reads channelItems as filled by the whole
                        // pass, not as it stood when this tile was built.
                        Iterator<String> iterator = page.controller.channelItems.iterator();
                        while (iterator.hasNext()) {
                            backClist.add(iterator.next());
                        }
                        // List.remove(Object) drops the first equal string, so the tapped channel
                        // appears only once in the result, at the front.
                        backClist.remove(new StringBuilder().append(payAccountHolder.payAccount).toString());
                        // Example: with channelItems 1, 8, 15 and a tap on 8, payChannels becomes
                        // 8#1#15.
                        String payChannels = new StringBuilder().append(payAccountHolder.payAccount).toString();
                        Iterator<String> iterator2 = backClist.iterator();
                        while (iterator2.hasNext()) {
                            payChannels = payChannels + "#" + iterator2.next();
                        }
                        // The page, the tapped item and the ordered channel string are handed to
                        // PayDispatcher.dispatch.
                        PayDispatcher.dispatch(page, payAccountHolder, payChannels);
                    }
                });
                // Tiles are appended in payItems order, so their left-to-right order matches
                // channelItems.
                page.firstPayBtnLy.addView(rl);
                // count reaches 2 on the third tile; the method then returns instead of advancing,
                // which ends the pass with at most three tiles.
                if (count != 2) {
                    count++;
                    i++;
                } else {
                    return;
                }
            }
        }
    }
}
