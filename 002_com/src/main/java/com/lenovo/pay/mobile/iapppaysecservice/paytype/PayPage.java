package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.model.PayAccountOptions;

import java.util.ArrayList;

/**
 * The card form of a game-card (点卡) page: the card type chooser (labels and their values), card
 * number, password and the card's value. The pay button checks the form (PayClickListener) and
 * hands the card to {@link #startPay}; the subclass fills the card types and denominations.
 */
public abstract class PayPage extends BasePage {

    public final PayAccountOptions options;
    /** The price to pay, in fen; a card worth more goes to the balance. */
    public int lastAmount;
    public int diankaNum;
    public final ArrayList<String> labels = new ArrayList<String>();
    public final ArrayList<String> values = new ArrayList<String>();
    public final ArrayList<String> denominations = new ArrayList<String>();
    public EditText idInput;
    public EditText pwdInput;
    public EditText amountInput;
    public TextView typeText;
    public LinearLayout buttonContainer;
    /** true: the card's value is typed; false: it is chosen from the denominations. */
    public boolean fixedDenomination = true;
    public boolean feeShown;
    public int selectedIndex;
    public String cardNo;
    public String cardPwd;
    public String amount;
    /** The chosen card type's value. */
    public String channel;

    protected PayPage(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host, String title,
                      PayAccountOptions options, int amount, View contentView) {
        super(host, title, contentView);
        this.options = options;
        this.lastAmount = amount;
    }

    /** Takes the first card type as chosen; subclasses fill labels and values first. */
    protected void loadDiankaConfig() {
        if (!values.isEmpty()) {
            selectedIndex = 0;
            channel = values.get(0);
        }
    }

    protected abstract void loadDenominations();

    protected abstract void startPay(String type, String pwd, String cardNum, String deno);

    /** Pays with the card the form holds. */
    public final void pay(String cardNo, String cardPwd, String channel, String amount) {
        startPay(channel, cardPwd, cardNo, amount);
    }

    /** A card worth less than the price can't pay it. */
    public final boolean checkAmount(int amountFen) {
        if (amountFen < lastAmount) {
            Toast.makeText(host.controller.activity, ResourceHelper.getString("pay_input_deno_error"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Whole yuan from 1 to 1000. */
    public final boolean isValidDenomination(String amount) {
        try {
            int yuan = Integer.parseInt(amount.trim());
            return yuan >= 1 && yuan <= 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onContentReady(View contentView) {
        loadDiankaConfig();
        loadDenominations();
        View type = contentView.findViewById(ResourceUtil.getId("card_type"));
        ((TextView) type.findViewById(ResourceUtil.getId("tv"))).setText(ResourceHelper.getString("pay_szf_card_style_label"));
        typeText = (TextView) type.findViewById(android.R.id.text1);
        if (!labels.isEmpty()) {
            typeText.setText(labels.get(0));
        }
        type.findViewById(ResourceUtil.getId("spr")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(host.controller.activity)
                        .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = which;
                                channel = values.get(which);
                                typeText.setText(labels.get(which));
                            }
                        }).show();
            }
        });
        amountInput = field(contentView, "gamecard_card_deno", "pay_szf_new_deno_label");
        idInput = field(contentView, "card_num", "pay_szf_card_input_label");
        pwdInput = field(contentView, "card_pwd", "pay_szf_pwd_input_label");
        if (!TextUtils.isEmpty(ResourceHelper.getString("pay_dianka_deno_hint"))) {
            amountInput.setHint(ResourceHelper.getString("pay_dianka_deno_hint"));
        }
        contentView.findViewById(ResourceUtil.getId("pay_btn")).setOnClickListener(new PayClickListener(this));
    }

    private EditText field(View contentView, String rowId, String label) {
        View row = contentView.findViewById(ResourceUtil.getId(rowId));
        ((TextView) row.findViewById(ResourceUtil.getId("tv"))).setText(ResourceHelper.getString(label));
        return (EditText) row.findViewById(ResourceUtil.getId("et"));
    }
}
