/*
 * Builds a payment screen entirely in code and returns its root view, with no XML layout involved.
 * buildPayLayout creates each widget against the given activity, gives it either a literal numeric
 * id or an id looked up by name through ResourceHelper, attaches layout params and appends it to
 * its parent. Callers can reach the views only through those ids. The root stacks three parts. The
 * first is a title bar. The second is a record panel, hidden at first, holding two tab buttons and
 * two WebViews. The third is a main panel with an account and balance bar, an order summary card,
 * a scrollable row of pay controls and a tip line. The method keeps no state, so each call yields
 * a fresh tree.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardView;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

/**
 * Builds the payment screen view hierarchy in code.
 */
public final class PayLayout {

    /**
     * Runs top to bottom and attaches each finished subtree to its parent before it returns the
     * root. The activity serves as the Context for every view and as the key for every
     * ResourceHelper lookup, so it must not be null. Several local variables are reassigned part
     * way through to hold new views or new pixel sizes. Always read the nearest assignment above a
     * use rather than trusting the variable's name.
     */
    public static View buildPayLayout(Activity activity) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Any literal id on a view in this tree must stay distinct from every other id in it,
        // including those that ResourceHelper returns. If two views share an id, a lookup by that
        // id matches only one of them.
        linearLayout.setId(8772);
        DensityUtil.dp(200.0f, activity);
        // Title bar: a vertical wrapper around a blue RelativeLayout that holds a single TextView,
        // id 8755. That TextView gets no text here, so the bar stays empty until someone fills it
        // by id.
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        // relativeLayout gets no layout params of its own. When it is added to the vertical
        // linearLayout2, LinearLayout supplies default params of MATCH_PARENT width and
        // WRAP_CONTENT height.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        relativeLayout.setBackgroundColor(Color.parseColor("#1c8ede"));
        linearLayout2.addView(relativeLayout);
        TextView textView = new TextView(activity);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setId(8755);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20.0f);
        // Pixel value that DensityUtil returns for 5 dp. Here it serves as the title text's left,
        // top and bottom margins.
        int dp5 = DensityUtil.dp(5.0f, activity);
        DensityUtil.dp(10.0f, activity);
        layoutParams.leftMargin = dp5;
        layoutParams.topMargin = dp5;
        layoutParams.bottomMargin = dp5;
        textView.setLayoutParams(layoutParams);
        relativeLayout.addView(textView);
        linearLayout.addView(linearLayout2);
        // This one params object is shared by linearLayout3, both WebViews and linearLayout4.
        // Changing its fields later would resize all four views at once.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // linearLayout2 is reused for the record panel, id 8760. The panel starts GONE, so it
        // takes no space until code elsewhere makes it visible.
        linearLayout2 = new LinearLayout(activity);
        linearLayout2.setId(8760);
        linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout2.setVisibility(View.GONE);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setLayoutParams(layoutParams2);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout3.setBackgroundColor(Color.WHITE);
        linearLayout2.addView(linearLayout3);
        Button button = new Button(activity);
        button.setId(8770);
        // A width of 0 with weight 1 on both tab buttons makes the horizontal row split its width
        // equally between them.
        LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams3.weight = 1.0f;
        button.setLayoutParams(layoutParams3);
        button.setText("\u4ea4\u6613\u8bb0\u5f55\u67e5\u8be2");
        button.setBackgroundColor(Color.parseColor("#3f88f4"));
        linearLayout3.addView(button);
        Button button2 = new Button(activity);
        button2.setId(8771);
        layoutParams3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams3.weight = 1.0f;
        button2.setLayoutParams(layoutParams3);
        button2.setText("\u5145\u503c\u8bb0\u5f55\u67e5\u8be2");
        button2.setBackgroundColor(Color.parseColor("#74acff"));
        linearLayout3.addView(button2);
        View view = new View(activity);
        // The height 5 is raw pixels, not passed through DensityUtil. The divider's physical
        // thickness therefore changes with screen density.
        LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        view.setLayoutParams(layoutParams4);
        view.setBackgroundColor(Color.parseColor("#3f88f4"));
        linearLayout2.addView(view);
        // The two WebViews, ids 8768 and 8769, stack vertically under the divider inside the
        // hidden panel. Both take wrap_content height through the shared layoutParams2.
        WebView webView = new WebView(activity);
        webView.setId(8768);
        webView.setLayoutParams(layoutParams2);
        linearLayout2.addView(webView);
        WebView webView2 = new WebView(activity);
        webView2.setId(8769);
        webView2.setLayoutParams(layoutParams2);
        linearLayout2.addView(webView2);
        // Main panel, id 8761. linearLayout3 is pointed at it, so the later
        // linearLayout3.addView(relativeLayout2) puts the account bar into this panel.
        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setId(8761);
        linearLayout4.setLayoutParams(layoutParams2);
        linearLayout4.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout4);
        linearLayout3 = linearLayout4;
        dp5 = DensityUtil.dp(5.0f, activity);
        int dp10 = DensityUtil.dp(10.0f, activity);
        int dp40 = DensityUtil.dp(40.0f, activity);
        // Account bar: a 40 dp tall light-blue RelativeLayout. Account details sit on its left,
        // and the buttons and balance fill it from the right edge leftward.
        RelativeLayout relativeLayout2 = new RelativeLayout(activity);
        android.widget.RelativeLayout.LayoutParams layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp40);
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout2.setLayoutParams(layoutParams5);
        relativeLayout2.setBackgroundColor(Color.parseColor("#c2e7fb"));
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Account group, pinned to the bar's left edge with a 10 dp inset. It holds a label with
        // the marquee account text to the label's right.
        relativeLayout = new RelativeLayout(activity);
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams5.leftMargin = dp10;
        relativeLayout.setLayoutParams(layoutParams5);
        relativeLayout.setId(ResourceHelper.getInstance(activity).getId("account_ly"));
        relativeLayout2.addView(relativeLayout);
        textView = new TextView(activity);
        textView.setId(ResourceHelper.getInstance(activity).getId("account_label"));
        LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams6.setMargins(0, 0, DensityUtil.dp(3.0f, activity), 0);
        textView.setLayoutParams(layoutParams6);
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.parseColor("#0066cc"));
        textView.setText("\u8d26\u53f7\uff1a");
        relativeLayout.addView(textView);
        TextView alwaysMarqueeTextView = new AlwaysMarqueeTextView(activity);
        alwaysMarqueeTextView.setTextColor(Color.parseColor("#0066cc"));
        alwaysMarqueeTextView.setId(ResourceHelper.getInstance(activity).getId("account"));
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dp(100.0f, activity), LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The RIGHT_OF anchor comes from Id_List.account_label, while the label's own id came from
        // ResourceHelper.getId("account_label"). The account text is placed beside the label only
        // if these two produce the same value.
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, Id_List.account_label);
        alwaysMarqueeTextView.setLayoutParams(layoutParams5);
        alwaysMarqueeTextView.setSingleLine(true);
        alwaysMarqueeTextView.setEllipsize(TruncateAt.MARQUEE);
        // A repeat limit of -1 tells TextView to scroll the marquee without end. The fixed 100 dp
        // width makes longer account strings scroll rather than wrap.
        alwaysMarqueeTextView.setMarqueeRepeatLimit(-1);
        alwaysMarqueeTextView.setFocusableInTouchMode(true);
        alwaysMarqueeTextView.setClickable(true);
        alwaysMarqueeTextView.setLinkTextColor(Color.parseColor("#0066cc"));
        alwaysMarqueeTextView.setTextColor(Color.parseColor("#0c5798"));
        alwaysMarqueeTextView.setTextSize(16.0f);
        DensityUtil.dp(150.0f, activity);
        relativeLayout.addView(alwaysMarqueeTextView);
        // Every button on the account bar uses a 66 by 33 dp size.
        int dp66 = DensityUtil.dp(66.0f, activity);
        int dp33 = DensityUtil.dp(33.0f, activity);
        // Button 8759 is pinned to the bar's right edge and is the anchor for the rest of the
        // right-hand chain. It starts VISIBLE.
        Button button3 = new Button(activity);
        button3.setVisibility(View.VISIBLE);
        button3.setId(8759);
        android.widget.RelativeLayout.LayoutParams layoutParams7 = new android.widget.RelativeLayout.LayoutParams(dp66, dp33);
        layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams7.setMargins(0, dp5, dp10, dp5);
        layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        button3.setLayoutParams(layoutParams7);
        button3.setText("\u4ea4\u6613\u8bb0\u5f55");
        button3.setTextColor(Color.WHITE);
        button3.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("login_bg"));
        relativeLayout2.addView(button3);
        // The chargeview button sits directly left of 8759. Its id is then used as the anchor for
        // the balance unit text.
        Button button4 = new Button(activity);
        button4.setId(ResourceHelper.getInstance(activity).getId("chargeview"));
        layoutParams7 = new android.widget.RelativeLayout.LayoutParams(dp66, dp33);
        layoutParams7.addRule(RelativeLayout.LEFT_OF, 8759);
        layoutParams7.rightMargin = dp10;
        layoutParams7.topMargin = dp5;
        layoutParams7.bottomMargin = dp5;
        button4.setLayoutParams(layoutParams7);
        button4.setText("\u5145\u503c");
        button4.setTextColor(Color.WHITE);
        button4.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("login_bg"));
        relativeLayout2.addView(button4);
        // Button 8756 has the same LEFT_OF 8759 rule as chargeview, so both claim the same slot.
        // It starts GONE. If both were visible, they would overlap.
        Button button5 = new Button(activity);
        button5.setVisibility(View.GONE);
        button5.setId(8756);
        layoutParams7 = new android.widget.RelativeLayout.LayoutParams(dp66, dp33);
        layoutParams7.addRule(RelativeLayout.LEFT_OF, 8759);
        layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams7.setMargins(0, dp5, dp10, dp5);
        button5.setLayoutParams(layoutParams7);
        button5.setText("\u767b\u5f55");
        button5.setTextColor(Color.WHITE);
        button5.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("login_bg"));
        relativeLayout2.addView(button5);
        // The balance is laid out right to left. Text 8758 sits left of chargeview, balance_ly
        // sits left of 8758, and label 514 sits left of balance_ly. From left to right the reading
        // order is therefore label, amount, unit, then the buttons.
        TextView textView2 = new TextView(activity);
        textView2.setId(8758);
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(activity).getId("chargeview"));
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams5.rightMargin = dp10;
        textView2.setLayoutParams(layoutParams5);
        textView2.setTextColor(Color.parseColor("#0066cc"));
        textView2.setText("V\u5e01");
        relativeLayout2.addView(textView2);
        TextView textView3 = new TextView(activity);
        // The balance amount starts empty and is meant to be filled in by id. Because its
        // neighbours anchor to its id, they shift as its width changes.
        textView3.setId(ResourceHelper.getInstance(activity).getId("balance_ly"));
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.LEFT_OF, 8758);
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView3.setLayoutParams(layoutParams5);
        textView3.setTextSize(16.0f);
        textView3.setTextColor(Color.parseColor("#ff9933"));
        relativeLayout2.addView(textView3);
        TextView textView4 = new TextView(activity);
        textView4.setId(514);
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(activity).getId("balance_ly"));
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams5.rightMargin = dp5;
        textView4.setLayoutParams(layoutParams5);
        textView4.setText("\u4f59\u989d\uff1a");
        textView4.setTextSize(18.0f);
        textView4.setTextColor(Color.parseColor("#0066cc"));
        relativeLayout2.addView(textView4);
        relativeLayout2.setVisibility(View.VISIBLE);
        linearLayout3.addView(relativeLayout2);
        // Summary card: an outer grey block 110 dp tall holding a white rounded inner card. The
        // inner card is inset 15 dp on each side.
        int dp110 = DensityUtil.dp(110.0f, activity);
        int dp15 = DensityUtil.dp(15.0f, activity);
        int dp102 = DensityUtil.dp(10.0f, activity);
        int dp52 = DensityUtil.dp(5.0f, activity);
        // From here on, dp5 holds the pixel value for 8 dp, not 5. The inner card's top margin
        // below uses this 8 dp value.
        dp5 = DensityUtil.dp(8.0f, activity);
        relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp110));
        relativeLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
        relativeLayout2 = new RelativeLayout(activity);
        android.widget.RelativeLayout.LayoutParams layoutParams8 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams8.leftMargin = dp15;
        layoutParams8.rightMargin = dp15;
        layoutParams8.topMargin = dp5;
        relativeLayout2.setLayoutParams(layoutParams8);
        relativeLayout2.setBackgroundDrawable(ShapeDrawables.createWhiteRoundedBackground(activity));
        relativeLayout.addView(relativeLayout2);
        // App icon: 57 dp square, center-cropped, 35 dp from the card's left edge and 15 dp from
        // its top. The text blocks that follow all anchor RIGHT_OF this icon's id.
        ImageView imageView = new ImageView(activity);
        imageView.setId(ResourceHelper.getInstance(activity).getId("app_icon"));
        int dp = DensityUtil.dp(57.0f, activity);
        int dp2 = DensityUtil.dp(35.0f, activity);
        android.widget.RelativeLayout.LayoutParams layoutParams9 = new android.widget.RelativeLayout.LayoutParams(dp, dp);
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams9.leftMargin = dp2;
        layoutParams9.topMargin = dp15;
        imageView.setLayoutParams(layoutParams9);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        imageView.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_icon"));
        relativeLayout2.addView(imageView);
        // chargepoint_tv is the first text line beside the icon. Its text is left empty for later
        // filling, and group 24 is placed BELOW it.
        TextView textView5 = new TextView(activity);
        textView5.setId(ResourceHelper.getInstance(activity).getId("chargepoint_tv"));
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getInstance(activity).getId("app_icon"));
        layoutParams5.leftMargin = dp102;
        layoutParams5.topMargin = dp102;
        textView5.setLayoutParams(layoutParams5);
        textView5.setTextSize(18.0f);
        textView5.setTextColor(Color.parseColor("#333333"));
        relativeLayout2.addView(textView5);
        // Group 24 is the second line. It holds the label with id 25, with a clickable selector
        // row or a plain text view to the label's right, and a 1 px rule under the label.
        RelativeLayout relativeLayout3 = new RelativeLayout(activity);
        relativeLayout3.setId(24);
        android.widget.RelativeLayout.LayoutParams layoutParams10 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams10.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getInstance(activity).getId("app_icon"));
        layoutParams10.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(activity).getId("chargepoint_tv"));
        layoutParams10.leftMargin = dp102;
        relativeLayout3.setLayoutParams(layoutParams10);
        relativeLayout2.addView(relativeLayout3);
        TextView textView6 = new TextView(activity);
        textView6.setId(25);
        textView6.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView6.setTextSize(16.0f);
        textView6.setTextColor(Color.parseColor("#666666"));
        textView6.setText("\u8d44        \u8d39: ");
        relativeLayout3.addView(textView6);
        // Row 32 is clickable and holds the text 16908308, which runs from its left edge up to the
        // small image 16908295 pinned at its right. It is added to group 24 before its params are
        // set. This works because setLayoutParams triggers a fresh layout.
        RelativeLayout relativeLayout4 = new RelativeLayout(activity);
        relativeLayout3.addView(relativeLayout4);
        relativeLayout4.setClickable(true);
        relativeLayout4.setId(32);
        android.widget.RelativeLayout.LayoutParams layoutParams11 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams11.addRule(RelativeLayout.RIGHT_OF, 25);
        layoutParams11.rightMargin = dp52;
        relativeLayout4.setLayoutParams(layoutParams11);
        relativeLayout4.setBackgroundResource(17170445);
        TextView textView7 = new TextView(activity);
        android.widget.RelativeLayout.LayoutParams layoutParams12 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams12.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // This text stretches leftward only as far as the image with id 16908295. Its single-line
        // marquee setting keeps long values on one line instead of pushing the image away.
        layoutParams12.addRule(RelativeLayout.LEFT_OF, 16908295);
        layoutParams12.setMargins(0, 0, dp52, 0);
        textView7.setLayoutParams(layoutParams12);
        textView7.setId(16908308);
        textView7.setGravity(Gravity.LEFT);
        textView7.setSingleLine(true);
        textView7.setEllipsize(TruncateAt.MARQUEE);
        textView7.setTextColor(Color.parseColor("#0c5798"));
        textView7.setTextSize(17.0f);
        relativeLayout4.addView(textView7);
        imageView = new ImageView(activity);
        // The arrow image copies its parent row's state, so pressing the row also shows the image
        // in the pressed state.
        imageView.setDuplicateParentStateEnabled(true);
        relativeLayout4.addView(imageView);
        imageView.setId(16908295);
        int dp17 = DensityUtil.dp(17.0f, activity);
        layoutParams9 = new android.widget.RelativeLayout.LayoutParams(dp17, dp17);
        imageView.setLayoutParams(layoutParams9);
        // The margins and alignment rule are added after setLayoutParams. They still take effect
        // because the view holds this same params object and reads it at the next layout pass.
        layoutParams9.setMargins(dp52, 0, dp52, 0);
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imageView.setBackgroundDrawable(ResourceHelper.getInstance(activity).getDrawable("lpay_arrow_down"));
        // Text 33 takes the same RIGHT_OF 25 position as row 32 and starts GONE, so only one of
        // them should be shown at a time.
        TextView textView8 = new TextView(activity);
        textView8.setId(33);
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, 25);
        textView8.setLayoutParams(layoutParams5);
        textView8.setTextSize(17.0f);
        textView8.setVisibility(View.GONE);
        textView8.setTextColor(Color.parseColor("#0c5798"));
        relativeLayout3.addView(textView8);
        // The rule is 1 raw pixel tall, placed below label 25, with a 10 dp right inset.
        View view2 = new View(activity);
        android.widget.RelativeLayout.LayoutParams layoutParams13 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams13.addRule(RelativeLayout.BELOW, 25);
        layoutParams13.setMargins(0, 0, dp102, 0);
        view2.setLayoutParams(layoutParams13);
        view2.setBackgroundColor(Color.parseColor("#c2c2c2"));
        relativeLayout3.addView(view2);
        // fee_ly is the third line, placed below group 24. It is a horizontal run: a label, the
        // price_tv amount, a unit text, and then the aibeibi_price_ly group.
        linearLayout2 = new LinearLayout(activity);
        linearLayout2.setId(ResourceHelper.getInstance(activity).getId("fee_ly"));
        layoutParams10 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams10.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getInstance(activity).getId("app_icon"));
        layoutParams10.addRule(RelativeLayout.BELOW, 24);
        layoutParams10.leftMargin = dp102;
        linearLayout2.setLayoutParams(layoutParams10);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout2.addView(linearLayout2);
        textView6 = new TextView(activity);
        LayoutParams layoutParams14 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView6.setLayoutParams(layoutParams14);
        textView6.setTextSize(14.0f);
        textView6.setTextColor(Color.parseColor("#666666"));
        textView6.setText("\u5e94\u4ed8\u91d1\u989d\uff1a");
        linearLayout2.addView(textView6);
        // price_tv gets no text here, so the amount shows only after it is set by id.
        TextView textView9 = new TextView(activity);
        textView9.setId(ResourceHelper.getInstance(activity).getId("price_tv"));
        textView9.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView9.setTextSize(20.0f);
        textView9.setTextColor(Color.parseColor("#ff7800"));
        linearLayout2.addView(textView9);
        TextView textView10 = new TextView(activity);
        textView10.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView10.setTextSize(16.0f);
        textView10.setTextColor(Color.parseColor("#666666"));
        textView10.setText("\u5143");
        linearLayout2.addView(textView10);
        // aibeibi_price_ly starts VISIBLE and repeats the label, amount and unit pattern. Its
        // label and unit strings come from named ResourceHelper strings, and the empty Object
        // array means no format arguments.
        LinearLayout linearLayout5 = new LinearLayout(activity);
        linearLayout5.setId(ResourceHelper.getInstance(activity).getId("aibeibi_price_ly"));
        linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout5.setVisibility(View.VISIBLE);
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.addView(linearLayout5);
        textView10 = new TextView(activity);
        textView10.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView10.setTextSize(16.0f);
        textView10.setTextColor(Color.parseColor("#666666"));
        textView10.setText(ResourceHelper.getInstance(activity).getString("apay_price_tv_3", new Object[0]));
        linearLayout5.addView(textView10);
        textView5 = new TextView(activity);
        textView5.setId(ResourceHelper.getInstance(activity).getId("price_aibeibi_tv"));
        textView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView5.setTextSize(20.0f);
        textView5.setTextColor(Color.parseColor("#ff7800"));
        linearLayout5.addView(textView5);
        textView9 = new TextView(activity);
        textView9.setId(ResourceHelper.getInstance(activity).getId("price_unit"));
        textView9.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView9.setTextSize(20.0f);
        textView9.setTextColor(Color.parseColor("#666666"));
        textView9.setText(ResourceHelper.getInstance(activity).getString("price_unit", new Object[0]));
        linearLayout5.addView(textView9);
        // The card is attached to the main panel only after its whole subtree is built. The card
        // sits above the scrolling area that follows.
        linearLayout4.addView(relativeLayout);
        // A ScrollView accepts only one direct child. Everything scrollable therefore goes into
        // the vertical linearLayout3 created next, not into the ScrollView itself.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout4.addView(scrollView);
        linearLayout3 = new LinearLayout(activity);
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout3);
        // Pay row: a grey RelativeLayout 80 dp tall. Its pay controls sit left of the more_pay
        // button, which is pinned to the right.
        RelativeLayout relativeLayout5 = new RelativeLayout(activity);
        int dp80 = DensityUtil.dp(80.0f, activity);
        relativeLayout5.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp80));
        relativeLayout5.setBackgroundColor(Color.parseColor("#DDDDDD"));
        dp80 = DensityUtil.dp(30.0f, activity);
        DensityUtil.dp(35.0f, activity);
        // From here on, dp5 holds the pixel value for 20 dp. It becomes the more_pay button's top
        // margin.
        dp5 = DensityUtil.dp(20.0f, activity);
        int dp152 = DensityUtil.dp(15.0f, activity);
        layoutParams9 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp80);
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams9.setMargins(dp152, 0, dp152, 0);
        int dp60 = DensityUtil.dp(60.0f, activity);
        DensityUtil.dp(5.0f, activity);
        DensityUtil.dp(8.0f, activity);
        // Block 20 is a 60 dp blue bar left of more_pay and starts GONE. The LEFT_OF rule can name
        // more_pay before that button is added, because RelativeLayout resolves anchors by id at
        // layout time.
        RelativeLayout relativeLayout6 = new RelativeLayout(activity);
        relativeLayout6.setId(20);
        layoutParams10 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp60);
        layoutParams10.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams10.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(activity).getId("more_pay"));
        layoutParams10.setMargins(dp152, dp152, dp152, 0);
        relativeLayout6.setLayoutParams(layoutParams10);
        relativeLayout6.setBackgroundColor(Color.parseColor("#1c8ede"));
        relativeLayout5.addView(relativeLayout6);
        relativeLayout6.setVisibility(View.GONE);
        // pay_btn is centered in block 20 and has no text here. It is visible only once block 20
        // itself is shown.
        TextView textView11 = new TextView(activity);
        textView11.setId(ResourceHelper.getInstance(activity).getId("pay_btn"));
        layoutParams8 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams8.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView11.setLayoutParams(layoutParams8);
        textView11.setTextColor(Color.WHITE);
        textView11.setTextSize(16.0f);
        relativeLayout6.addView(textView11);
        // first_pay_btn_ly is a 66 dp tall horizontal container left of more_pay. It is created
        // empty and GONE, and its margins are set after the params are assigned.
        LinearLayout linearLayout6 = new LinearLayout(activity);
        linearLayout6.setId(ResourceHelper.getInstance(activity).getId("first_pay_btn_ly"));
        layoutParams10 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp(66.0f, activity));
        layoutParams10.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams10.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(activity).getId("fee_ly"));
        layoutParams10.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(activity).getId("more_pay"));
        linearLayout6.setLayoutParams(layoutParams10);
        linearLayout6.setVisibility(View.GONE);
        layoutParams10.setMargins(dp152, dp152, dp152, 0);
        linearLayout6.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout5.addView(linearLayout6);
        // The bank card view comes from BankCardView, and its id comes from ResourceUtil.getResId
        // rather than ResourceHelper. It has a fixed 390 dp width and starts GONE.
        View view3 = BankCardView.createBankCardView(activity);
        view3.setId(ResourceUtil.getResId("apy_yjzf_btn"));
        layoutParams10 = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dp(390.0f, activity), dp60);
        layoutParams10.addRule(RelativeLayout.BELOW, ResourceHelper.getInstance(activity).getId("fee_ly"));
        layoutParams10.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(activity).getId("more_pay"));
        layoutParams10.setMargins(0, DensityUtil.dp(8.0f, activity), DensityUtil.dp(10.0f, activity), 0);
        view3.setLayoutParams(layoutParams10);
        view3.setVisibility(View.GONE);
        relativeLayout5.addView(view3);
        // more_pay is a 50 dp square button with zero padding, so its text, split onto two lines
        // by the embedded newline, fits in the small square. The two colors go to ButtonStyles to
        // build its background.
        Button button6 = new Button(activity);
        button6.setId(ResourceHelper.getInstance(activity).getId("more_pay"));
        int dp502 = DensityUtil.dp(50.0f, activity);
        DensityUtil.dp(4.0f, activity);
        layoutParams8 = new android.widget.RelativeLayout.LayoutParams(dp502, dp502);
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams8.setMargins(0, dp5, dp152, 0);
        button6.setLayoutParams(layoutParams8);
        button6.setPadding(0, 0, 0, 0);
        button6.setTextColor(Color.WHITE);
        button6.setTextSize(16.0f);
        button6.setText("\u66f4\u591a\n\u652f\u4ed8");
        button6.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));
        relativeLayout5.addView(button6);
        // The cheap badge is 25 dp square, placed above more_pay with its right edge aligned to
        // it, and starts GONE. From this line dp52 holds the pixel value for 25 dp.
        ImageView imageView2 = new ImageView(activity);
        imageView2.setId(ResourceHelper.getInstance(activity).getId("cheap"));
        dp52 = DensityUtil.dp(25.0f, activity);
        layoutParams5 = new android.widget.RelativeLayout.LayoutParams(dp52, dp52);
        layoutParams5.addRule(RelativeLayout.ALIGN_RIGHT, ResourceHelper.getInstance(activity).getId("more_pay"));
        layoutParams5.addRule(RelativeLayout.ABOVE, ResourceHelper.getInstance(activity).getId("more_pay"));
        imageView2.setLayoutParams(layoutParams5);
        imageView2.setVisibility(View.GONE);
        imageView2.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("apay_cheap"));
        relativeLayout5.addView(imageView2);
        linearLayout3.addView(relativeLayout5);
        // Tip line: a horizontal row 8 dp below the pay row. It holds a 20 dp icon, id 8757,
        // indented 25 dp, and the cp_tip marquee text.
        LinearLayout linearLayout7 = new LinearLayout(activity);
        LayoutParams layoutParams15 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams15.topMargin = DensityUtil.dp(8.0f, activity);
        linearLayout7.setLayoutParams(layoutParams15);
        linearLayout7.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView3 = new ImageView(activity);
        imageView3.setId(8757);
        int i = DensityUtil.dp(20.0f, activity);
        LayoutParams layoutParams17 = new LinearLayout.LayoutParams(i, i);
        layoutParams17.leftMargin = DensityUtil.dp(25.0f, activity);
        imageView3.setLayoutParams(layoutParams17);
        imageView3.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_tips"));
        linearLayout7.addView(imageView3);
        TextView alwaysMarqueeTextView2 = new AlwaysMarqueeTextView(activity);
        alwaysMarqueeTextView2.setId(ResourceHelper.getInstance(activity).getId("cp_tip"));
        LayoutParams layoutParams16 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        alwaysMarqueeTextView2.setLayoutParams(layoutParams16);
        // The 5 dp left margin is set after setLayoutParams on the same params object, so it is
        // still applied at the next layout.
        layoutParams16.leftMargin = DensityUtil.dp(5.0f, activity);
        alwaysMarqueeTextView2.setTextSize(14.0f);
        alwaysMarqueeTextView2.setEllipsize(TruncateAt.MARQUEE);
        alwaysMarqueeTextView2.setText(ResourceHelper.getInstance(activity).getString("pay_bbs", new Object[0]));
        alwaysMarqueeTextView2.setSingleLine(true);
        alwaysMarqueeTextView2.setTextColor(Color.parseColor("#783e0f"));
        linearLayout7.addView(alwaysMarqueeTextView2);
        linearLayout3.addView(linearLayout7);
        // Only the root is returned. The title bar, record panel and main panel are reached
        // through it by the ids assigned above.
        return linearLayout;
    }
}
