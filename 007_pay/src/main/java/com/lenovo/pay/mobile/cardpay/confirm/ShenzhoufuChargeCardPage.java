/*
 * Builds and runs a card-recharge form: a grid of card types on top, a grid of denominations for
 * the chosen type, card number and password fields, tip texts and a pay button. onViewReady sets
 * up the header and calls initContentView. That method loads type 0's denominations and input
 * rules before it builds the grids and fields, because the denomination adapter, pay tip and hints
 * read those lists. Choosing a type runs loadDenominations again, which refills the shared
 * denominationLabels list in place and stores that type's length and pattern rules in fields.
 * Listener and runnable classes call back into the package-private methods, and submitRecharge
 * packs the card data and device identifiers into a CardPayRequest for PayDispatcher.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.method.DigitsKeyListener;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.mobile.adapter.GameCardChargeAdapter;
import com.lenovo.pay.mobile.adapter.GameCardIndexAdapter;
import com.lenovo.pay.mobile.layout.ViewFactory;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.InputHelper;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.mobile.charge.AbstractPage;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.plugin.ChargeCardConfig;
import com.lenovo.pay.stats.Analytics;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Every view and string is looked up by resource name through ResourceUtil against
 * container.host.activity, so the layout must define each named id, string, array, color and
 * drawable or the lookup fails at runtime.
 */
public final class ShenzhoufuChargeCardPage extends AbstractPage {

    public ShenzhoufuChargeCardPage(final PageNavigator router, String title, View pageView) {
        super(router, title, pageView);

    }

    private ImageView backIcon;
    private TextView titleText;

    @Override
    protected final void onViewReady(View content) {

        backIcon = (ImageView) content.findViewById(ResourceUtil.getId(container.host.activity, "goback_icon"));
        titleText = (TextView) content.findViewById(ResourceUtil.getId(
                container.host.activity, "title_text"));

        titleText.setText(ResourceUtil.getStringId(container.host.activity,
                "com_lenovo_pay_chargecard_title_text"));

        // The close listener holds this page, so the back icon acts on the page that built it.
        backIcon.setOnClickListener(new CloseClickListener(this));

        initContentView(content);


    }

    private LinearLayout entryBar;
    private TextView warnText;

    /**
     * The parameter shadows the inherited container field, which is why the body reaches the
     * activity through this.container.
     */
    private void initContentView(View container) {

        entryBar = (LinearLayout) container
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "entrybar"));

        View formView = ViewFactory.createView(this.container.host.activity);
        // Type 0's denominations are loaded before any grid or field is built, because
        // initCardInput hands denominationLabels to the adapter and reads denominationCodes.get(0)
        // for the first pay tip.
        loadDenominations(0);

        initGrid(formView);

        selectedIndex = 0;
        // The entry bar is emptied first, so the new form replaces whatever it held instead of
        // stacking under it.
        entryBar.removeAllViews();
        entryBar.addView(formView);

        initCardInput(formView);

        this.warnText = (TextView) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "warn"));
        // The marker is prefixed before the localized warning, and the whole string goes through
        // Html.fromHtml, so the resource text may contain HTML tags.
        String warn = StringUtil.formatText("* ");
        Resources res = this.container.host.activity.getResources();
        warn += res.getString(ResourceUtil.getStringId(
                this.container.host.activity, "com_lenovo_pay_card_warn"));
        warnText.setText(Html.fromHtml(warn));

        Button button = (Button) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "pay_btn"));
        button.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Loads the supported denominations and the card number / password
     * rules of the given card type (0, 1 or 2).
     */
    private void loadDenominations(int schemeCode) {
        // Each branch sets the config key, the card number and password lengths, and the input
        // patterns for one card type. A code other than 0, 1 or 2 changes none of them and keeps
        // the previous type's values.
        if (schemeCode == 0) {
            denominationCodes = ChargeCardConfig
                    .getInstance(this.container.host.activity)
                    .getSupportedDenominations("shenzhoufu_pay_szx");
            cardNoLength = 10;
            pwdLength = 17;
            pwdMinLength = 8;
            pwdMaxLength = 21;
            cardNoPattern = "^[0-9]+$";
            pwdPattern = "^[0-9]+$";
        } else if (schemeCode == 1) {
            denominationCodes = ChargeCardConfig
                    .getInstance(this.container.host.activity)
                    .getSupportedDenominations("shenzhoufu_pay_unicom");
            cardNoLength = 15;
            pwdLength = 15;
            pwdMinLength = 19;
            pwdMaxLength = 19;
            cardNoPattern = "^[0-9]+$";
            pwdPattern = "^[0-9]+$";
        } else if (schemeCode == 2) {
            denominationCodes = ChargeCardConfig
                    .getInstance(this.container.host.activity)
                    .getSupportedDenominations("shenzhoufu_pay_telecom");
            cardNoLength = 19;
            pwdLength = 19;
            pwdMinLength = 18;
            pwdMaxLength = 18;
            cardNoPattern = "^[A-Za-z0-9]+$";
            pwdPattern = "^[0-9]+$";
        }

        // The list is cleared and refilled rather than replaced, because the denomination adapter
        // holds this same list object.
        denominationLabels.clear();
        for (String denomination : (ArrayList<String>) denominationCodes) {
            int value = Integer.parseInt(denomination);
            // Codes are divided by 100 with integer division, so "5000" becomes the label "50元"
            // and "150" becomes "1元".
            value /= 100;
            String s = value + "元";
            denominationLabels.add(s);
        }
        // This is set even when schemeCode matched no branch, so selectedType can name a type
        // whose rules were never loaded.
        selectedType = schemeCode;
    }

    private void initCardInput(View formView) {

        TextView numInput = (TextView) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "card_num")).findViewById(ResourceUtil.getId(
                this.container.host.activity, "tv"));
        TextView pwdInput = (TextView) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "card_pwd")).findViewById(ResourceUtil.getId(
                this.container.host.activity, "tv"));

        numInput.setText(ResourceUtil.getStringId(this.container.host.activity,
                "com_lenovo_pay_szf_card_input_label"));
        pwdInput.setText(ResourceUtil.getStringId(this.container.host.activity,
                "com_lenovo_pay_szf_pwd_input_label"));

        denoGrid = (MyGridView) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "deno_grid"));
        denoAdapter = new GameCardChargeAdapter(this.container.host,
                denominationLabels);

        denoGrid.setAdapter(denoAdapter);

        // Posting delays the selection runnable until the current message is handled. The grid's
        // item views may only exist after layout, and the styling methods do nothing while the
        // grid has no children.
        new Handler().post(new SelectRunnable(this));

        denoGrid.setOnItemClickListener(new ItemSelectionListener(this));

        payTipText = (TextView) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "pay_tip"));

        // The first raw code is passed here, not its yuan label, so updatePayTip works in the
        // code's units (for example 5000, not 50).
        updatePayTip(Integer.parseInt((String) this.denominationCodes
                .get(0)));

        cardNumInput = (EditText) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "card_num")).findViewById(ResourceUtil.getId(
                this.container.host.activity, "et"));
        cardPwdInput = (EditText) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "card_pwd")).findViewById(ResourceUtil.getId(
                this.container.host.activity, "et"));


        // This must run after both EditText fields are found above, because updateHints writes
        // straight into them.
        updateHints(0);

        new InputHelper(cardNumInput);
        new InputHelper(cardPwdInput);

        // configureInput tells the two fields apart by reference against cardNumInput, so that
        // field must already be assigned.
        configureInput(cardNumInput);
        configureInput(cardPwdInput);

        denoTipText = (TextView) formView
                .findViewById(ResourceUtil.getId(this.container.host.activity,
                        "szf_deno_tip"));

        // Index 0 selects the first card type title, matching type 0 loaded in initContentView.
        updateDenoTip(0);
    }

    private void initGrid(View formView) {
        String[] gamecards = this.container.host.activity.getResources()
                .getStringArray(
                        ResourceUtil.getArrayId(this.container.host.activity,
                                "com_lenovo_pay_shenzhoufu_charge_card_title"));
        // Titles are appended to the list, not replacing it. It starts empty and this runs once
        // per form build.
        for (int i = 0; i < gamecards.length; i++) {
            this.denominationTitles.add(gamecards[i]);
        }
        denominationGrid = ((MyGridView) formView.findViewById(ResourceUtil
                .getId(this.container.host.activity,
                        "gamecard_denomination_index")));
        denominationAdapter = new GameCardIndexAdapter(this.container.host,
                denominationTitles);
        denominationGrid.setAdapter(denominationAdapter);

        // The reset runnable is posted for the same reason as the denomination one: the grid's
        // children exist only after layout.
        new Handler().post(new ResetRunnable(this));

        denominationGrid.setOnItemClickListener(new ItemClickListener(this));
    }

    private void configureInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)
        });
        editText.setSingleLine(true);
        // Replaces the field's key listener, so this decides which keys reach the field. The card
        // number field also takes letters, since card type 2 allows them.
        if (editText == cardNumInput) {
            editText.setKeyListener(DigitsKeyListener.getInstance(
                    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"));
            // Set after the key listener, because DigitsKeyListener would otherwise leave a
            // numeric input type and the soft keyboard would offer no letters.
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // The default digits listener accepts only 0 to 9, with no sign or decimal point.
            editText.setKeyListener(DigitsKeyListener.getInstance());
        }
    }

    /**
     * The index points into denominationTitles, the card type names, not into the denomination
     * labels. The title is put into the localized label with String.format and rendered as HTML.
     */
    final void updateDenoTip(int index) {
        String code = StringUtil
                .formatText((String) this.denominationTitles.get(index));
        Resources r = this.container.host.activity.getResources();
        String tip = r
                .getString(ResourceUtil.getStringId(
                        this.container.host.activity,
                        "com_lenovo_pay_card_deno_label"));
        tip = String.format(tip, code);
        denoTipText.setText(Html.fromHtml(tip));
    }

    /**
     * Computes the net amount and the fee from the raw denomination and RechargeView's shared
     * discountRate, then keeps the net amount in pointAmount. The tip shows the localized lead
     * text, then the amount in orange, "个" and the host's coin unit.
     */
    final void updatePayTip(int denomination) {
        pointAmount = RechargeView
                .netAmount(denomination, RechargeView.discountRate);
        int fee = RechargeView.calcDiscount(denomination,
                RechargeView.discountRate);
        Resources res = this.container.host.activity.getResources();
        String amountText = this.container.host.formatCoin(pointAmount);
        String tip = res
                .getString(ResourceUtil.getStringId(
                        this.container.host.activity,
                        "com_lenovo_pay_gamecard_pay_back_aibeibi_text"));
        tip += "<Font color=\"#ff6600\">";
        tip += amountText + "</Font>个" + this.container.host.getCoinUnit();
        // The fee clause, with a leading comma and the fee in orange, is added only when a
        // positive discount rate is set; otherwise the tip shows just the amount.
        if (RechargeView.discountRate > 0) {
            tip += ",";
            String feeDesc = res.getString(ResourceUtil.getStringId(
                    this.container.host.activity,
                    "com_lenovo_pay_fee_rate_4_charge"));
            String feeText = StringUtil.formatFee(fee, "");
            tip += String.format(feeDesc, "<Font color=\"#ff6600\">" + feeText
                    + "</Font>");
        }
        payTipText.setText(Html.fromHtml(tip));
    }

    /**
     * An index of -1 clears both hints. Any other index must be a valid position in
     * denominationLabels, whose label (for example "50元") goes into both hint formats.
     */
    final void updateHints(int index) {
        if (index == -1) {
            cardNumInput.setHint("");
            cardPwdInput.setHint("");
        } else {
            String amountText = (String) this.denominationLabels.get(index);
            String cardNoHint = this.container.host.activity.getResources()
                    .getString(
                            ResourceUtil.getStringId(
                                    this.container.host.activity,
                                    "com_lenovo_pay_please_input_cardno"));
            String cardPwdHint = this.container.host.activity.getResources()
                    .getString(
                            ResourceUtil.getStringId(
                                    this.container.host.activity,
                                    "com_lenovo_pay_please_input_cardpwd"));

            cardNoHint = String.format(cardNoHint, new Object[]{amountText});
            cardPwdHint = String.format(cardPwdHint, new Object[]{amountText});

            cardNumInput.setHint(cardNoHint);
            cardPwdInput.setHint(cardPwdHint);
        }
    }

    /**
     * Intentionally a no-op: this page does nothing when it is done.
     */
    public final void onDone() {

    }

    /**
     * Despite its parameter name, this receives the card type as a decimal string, for example "1"
     * from selectedType. It returns the title at that position of the card title array and "" for
     * any other number. Text that is not a number makes Integer.parseInt throw.
     */
    String denominationTitle(String denomination) {
        int index = Integer.parseInt(denomination);
        Resources res = this.container.host.activity.getResources();
        String[] titles = res.getStringArray(ResourceUtil.getArrayId(
                this.container.host.activity,
                "com_lenovo_pay_shenzhoufu_charge_card_title"));
        switch (index) {
            case 0:
            case 1:
            case 2:
                return titles[index];
            default:
                return "";
        }
    }

    /**
     * Fills a CardPayRequest from the arguments, the host's app, fee and ware ids, the selected
     * card type and device identifiers, logs an analytics event, and starts the card payment. The
     * callback gets both this page and the request.
     */
    public final void submitRecharge(int fee, String cardNo, String cardPwd) {
        CardPayRequest recharge = new CardPayRequest();
        recharge.setAppId(this.container.host.appId);
        recharge.setDenomination(AppInfo.getInstance().appCode);

        recharge.setTerminalId(ActivityUtils.getTerminalId(this.container.host.activity));
        recharge.setOsType("2");
        // IMSI and IMEI are set only when non-empty, so a device without them sends the request
        // without those fields.
        if (!TextUtils.isEmpty(ActivityUtils.getImsi(this.container.host.activity))) {
            recharge.setImsi(ActivityUtils.getImsi(this.container.host.activity));
        }
        if (!TextUtils.isEmpty(ActivityUtils.getImei(this.container.host.activity))) {
            recharge.setImei(ActivityUtils.getImei(this.container.host.activity));
        }
        recharge.setMacId(ActivityUtils.getMacAddress(this.container.host.activity));

        recharge.setPayType(10);
        recharge.setFee(fee);
        recharge.setCardId(cardNo);
        recharge.setCardPassword(cardPwd);
        // The card type is sent as its decimal string, and the card serial is that type's title,
        // looked up through denominationTitle.
        recharge.setCardType(this.selectedType + "");
        recharge.setCardSerial(denominationTitle(recharge.getCardType()));
        recharge.setDenomination(fee);
        recharge.setFeeId(this.container.host.waresId);
        recharge.setFee(this.container.host.fee);
        recharge.setEnabled(true);
        Analytics.trackEvent("recharge_click_recharge", null,
                denominationTitle(recharge.getCardType()),
                recharge.getDenomination(), null, null);
        // The result reaches ChargeResultCallback, which holds the request built here.
        PayDispatcher proxy = new PayDispatcher();
        proxy.startCardPay(this.container.host, this.container.host.activity,
                recharge, new ChargeResultCallback(this, recharge));
    }

    /**
     * Highlights the card type at the given position of the card type grid
     * and loads its denominations.
     */
    final void selectCardType(int index) {
        // All children are reset to the unselected colors with visible separators first, so only
        // one item stays highlighted. Nothing happens, and no denominations load, while the grid
        // has no children.
        if (denominationGrid != null && denominationGrid.getChildCount() > 0) {
            for (int i = 0; i < denominationGrid.getChildCount(); i++) {
                View child = denominationGrid.getChildAt(i);
                View item = child.findViewById(ResourceUtil.getId(
                        this.container.host.activity, "item"));
                TextView itemText = (TextView) child.findViewById(ResourceUtil.getId(
                        this.container.host.activity, "item_text"));
                item.setBackgroundColor(this.container.host.activity.getResources()
                        .getColor(ResourceUtil.getColorId(this.container.host.activity,
                                "com_lenovo_pay_gamecard_item_index_bg")));
                itemText.setTextColor(this.container.host.activity.getResources()
                        .getColor(ResourceUtil.getColorId(this.container.host.activity,
                                "com_lenovo_pay_title_text")));
                child.findViewById(ResourceUtil.getId(this.container.host.activity,
                        "item_seperator")).setVisibility(View.VISIBLE);
            }
            // The selected item gets a white background and black text. Its separator is hidden so
            // it merges with the form below.
            View selected = denominationGrid.getChildAt(index);
            View item = selected.findViewById(ResourceUtil.getId(
                    this.container.host.activity, "item"));
            TextView itemText = (TextView) selected.findViewById(ResourceUtil.getId(
                    this.container.host.activity, "item_text"));
            item.setBackgroundColor(Color.parseColor("#ffffff"));
            itemText.setTextColor(Color.parseColor("#000000"));
            selected.findViewById(ResourceUtil.getId(this.container.host.activity,
                    "item_seperator")).setVisibility(View.INVISIBLE);
            // The grid position is used directly as the type code, so the title array order must
            // match codes 0, 1 and 2 in loadDenominations.
            loadDenominations(index);
        }
    }

    /**
     * A new adapter over the same refilled denominationLabels list makes the grid redraw with the
     * current type's labels. The posted runnable runs once the new children exist.
     */
    final void resetDenominationGrid() {
        denoAdapter = new GameCardChargeAdapter(this.container.host,
                denominationLabels);
        denoGrid.setAdapter(denoAdapter);
        new Handler().post(new ClearSelectionRunnable(this));
    }

    final void unselectDenomination(int index) {
        View child;
        if (denoGrid != null && denoGrid.getChildCount() > 0
                && (child = denoGrid.getChildAt(index)) != null) {
            View button = child.findViewById(ResourceUtil.getId(
                    this.container.host.activity, "btn"));
            TextView text = (TextView) child.findViewById(ResourceUtil.getId(
                    this.container.host.activity, "text"));
            button.setBackgroundDrawable(this.container.host.activity.getResources()
                    .getDrawable(ResourceUtil.getDrawableId(this.container.host.activity,
                            "com_lenovo_pay_gamecard_entry_frame")));
            text.setTextColor(Color.parseColor("#535353"));
        }
    }

    /**
     * Marks one denomination item with the balance color and white text, with the same guards as
     * unselectDenomination.
     */
    final void selectDenomination(int index) {
        View child;
        if (denoGrid != null && denoGrid.getChildCount() > 0
                && (child = denoGrid.getChildAt(index)) != null) {
            View button = child.findViewById(ResourceUtil.getId(
                    this.container.host.activity, "btn"));
            TextView text = (TextView) child.findViewById(ResourceUtil.getId(
                    this.container.host.activity, "text"));
            button.setBackgroundColor(this.container.host.activity.getResources()
                    .getColor(ResourceUtil.getColorId(this.container.host.activity,
                            "com_lenovo_pay_balance")));
            text.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Checks the input against the pattern and shows a toast naming the
     * field when it does not match.
     */
    final boolean checkInput(String pattern, String input, String fieldName) {
        // find() is used, but the configured patterns carry ^ and $, so the whole input must
        // match. For example "12a" fails "^[0-9]+$", and empty input fails because + needs at
        // least one character.
        boolean matched = Pattern.compile(pattern).matcher(input).find();
        if (!matched) {
            String message = String.format(this.container.host.activity.getResources()
                    .getString(ResourceUtil.getStringId(this.container.host.activity,
                            "com_lenovo_pay_card_input_error")), fieldName);
            Toast.makeText(this.container.host.activity, message, Toast.LENGTH_SHORT).show();
        }
        return matched;
    }

    /**
     * Card type titles from the string array, in the order that maps positions to type codes.
     */
    private ArrayList denominationTitles = new ArrayList();

    /**
     * Grid of card types, despite its name; selectCardType styles its children.
     */
    MyGridView denominationGrid;

    private GameCardIndexAdapter denominationAdapter;

    /**
     * Type code most recently passed to loadDenominations; submitRecharge sends it as the card
     * type.
     */
    int selectedType = 0;

    /**
     * Reset to 0 whenever the form is built.
     */
    int selectedIndex = 0;

    /**
     * Yuan labels parallel to denominationCodes, shared by reference with the denomination
     * adapter.
     */
    ArrayList denominationLabels = new ArrayList();

    /**
     * Raw denomination codes from ChargeCardConfig for the current type; each label is its code
     * divided by 100.
     */
    ArrayList denominationCodes;

    /**
     * Grid of denominations for the current card type.
     */
    MyGridView denoGrid;

    GameCardChargeAdapter denoAdapter;

    private TextView denoTipText;

    private TextView payTipText;

    /**
     * This and the length fields below hold the current type's limits from loadDenominations.
     */
    int cardNoLength;

    int pwdLength;

    int pwdMinLength;

    int pwdMaxLength;

    /**
     * Net amount last computed by updatePayTip.
     */
    private int pointAmount = 0;

    /**
     * Patterns for the current type, passed to checkInput for validation.
     */
    String cardNoPattern;

    String pwdPattern;

    /**
     * Card number field; the only field that accepts letters.
     */
    EditText cardNumInput;

    EditText cardPwdInput;

}
