/*
 * Builds, entirely in code, the quick-payment form that an Activity shows as its content, and
 * returns its root view. The root RelativeLayout has a header pinned to the top, a submit button
 * pinned to the bottom, and a ScrollView that fills the space between them. The ScrollView holds
 * the card-number field, the bank hint row, a grouped block (phone, verification code, expiry
 * month and year, CVV), and the agreement checkbox row. A hidden full-size FrameLayout with a
 * WebView is added last. Every view that callers look up gets its id from ResourceLoader.getId by
 * name, so callers must use the same names to find those views again.
 */
package com.lanmevia.sdk.activity.res2jar.payform;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.res2jar.drawables.DrawableFactory;
import com.lanmevia.sdk.activity.res2jar.drawables.ShapeDrawables;
import com.lanmevia.sdk.activity.utils.ToolUtils;

/**
 * Has no fields and only one static method, so each call to buildPaymentView builds a fresh,
 * independent view tree and calls share no state.
 */
public final class PaymentFormLayout
{
    /**
     * 构建支付页面
     *
     * @param context Activity上下文
     * @return 构建的RelativeLayout支付视图
     */
    public static View buildPaymentView(Activity context)
    {
        // Both values are reused as scratch sizes. heightPer is set to 48, 40, 35, 6, 20 and 18 dp
        // in turn. widthAll is 135 dp for the logo and then 80 dp from the card field onward, and
        // that 80 dp value sizes every later field and both expiry boxes.
        int widthAll, heightPer;

        RelativeLayout rlyParent = new RelativeLayout(context);
        // The root gets the same card background that the month and year boxes use further down.
        rlyParent.setBackgroundDrawable(ShapeDrawables.createCardBackground(context));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlyParent.setLayoutParams(params);

        RelativeLayout rlyHeader = new RelativeLayout(context);
        // The id comes from getId("title_ly"), and the ScrollView's BELOW rule uses it later. The
        // layout only holds together if getId returns the same id each time the same name is asked
        // for.
        rlyHeader.setId(ResourceLoader.getInstance(context).getId("title_ly"));
        rlyHeader.setBackgroundDrawable(ShapeDrawables.createHeaderBackground(context));
        heightPer = ToolUtils.dpToPx(context, 48);
        RelativeLayout.LayoutParams rlyHeaderParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightPer);
        // -1 is RelativeLayout.TRUE, the value that turns on a rule that takes no anchor view.
        // Every addRule call with -1 in this method works the same way.
        rlyHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        rlyParent.addView(rlyHeader, rlyHeaderParams);

        ImageView imageLogo = new ImageView(context);
        imageLogo.setId(ResourceLoader.getInstance(context).getId("image"));
        imageLogo.setBackgroundDrawable(ResourceLoader.getInstance(context).loadDrawable("pay_onclieck_logo"));
        heightPer = ToolUtils.dpToPx(context, 40);
        // The logo box is 135 by 40 dp and sits inside a 48 dp header, leaving 4 dp above and
        // below when it is centred.
        widthAll = ToolUtils.dpToPx(context, 135);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(widthAll, heightPer);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // CENTER_IN_PARENT centres the logo vertically, and ALIGN_PARENT_LEFT together with the 10
        // dp left margin pins it to the left edge.
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // teValue (10 dp) and buttonFive (5 dp) are the standard spacing units for the rest of the
        // method.
        int teValue = ToolUtils.dpToPx(context, 10);
        int buttonFive = ToolUtils.dpToPx(context, 5);
        params1.setMargins(teValue, 0, 0, 0);
        rlyHeader.addView(imageLogo, params1);

        TextView tvTitle = new TextView(context);
        tvTitle.setId(ResourceLoader.getInstance(context).getId("title"));
        // The returned instance is thrown away. The call is made right before each static
        // getString, which is itself given no context.
        ResourceLoader.getInstance(context);
        tvTitle.setText(ResourceLoader.getString("fastpay_title"));
        tvTitle.setTextColor(Color.parseColor("#4a74a3"));
        tvTitle.setTextSize(21);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits right of the logo and at the bottom of the header, lifted 5 dp by its
        // bottom margin, so its baseline is near the header's lower edge and not centred.
        params2.addRule(RelativeLayout.RIGHT_OF, ResourceLoader.getInstance(context).getId("image"));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params2.setMargins(0, 0, teValue, buttonFive);
        rlyHeader.addView(tvTitle, params2);

        ScrollView mScrollViewTwo = new ScrollView(context);
        mScrollViewTwo.setId(ResourceLoader.getInstance(context).getId("select_sroll"));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.setMargins(teValue, 0, teValue, teValue);
        // ABOVE refers to the submit button's id before that button exists. RelativeLayout
        // resolves rules when it lays out, so it only matters that the button is added to the same
        // parent by the time layout runs.
        params3.addRule(RelativeLayout.ABOVE, ResourceLoader.getInstance(context).getId("sumbit"));
        params3.addRule(RelativeLayout.BELOW, ResourceLoader.getInstance(context).getId("title_ly"));
        // Because the rules limit it to the space between the header and the submit button, a long
        // form scrolls while those two stay in place.
        rlyParent.addView(mScrollViewTwo, params3);

        LinearLayout linearLayout = new LinearLayout(context);
        // Every form row is stacked vertically in this single child, because a ScrollView holds
        // only one direct child.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScrollViewTwo.addView(linearLayout, params4);

        RelativeLayout mCardText = new RelativeLayout(context);
        // Making the row clickable lets it enter pressed state, which is what the state drawable
        // set below needs to change its look.
        mCardText.setClickable(true);
        mCardText.setId(ResourceLoader.getInstance(context).getId("sp_fee"));

        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.setMargins(0, teValue, 0, 0);
        mCardText.setLayoutParams(params6);
        Drawable cardBaseBackground = ShapeDrawables.createInputBackground(context);
        // The gradient runs top to bottom: two pale yellow stops, then an even lighter one at the
        // bottom. It has 5 dp corners and a 2 px orange stroke.
        int[] cardGradientColors = {Color.parseColor("#fff5d3"), Color.parseColor("#fff5d3"), Color.parseColor("#fffef3")};
        GradientDrawable cardGradientBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, cardGradientColors);
        cardGradientBackground.setCornerRadius(ToolUtils.dpToPx(context, 5));
        cardGradientBackground.setShape(GradientDrawable.RECTANGLE);
        cardGradientBackground.setStroke(2, Color.parseColor("#f59c02"));
        // The plain input background and the yellow gradient go into one state drawable. Which
        // state shows which image is decided inside DrawableFactory.createStateDrawable.
        mCardText.setBackgroundDrawable(DrawableFactory.createStateDrawable(
                cardBaseBackground,
                cardGradientBackground));
        linearLayout.addView(mCardText);

        EditText etCardNum = new EditText(context);
        etCardNum.setId(ResourceLoader.getInstance(context).getId("cardno"));

        etCardNum.setGravity(Gravity.CENTER_VERTICAL);
        etCardNum.setHintTextColor(Color.parseColor("#646464"));
        etCardNum.setSingleLine();
        etCardNum.setTextSize(16);
        ResourceLoader.getInstance(context);
        etCardNum.setHint(ResourceLoader.getString("fastpay_pay_input"));

        // paddingThree is used only as the CVV field's left padding.
        int paddingThree = ToolUtils.dpToPx(context, 3);
        etCardNum.setPadding(teValue, teValue, 0, teValue);
        // From here on widthAll is 80 dp, not 135. Moving this line would change the minimum width
        // of all four input fields and the width of both expiry boxes.
        widthAll = ToolUtils.dpToPx(context, 80);
        etCardNum.setMinWidth(widthAll);
        etCardNum.setBackgroundDrawable(ShapeDrawables.createInputBackground(context));
        // Input is capped at 25 characters by the length filter. Which characters can be typed is
        // decided separately by CardNumberKeyListener.
        etCardNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        etCardNum.setKeyListener(new CardNumberKeyListener());
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params7.setMargins(0, 0, 0, 0);
        mCardText.addView(etCardNum, params7);

        RelativeLayout rlyPayAbout = new RelativeLayout(context);
        LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params10.setMargins(0, 0, 0, 0);
        rlyPayAbout.setLayoutParams(params10);

        TextView tvMore = new TextView(context);
        tvMore.setId(ResourceLoader.getInstance(context).getId("ButtonBankMore"));
        tvMore.setTextSize(12);
        tvMore.setTextColor(Color.parseColor("#1864a4"));
        tvMore.setText("查看更多");
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params11.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // This right margin is a raw 10 pixels, not 10 dp converted by dpToPx, so its physical
        // size changes with screen density.
        params11.setMargins(0, 0, 10, 0);
        tvMore.setLayoutParams(params11);
        rlyPayAbout.addView(tvMore);

        TextView tvBankList = new TextView(context);
        tvBankList.setId(ResourceLoader.getInstance(context).getId("TextBank"));
        tvBankList.setTextSize(12);
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params9.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params9.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // LEFT_OF makes the bank text end where the "查看更多" link begins, so the two never overlap.
        // The text is then cut to one line with marquee ellipsizing.
        params9.addRule(RelativeLayout.LEFT_OF, ResourceLoader.getInstance(context).getId("ButtonBankMore"));

        params9.setMargins(0, 0, 0, 0);
        tvBankList.setLayoutParams(params9);
        tvBankList.setGravity(Gravity.LEFT);
        tvBankList.setText("支持银行：工行，中银，招行等银行");
        tvBankList.setTextColor(Color.parseColor("#646464"));
        tvBankList.setSingleLine(true);
        tvBankList.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        rlyPayAbout.addView(tvBankList);
        linearLayout.addView(rlyPayAbout);

        // 以下卡号文本与图标只创建，不加入布局
        TextView tvCardNum = new TextView(context);
        // The card text and icon below get complete layout rules aimed at a RelativeLayout, with
        // the text on the left and the icon on the right, both centred vertically.
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params12.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params12.setMargins(0, 0, buttonFive, 0); // 距离右边距5dp

        tvCardNum.setLayoutParams(params12);
        tvCardNum.setId(ResourceLoader.getInstance(context).getId("text1"));
        tvCardNum.setGravity(Gravity.LEFT);
        tvCardNum.setSingleLine(true);
        int paddingSeven = ToolUtils.dpToPx(context, 7);
        tvCardNum.setPadding(teValue, teValue, paddingSeven, teValue); // 右内边距7dp
        tvCardNum.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvCardNum.setTextColor(Color.parseColor("#646464"));
        tvCardNum.setTextSize(16);

        ImageView imgView = new ImageView(context);
        // With this flag the icon takes its pressed and focused state from its parent instead of
        // from itself, so a stateful background follows touches on the whole row.
        imgView.setDuplicateParentStateEnabled(true);
        imgView.setId(ResourceLoader.getInstance(context).getId("icon1"));
        heightPer = ToolUtils.dpToPx(context, 35);
        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(heightPer, heightPer);
        // The params object is attached before its margins and rules are set. The view keeps a
        // reference to that same object, so the later changes still take effect at the next
        // layout.
        imgView.setLayoutParams(params14);
        params14.setMargins(0, 0, buttonFive, 0);
        params14.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params14.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgView.setBackgroundDrawable(DrawableFactory.createIconBackground(context));

        // One bordered block holds phone, code, expiry and CVV. The fields inside it use
        // transparent or plain backgrounds and are split by 2 px grey dividers, so they look like
        // one grouped card.
        LinearLayout mLine1 = new LinearLayout(context);
        mLine1.setOrientation(LinearLayout.VERTICAL);
        mLine1.setBackgroundDrawable(ShapeDrawables.createInputBackground(context));
        LinearLayout.LayoutParams params15 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params15.setMargins(0, teValue, 0, 0);
        linearLayout.addView(mLine1, params15);

        EditText etPhoneNum = new EditText(context);
        etPhoneNum.setId(ResourceLoader.getInstance(context).getId("phone"));
        etPhoneNum.setGravity(Gravity.CENTER_VERTICAL);
        etPhoneNum.setHintTextColor(Color.parseColor("#646464"));
        etPhoneNum.setSingleLine();
        etPhoneNum.setTextSize(16);
        // Phone input is capped at 11 characters, and PhoneKeyListener controls which keys are
        // accepted.
        etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhoneNum.setKeyListener(new PhoneKeyListener());
        ResourceLoader.getInstance(context);
        etPhoneNum.setHint(ResourceLoader.getString("fastpay_pay_input_phone"));

        etPhoneNum.setPadding(teValue, teValue, 0, teValue);
        // widthAll is 80 dp here because it was reassigned when the card field was set up.
        etPhoneNum.setMinWidth(widthAll);
        etPhoneNum.setBackgroundDrawable(ShapeDrawables.createInputBackground(context));
        LinearLayout.LayoutParams params17 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params17.setMargins(0, 0, 0, 0);
        mLine1.addView(etPhoneNum, params17);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#b0b0b0"));
        LinearLayout.LayoutParams params18 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mLine1.addView(view, params18);

        // A RelativeLayout is used here so the get-code button can be layered over the right end
        // of the full-width code field.
        RelativeLayout mCodeText = new RelativeLayout(context);
        LinearLayout.LayoutParams params20 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLine1.addView(mCodeText, params20);

        EditText etCode = new EditText(context);
        etCode.setId(ResourceLoader.getInstance(context).getId("code"));

        etCode.setGravity(Gravity.CENTER_VERTICAL);
        etCode.setHintTextColor(Color.parseColor("#646464"));
        etCode.setSingleLine();
        etCode.setTextSize(16);

        ResourceLoader.getInstance(context);
        etCode.setHint(ResourceLoader.getString("fastpay_pay_input_code"));

        etCode.setPadding(teValue, teValue, 0, teValue);
        etCode.setMinWidth(widthAll);

        // The transparent background lets the code field blend into the grouped block's bordered
        // background.
        etCode.setBackgroundDrawable(DrawableFactory.createTransparentBackground());
        // Codes are capped at 4 characters, and CodeKeyListener filters the keys.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        etCode.setKeyListener(new CodeKeyListener());
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params21.setMargins(0, 0, 0, 0);
        mCodeText.addView(etCode, params21);

        Button btnSubmit = new Button(context);
        // Despite the variable's name, this is the get-code button: its id is getcode and its text
        // is fastpay_pay_get_code. The real submit button is btnsubmit, created further down with
        // the id sumbit.
        btnSubmit.setId(ResourceLoader.getInstance(context).getId("getcode"));
        btnSubmit.setTextSize(16);

        ResourceLoader.getInstance(context);
        btnSubmit.setText(ResourceLoader.getString("fastpay_pay_get_code"));

        btnSubmit.setTextColor(Color.parseColor("#ffffff"));
        btnSubmit.setPadding(buttonFive, teValue, buttonFive, teValue);
        btnSubmit.setGravity(Gravity.CENTER);
        // The normal background fades from light blue at the top to solid blue for the lower two
        // stops. The second drawable reverses this, from dark blue down to light, and both have a
        // 1 px pale-blue stroke.
        int[] codeButtonColors = {Color.parseColor("#a1e1ff"), Color.parseColor("#1884ca"), Color.parseColor("#1884ca")};
        GradientDrawable codeButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, codeButtonColors);
        codeButtonBackground.setShape(GradientDrawable.RECTANGLE);
        codeButtonBackground.setStroke(1, Color.parseColor("#addaff"));
        int[] codeButtonDarkColors = {Color.parseColor("#0f75b7"), Color.parseColor("#0f75b7"), Color.parseColor("#87c6e7")};
        GradientDrawable codeButtonDarkBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, codeButtonDarkColors);
        codeButtonDarkBackground.setShape(GradientDrawable.RECTANGLE);
        codeButtonDarkBackground.setStroke(1, Color.parseColor("#addaff"));
        btnSubmit.setBackgroundDrawable(DrawableFactory.createStateDrawable(
                codeButtonBackground,
                codeButtonDarkBackground));
        RelativeLayout.LayoutParams paramsCodeButton = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsCodeButton.setMargins(teValue, 0, 0, teValue);
        paramsCodeButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // The code field fills the full width and this button is added after it, so the button is
        // drawn on top at the right end of the field.
        mCodeText.addView(btnSubmit, paramsCodeButton);

        View line2 = new View(context);
        line2.setBackgroundColor(Color.parseColor("#b0b0b0"));
        // Only this divider gets an id, "LineID", so other code can find it by that name. The
        // other two dividers have no id.
        line2.setId(ResourceLoader.getInstance(context).getId("LineID"));
        LinearLayout.LayoutParams paramsline2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mLine1.addView(line2, paramsline2);

        LinearLayout linearMonthAndYearLayout = new LinearLayout(context);
        // A horizontal row that holds the expiry label, the month box, a separator and the year
        // box, from left to right.
        linearMonthAndYearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params22 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLine1.addView(linearMonthAndYearLayout, params22);

        TextView textdata = new TextView(context);
        ResourceLoader.getInstance(context);
        textdata.setText(ResourceLoader.getString("fastpay_pay_time"));

        textdata.setTextColor(Color.parseColor("#9c9c9c"));
        textdata.setTextSize(18);
        textdata.setGravity(Gravity.CENTER);

        heightPer = ToolUtils.dpToPx(context, 6); // 左边距6dp
        // heightPer is reused as a 6 dp left padding for the expiry label.
        textdata.setPadding(heightPer, 0, 0, 0);
        LinearLayout.LayoutParams paramstextdata = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramstextdata.setMargins(0, buttonFive, 0, 0); // 距离顶部5dp
        linearMonthAndYearLayout.addView(textdata, paramstextdata);

        RelativeLayout monthButton = new RelativeLayout(context);
        // The month box is a clickable RelativeLayout with the id "month", not a Button, so
        // callers attach click handling to it by that id.
        monthButton.setClickable(true);
        monthButton.setId(ResourceLoader.getInstance(context).getId("month"));

        // The box is widthAll (80 dp) wide. Its children are a value text on the left, a label and
        // a 25 dp icon on the right.
        LinearLayout.LayoutParams layoutParamsMonth = new LinearLayout.LayoutParams(widthAll, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsMonth.setMargins(buttonFive, buttonFive, 0, 0); // 距离左侧和顶部5dp
        monthButton.setLayoutParams(layoutParamsMonth);
        monthButton.setBackgroundDrawable(ShapeDrawables.createCardBackground(context));
        linearMonthAndYearLayout.addView(monthButton);

        TextView tvMonth = new TextView(context);
        RelativeLayout.LayoutParams paramsMonth = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsMonth.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        paramsMonth.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        paramsMonth.setMargins(0, 0, buttonFive, 0); // 距离右方5dp

        tvMonth.setLayoutParams(paramsMonth);
        // month_text has an id but no text yet. It is the only child of the month box that can be
        // found by id, so any month value has to be written into it from outside.
        tvMonth.setId(ResourceLoader.getInstance(context).getId("month_text"));
        tvMonth.setGravity(Gravity.LEFT);
        tvMonth.setSingleLine(true);
        tvMonth.setPadding(buttonFive, buttonFive, buttonFive, buttonFive);
        tvMonth.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMonth.setTextColor(Color.parseColor("#646464"));
        tvMonth.setTextSize(16);
        monthButton.addView(tvMonth);

        TextView tvMonth1 = new TextView(context);
        RelativeLayout.LayoutParams paramsMonth1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsMonth1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        paramsMonth1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // The label keeps 20 dp from the box's right edge, while the 25 dp icon sits 5 dp from
        // that edge. This puts the label near the icon's left side rather than on top of it.
        paramsMonth1.setMargins(0, 0, ToolUtils.dpToPx(context, 20), 0); // 右边距20dp

        tvMonth1.setLayoutParams(paramsMonth1);

        tvMonth1.setGravity(Gravity.LEFT);
        tvMonth1.setSingleLine(true);

        ResourceLoader.getInstance(context);
        tvMonth1.setText(ResourceLoader.getString("fastpay_pay_month"));
        tvMonth1.setPadding(buttonFive, buttonFive, buttonFive, buttonFive);
        tvMonth1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMonth1.setTextColor(Color.parseColor("#646464"));
        tvMonth1.setTextSize(16);
        monthButton.addView(tvMonth1);

        ImageView imgMonth = new ImageView(context);
        // As with the card icon, this makes the arrow take its pressed state from the month box,
        // so touching anywhere in the box shows on the icon.
        imgMonth.setDuplicateParentStateEnabled(true);

        RelativeLayout.LayoutParams params24 = new RelativeLayout.LayoutParams(
                ToolUtils.dpToPx(context, 25), ToolUtils.dpToPx(context, 25));

        // The params are shared by reference, so the margins and rules set after this line still
        // apply.
        imgMonth.setLayoutParams(params24);
        params24.setMargins(0, 0, buttonFive, 0);
        params24.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params24.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        imgMonth.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgMonth.setBackgroundDrawable(DrawableFactory.createIconBackground(context));
        monthButton.addView(imgMonth);

        TextView textSplit = new TextView(context);
        ResourceLoader.getInstance(context);
        textSplit.setText(ResourceLoader.getString("fastpay_pay_split"));

        textSplit.setTextColor(Color.parseColor("#646464"));
        textSplit.setTextSize(16);
        textSplit.setGravity(Gravity.CENTER);
        textSplit.setPadding(buttonFive, buttonFive, buttonFive, buttonFive);
        LinearLayout.LayoutParams paramstextSplit = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The separator uses the same 5 dp left and top margins as the month box, so the items in
        // the row line up.
        paramstextSplit.setMargins(buttonFive, buttonFive, 0, 0);
        linearMonthAndYearLayout.addView(textSplit, paramstextSplit);

        RelativeLayout yearButton = new RelativeLayout(context);
        yearButton.setClickable(true);
        yearButton.setId(ResourceLoader.getInstance(context).getId("year"));
        LinearLayout.LayoutParams layoutParamsYear = new LinearLayout.LayoutParams(widthAll,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the month box, the year box also has a 5 dp bottom margin. Being the tallest
        // item, it gives the whole row its spacing above the next divider.
        layoutParamsYear.setMargins(buttonFive, buttonFive, 0, buttonFive);
        yearButton.setLayoutParams(layoutParamsYear);
        yearButton.setBackgroundDrawable(ShapeDrawables.createCardBackground(context));
        linearMonthAndYearLayout.addView(yearButton);

        TextView tvYear = new TextView(context);
        RelativeLayout.LayoutParams paramsYear = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsYear.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        paramsYear.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        paramsYear.setMargins(0, 0, buttonFive, 0); // 距离右方5dp

        tvYear.setLayoutParams(paramsYear);

        // year_text, like month_text, starts empty and is the only child of the year box that can
        // be found by id.
        tvYear.setId(ResourceLoader.getInstance(context).getId("year_text"));
        tvYear.setGravity(Gravity.LEFT);
        tvYear.setSingleLine(true);

        tvYear.setPadding(buttonFive, buttonFive, buttonFive, buttonFive);
        tvYear.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvYear.setTextColor(Color.parseColor("#646464"));
        tvYear.setTextSize(16);
        yearButton.addView(tvYear);

        TextView tvYear1 = new TextView(context);
        RelativeLayout.LayoutParams paramsYear1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsYear1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        paramsYear1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // heightPer becomes 20 dp here, the same right margin the month label gets through a
        // direct dpToPx call.
        heightPer = ToolUtils.dpToPx(context, 20); // 右边距20dp
        paramsYear1.setMargins(0, 0, heightPer, 0);

        tvYear1.setLayoutParams(paramsYear1);

        tvYear1.setGravity(Gravity.LEFT);
        tvYear1.setSingleLine(true);

        ResourceLoader.getInstance(context);
        tvYear1.setText(ResourceLoader.getString("fastpay_pay_year"));
        tvYear1.setPadding(buttonFive, buttonFive, buttonFive, buttonFive);
        tvYear1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvYear1.setTextColor(Color.parseColor("#646464"));
        tvYear1.setTextSize(16);
        yearButton.addView(tvYear1);

        ImageView imgYear = new ImageView(context);
        imgYear.setDuplicateParentStateEnabled(true);

        RelativeLayout.LayoutParams params27 = new RelativeLayout.LayoutParams(
                ToolUtils.dpToPx(context, 25), ToolUtils.dpToPx(context, 25));
        imgYear.setBackgroundDrawable(DrawableFactory.createIconBackground(context));
        imgYear.setLayoutParams(params27);
        params27.setMargins(0, 0, buttonFive, 0);
        params27.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params27.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        imgYear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        yearButton.addView(imgYear);

        View line3 = new View(context);
        line3.setBackgroundColor(Color.parseColor("#b0b0b0"));
        LinearLayout.LayoutParams paramsline3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        mLine1.addView(line3, paramsline3);

        EditText etCvv = new EditText(context);

        etCvv.setId(ResourceLoader.getInstance(context).getId("cvv2"));

        etCvv.setGravity(Gravity.CENTER_VERTICAL);
        etCvv.setHintTextColor(Color.parseColor("#646464"));
        etCvv.setSingleLine();
        etCvv.setTextSize(16);
        // Setting the background to fully transparent removes the EditText's default underline, so
        // the CVV field blends into the grouped block.
        etCvv.setBackgroundColor(Color.parseColor("#00000000"));
        ResourceLoader.getInstance(context);
        etCvv.setHint(ResourceLoader.getString("fastpay_pay_cvv2"));

        // The CVV field gets 3 dp of left padding, where the other fields get 10 dp. Its 5 dp left
        // margin brings its text roughly in line with them.
        etCvv.setPadding(paddingThree, teValue, 0, teValue);
        etCvv.setMinWidth(widthAll);
        // CVV input is capped at 3 characters. No key listener is set here, so which characters
        // are accepted depends only on the EditText's default input.
        etCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // The field is wrap_content wide but never narrower than widthAll (80 dp), so it does not
        // span the block the way the phone field does.
        LinearLayout.LayoutParams params29 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params29.setMargins(buttonFive, 0, 0, 0);
        mLine1.addView(etCvv, params29);

        LinearLayout mCheckLay = new LinearLayout(context);
        mCheckLay.setOrientation(LinearLayout.HORIZONTAL);
        mCheckLay.setId(ResourceLoader.getInstance(context).getId("protocol_check_ly"));

        LinearLayout.LayoutParams params30 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params30.setMargins(0, teValue, 0, 0);
        linearLayout.addView(mCheckLay, params30);

        CheckBox checkbox = new CheckBox(context);
        checkbox.setId(ResourceLoader.getInstance(context).getId("protocol_check"));
        // The box starts ticked, so the agreement counts as accepted unless the user unticks it.
        checkbox.setChecked(true);
        heightPer = ToolUtils.dpToPx(context, 18);
        checkbox.setMaxHeight(heightPer);
        checkbox.setMaxWidth(heightPer);
        checkbox.setGravity(Gravity.CENTER);
        // The loaded "pay_checkbox_checked" image becomes the background and the standard check
        // mark is replaced with transparent. What the user sees is therefore whatever that
        // drawable draws for each state.
        checkbox.setBackgroundDrawable(ResourceLoader.getInstance(context).loadDrawable("pay_checkbox_checked"));
        checkbox.setButtonDrawable(android.R.color.transparent);
        LinearLayout.LayoutParams paramscheckbox = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramscheckbox.setMargins(0, ToolUtils.dpToPx(context, 2), 0, 0);
        mCheckLay.addView(checkbox, paramscheckbox);

        TextView tvChecktext = new TextView(context);

        ResourceLoader.getInstance(context);
        tvChecktext.setText(ResourceLoader.getString("fastpay_pay_text"));

        tvChecktext.setTextSize(16);

        tvChecktext.setGravity(Gravity.CENTER);

        tvChecktext.setTextColor(Color.parseColor("#9c9c9c"));
        LinearLayout.LayoutParams paramstvChecktext = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramstvChecktext.setMargins(teValue, 0, 0, 0);
        mCheckLay.addView(tvChecktext, paramstvChecktext);

        TextView tvProtocol = new TextView(context);
        tvProtocol.setId(ResourceLoader.getInstance(context).getId("protocol_tv"));
        ResourceLoader.getInstance(context);
        tvProtocol.setText(ResourceLoader.getString("fastpay_pay_protocol"));
        tvProtocol.setTextSize(16);
        tvProtocol.setSingleLine(true);

        tvProtocol.setGravity(Gravity.CENTER);

        // The link colour only affects link spans inside the text. Whether fastpay_pay_protocol
        // contains any depends on that string resource.
        tvProtocol.setLinkTextColor(Color.parseColor("#1864a4"));

        LinearLayout.LayoutParams paramstvProtocol = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCheckLay.addView(tvProtocol, paramstvProtocol);
        Button btnsubmit = new Button(context);
        // The id "sumbit" must match the name used in the ScrollView's ABOVE rule. If the two
        // differ, the scroll area is no longer bounded by this button.
        btnsubmit.setId(ResourceLoader.getInstance(context).getId("sumbit"));
        btnsubmit.setTextSize(20);
        ResourceLoader.getInstance(context);
        btnsubmit.setText(ResourceLoader.getString("fastpay_sumbit"));
        btnsubmit.setTextColor(Color.parseColor("#914020"));
        btnsubmit.setPadding(paddingSeven, paddingSeven, paddingSeven, paddingSeven);

        btnsubmit.setBackgroundDrawable(ShapeDrawables.createButtonBackground(context));
        RelativeLayout.LayoutParams paramssumbit = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramssumbit.setMargins(teValue, 0, teValue, teValue);
        // Pinning the button to the bottom, with 10 dp side and bottom margins, keeps it on screen
        // while the form above it scrolls.
        paramssumbit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        rlyParent.addView(btnsubmit, paramssumbit);

        FrameLayout frameLayout = new FrameLayout(context);
        // The frame starts hidden. It is added last, so when it is shown it fills the whole root
        // and is drawn above the header, form and button.
        frameLayout.setVisibility(View.GONE);
        frameLayout.setId(ResourceLoader.getInstance(context).getId("frameLayout"));
        rlyParent.addView(frameLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WebView webView = new WebView(context);
        webView.setId(ResourceLoader.getInstance(context).getId("webview"));
        // The WebView fills the hidden frame, so content loaded into it covers the whole form once
        // the frame is made visible by id.
        frameLayout.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The caller gets an unattached tree and is expected to set it as content, then find the
        // fields through the same ResourceLoader id names.
        return rlyParent;
    }
}
