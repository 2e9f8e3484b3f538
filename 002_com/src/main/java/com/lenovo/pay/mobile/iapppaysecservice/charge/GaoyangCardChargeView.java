/*
 * Card top-up page with two builds, chosen by PayConfig.useNewLayout: a side list of card types
 * beside a grid of denominations, or an older form with two pickers. Both builds read card types
 * from prefs into the parallel lists typeIds, typeCodes and typeNames, and denominations from
 * PayConfigHelper. They keep the chosen type in cardTypeId and cardTypeCode and redraw the fee tip
 * through updateAmount. Submit goes to CardChargeClickListener in the new build and to
 * PayClickListenerAlt in the old one. onContentReady must run before any listener fires, because
 * it binds every view those listeners read.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.CashierPage;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardDenoLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.InputTexts;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.stats.EventReporter;

import java.util.ArrayList;

public final class GaoyangCardChargeView extends BasePage {
    /**
     * Parallel lists indexed by card type position. All three must grow together, since one index
     * reads from each.
     */
    ArrayList typeIds = new ArrayList();
    public ArrayList typeCodes = new ArrayList();
    public ArrayList typeNames = new ArrayList();
    EditText cardNumInput;
    EditText cardPwdInput;
    String cardTypeId;
    public String cardTypeCode;
    /**
     * Denomination strings whose last character is a unit. The code strips that character to get
     * whole yuan, so 50 followed by its unit becomes 50, then 5000 fen.
     */
    ArrayList denoList = new ArrayList();
    /**
     * Grid position of the highlighted denomination; the click handler treats -1 as nothing
     * highlighted.
     */
    int selectedDeno = 0;
    /**
     * The chosen denomination in fen, which the submit listeners read as the order amount.
     */
    int amount = 0;
    TextView payTipText;
    public TextView cardTypeText;
    TextView denoText;
    TextView cardTypeLabel;
    private TextView goodsNameText;
    TextView denoTipText;
    private TextView warnText;
    /**
     * Balance left after the fee, as computed by ChargeView.remainingAfterDiscount in
     * updateAmount.
     */
    private int amountIndex = 0;
    private int cardCount;
    private MyGridView denoGrid;
    private LinearLayout indexLayout;
    private LinearLayout entryLayout;
    private DenoAdapter denoAdapter;
    private View indexBarView;

    @Override
    protected final void onContentReady(View contentView) {
        holder.code = 1601;
        // The new build creates its views in code under the given content view, while the old one
        // binds views already present in contentView.
        if(PayConfig.useNewLayout) {
            indexBarView = contentView.findViewById(ResourceUtil.getId("indexbar"));
            indexLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId("index_ly"));
            entryLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId("entrybar"));

            denoList = PayConfigHelper.getInstance(host.controller.activity)
                    .getGaoyangDenominationList();

            // A non-numeric gaoyang_cardnum throws NumberFormatException. The default 0 loads no
            // types, yet the steps below read index 0, so at least one type and one denomination
            // must be configured.
            cardCount = Integer.parseInt(host.controller.prefs.getString(
                    "gaoyang_cardnum", "0"));
            if (cardCount > 0) {
                // Pref entries are numbered from 1 to cardCount inclusive, and empty ones are
                // skipped. With cardnum 3 and entry 2 empty, entries 1 and 3 land at positions 0
                // and 1.
                for(int i=1;i<=cardCount;i++){
                    String cardtype = host.controller.prefs.getString("gaoyang_cardtype_"+i, "");
                    if (!TextUtils.isEmpty(cardtype)){
                        // An entry "12:ABC:Name" gives id 12, code ABC and name Name. Fewer than
                        // three parts throws ArrayIndexOutOfBoundsException, and extra parts are
                        // ignored.
                        String[] values = cardtype.split(":");
                        String typeid = values[0];
                        String typecode = values[1];
                        String typename = values[2];

                        typeIds.add(typeid);
                        typeCodes.add(typecode);
                        typeNames.add(typename);
                    }
                }
            }

            for (int index = 0; index < typeNames.size(); index++) {
                View listItem = ListItemLayout.buildListItem(host.controller.activity);
                final View item = listItem.findViewById(ResourceUtil.getId("item"));

                TextView text =((TextView)listItem.findViewById(ResourceUtil.getId("item_text")));
                text.setText((String)typeNames.get(index));
                // The tag carries the row's position, which onTouch reads back from the touched
                // view.
                item.setTag(index);
                item.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acts on ACTION_DOWN and returns true there, so the row reacts as soon as
                        // it is pressed and consumes the gesture; other actions return false.
                        if (event.getAction() == MotionEvent.ACTION_DOWN){
                            int index = (Integer)v.getTag();
                            // The order matters. The type is switched first so cardTypeId and
                            // cardTypeCode are set, then the label is updated, then every grid
                            // cell is cleared before the adapter rebinds.
                            selectCardType(index);
                            showDenoLabel(index);
                            clearDenoSelection();
                            denoAdapter.notifyDataSetChanged();
                            // Highlighting cell 0 is posted so it runs after this touch is handled
                            // rather than inside it; selectedDeno returns to 0 to match.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    selectedDeno = 0;
                                    clearDenoSelection();
                                    View child = denoGrid.getChildAt(0);

                                    View viewBtn = child.findViewById(ResourceUtil.getId("btn"));
                                    TextView viewText = (TextView)child.findViewById(ResourceUtil.getId("text"));
                                    viewBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
                                    viewText.setTextColor(Color.parseColor("#ffffff"));
                                }
                            });

                            // This redraws the tip and hints for the first denomination only; the
                            // amount field itself is set in the grid's click handler.
                            String deno = (String) denoList.get(0);
                            int denoValue = Integer.parseInt((String) deno.subSequence(0, deno
                                    .length() - 1));
                            updateAmount(denoValue * 100);
                            showHintsFor(0);
                            return true;
                        }
                        return false;
                    }
                });
                indexLayout.addView(listItem);
            }
            // Starts with the first type chosen, which fills cardTypeId and cardTypeCode before
            // any touch.
            selectCardType(0);

            selectedDeno = 0;
            // Cleared first so that a second call does not stack two entry views.
            entryLayout.removeAllViews();

            View entryView = CardDenoLayout.buildView(host.controller.activity);
            entryLayout.addView(entryView);

            // Both rows reuse the inner ids "tv" and "et", so each lookup goes through its own row
            // view.
            View cardNumView = entryView.findViewById(ResourceUtil.getId("card_num"));
            TextView cardNumText = (TextView)cardNumView.findViewById(ResourceUtil.getId("tv"));

            View cardPwdView = entryView.findViewById(ResourceUtil.getId("card_pwd"));
            TextView cardPwdText = (TextView)cardPwdView.findViewById(ResourceUtil.getId("tv"));

            cardNumText.setText(ResourceUtil.getLabel("pay_szf_card_input_label"));
            cardPwdText.setText(ResourceUtil.getLabel("pay_szf_pwd_input_label"));

            payTipText = (TextView) entryView.findViewById(ResourceUtil.getId("pay_tip"));

            denoGrid = (MyGridView) entryView.findViewById(ResourceUtil.getId("deno_grid"));
            // The adapter keeps denoList itself, so the grid shows this exact list object.
            denoAdapter = new DenoAdapter(host.controller, denoList);
            denoGrid.setAdapter(denoAdapter);
            // Grid cells exist only once the grid is laid out, so the first cell's highlight is
            // posted instead of applied now, when getChildAt(0) would return null.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View child = denoGrid.getChildAt(0);

                    View viewBtn = child.findViewById(ResourceUtil.getId("btn"));
                    TextView viewText = (TextView)child.findViewById(ResourceUtil.getId("text"));
                    viewBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
                    viewText.setTextColor(Color.parseColor("#ffffff"));
                }
            });
            denoGrid
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView parent, View v, int position,
                                long id) {
                            // getChildAt counts visible cells, so it matches the adapter position
                            // only while the first cell is on screen.
                            if (selectedDeno != -1) {
                                View child = denoGrid.getChildAt(selectedDeno);
                                // 取消上一个选中按钮的背景色
                                View viewBtn = child.findViewById(ResourceUtil.getId("btn"));
                                TextView viewText = (TextView)child.findViewById(ResourceUtil.getId("text"));

                                viewBtn.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
                                viewText.setTextColor(Color.parseColor("#535353"));
                            }
                            // 变成当前选中按钮的背景色
                            View child = denoGrid.getChildAt(position);

                            View viewBtn = child.findViewById(ResourceUtil.getId("btn"));
                            TextView viewText = (TextView)child.findViewById(ResourceUtil.getId("text"));
                            viewBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
                            viewText.setTextColor(Color.parseColor("#ffffff"));

                            // A tap on position 2 holding 100 plus its unit sets selectedDeno to 2
                            // and amount to 10000, then redraws the tip and hints for it.
                            selectedDeno = position;

                            String deno = (String) denoList.get(selectedDeno);
                            amount = Integer.parseInt((String) deno.subSequence(0, deno.length() - 1)) * 100;
                            host.controller.formatBalance(amount);
                            // 显示折扣提示文字
                            int denoValue = Integer.parseInt((String) deno
                                    .subSequence(0, deno.length() - 1));
                            updateAmount(denoValue * 100);
                            showHintsFor(selectedDeno);
                        }
                    });
            // Initial tip for the first denomination, matching the highlight posted above.
            String deno = (String) denoList.get(0);
            int denoValue = Integer.parseInt((String) deno.subSequence(0, deno
                    .length() - 1));

            updateAmount(denoValue * 100);

            cardNumInput = (EditText)cardNumView.findViewById(ResourceUtil.getId("et"));
            cardPwdInput = (EditText)cardPwdView.findViewById(ResourceUtil.getId("et"));

            InputTexts cardNumTexts = new InputTexts(cardNumInput);
            InputTexts cardPwdTexts = new InputTexts(cardPwdInput);

            // Both fields accept digits only, at most 32 of them, on one line.
            restrictCardInput(cardNumInput);
            restrictCardInput(cardPwdInput);

            showHintsFor(0);

            // denoTipText is bound here before showDenoLabel uses it. The touch listener also
            // needs it, and that listener can fire only after this method returns.
            denoTipText = (TextView) entryView
                    .findViewById(ResourceUtil
                            .getId("szf_deno_tip"));
            showDenoLabel(0);

            warnText = (TextView) entryView
                    .findViewById(ResourceUtil
                            .getId("warn"));
            String warn = StringUtil.format("温馨提示: ")
                    + ResourceUtil.getString("pay_card_warn");
            // Html.fromHtml renders the prefix plus pay_card_warn, so that text may carry markup.
            warnText.setText(Html.fromHtml(warn));

            Button payBtn = (Button) entryView
                    .findViewById(ResourceUtil
                            .getId("pay_btn"));

            // The label is pay_charge_btn_text filled with the pay_v_name text.
            payBtn.setText(ResourceHelper.getInstance(host.controller.activity).getString(
                    "pay_charge_btn_text", new Object[] { ResourceUtil.getString("pay_v_name") }));
            // When tapped, submit reads cardNumInput, cardPwdInput, cardTypeId, cardTypeCode and
            // amount from this page.
            payBtn.setOnClickListener(new CardChargeClickListener(this));

        }else{
            bindCardViews(contentView);
        }

    }

    /**
     * Binds the older form in contentView. Its four rows share inner ids, so every label, input
     * and picker is found through its own row.
     */
    private void bindCardViews(View contentView){
        warnText = (TextView) contentView.findViewById(ResourceUtil
                .getId("warn"));
        String warn = StringUtil.format("温馨提示: ")
                + ResourceUtil.getString("pay_card_warn");
        warnText.setText(Html.fromHtml(warn));

        View typeView = contentView
                .findViewById(ResourceUtil.getId("card_type"));
        View denoView = contentView
                .findViewById(ResourceUtil.getId("card_deno"));
        View cardNumView = contentView.findViewById(ResourceUtil
                .getId("card_num"));
        View cardPwdView = contentView.findViewById(ResourceUtil
                .getId("card_pwd"));

        TextView typeLabel = (TextView) typeView.findViewById(ResourceUtil
                .getId("tv"));
        TextView denoLabel = (TextView) denoView.findViewById(ResourceUtil
                .getId("tv"));
        TextView cardNumLabel = (TextView) cardNumView
                .findViewById(ResourceUtil.getId("tv"));
        TextView cardPwdLabel = (TextView) cardPwdView
                .findViewById(ResourceUtil.getId("tv"));

        typeLabel.setText(ResourceUtil.getLabel("pay_szf_card_style_label"));
        denoLabel.setText(ResourceUtil.getLabel("pay_szf_new_deno_label"));
        cardNumLabel
                .setText(ResourceUtil.getLabel("pay_szf_card_input_label"));
        cardPwdLabel.setText(ResourceUtil.getLabel("pay_szf_pwd_input_label"));

        cardNumInput = (EditText) cardNumView.findViewById(ResourceUtil
                .getId("et"));

        cardPwdInput = (EditText) cardPwdView.findViewById(ResourceUtil
                .getId("et"));

        InputTexts cardNumTexts = new InputTexts(cardNumInput);
        InputTexts cardPwdTexts = new InputTexts(cardPwdInput);

        restrictCardInput(cardNumInput);
        restrictCardInput(cardPwdInput);

        // Must run before the reads of denoList and the type lists below, since it replaces
        // denoList and fills the type lists.
        loadCardTypes();

        payTipText = (TextView) contentView.findViewById(ResourceUtil
                .getId("pay_tip"));
        goodsNameText = (TextView) contentView.findViewById(ResourceUtil
                .getId("gamecard_goods_name"));

        final String text = (String) denoList.get(0);
        // Here amount is set at once from the first denomination, so 50 plus its unit gives 5000
        // fen.
        amount = Integer.parseInt((String) text.subSequence(0, text.length() - 1)) * 100;
        updateAmount(Integer.parseInt((String) text
                .subSequence(0, text.length() - 1)) * 100);

        final int pos = Integer.parseInt((String) text.subSequence(0, text
                .length() - 1)) * 100;
        // updateHints receives the fen value as text, such as "5000", and turns it back into 50
        // yuan for the hints.
        updateHints(pos + "");

        View cardTypeSpinner = typeView.findViewById(ResourceUtil
                .getId("spr"));
        cardTypeText = ((TextView) cardTypeSpinner
                .findViewById(android.R.id.text1));
        cardTypeText.setTextColor(Color.parseColor("#1c8ede"));

        // cardTypeText and cardTypeLabel are found by the same id in the same picker, so both
        // names refer to one TextView.
        cardTypeLabel = ((TextView) cardTypeSpinner
                .findViewById(android.R.id.text1));
        cardTypeLabel.setTextColor(Color.parseColor("#1c8ede"));

        // The pickers get array copies of the names and denominations taken now, so later changes
        // to the lists do not reach them.
        String[] s_items = new String[typeNames.size()];
        for (int i = 0; i < typeNames.size(); i++) {
            s_items[i] = (String) typeNames.get(i);
        }

        cardTypeSpinner.setOnClickListener(new CardTypeClickListener(this,
                s_items));

        cardTypeLabel.setText((String) this.typeNames.get(0));
        // Defaults to the first type, matching the label just set.
        cardTypeId = (String) typeIds.get(0);
        cardTypeCode = (String) typeCodes.get(0);

        View cardDenoSpinner = denoView.findViewById(ResourceUtil
                .getId("spr"));
        denoText = ((TextView) cardDenoSpinner
                .findViewById(android.R.id.text1));
        denoText.setTextColor(Color.parseColor("#1c8ede"));

        String[] sItems = new String[denoList.size()];
        for (int i = 0; i < denoList.size(); i++) {
            sItems[i] = (String) denoList.get(i);
        }
        ((TextView) cardDenoSpinner
                .findViewById(android.R.id.text1)).setText((String) denoList.get(0));
        // selectedDeno starts at 0 to match the first denomination shown.
        selectedDeno = 0;

        cardDenoSpinner.setOnClickListener(new CardDenoClickListener(this,
                sItems));

        Button payBtn = (Button) contentView.findViewById(ResourceUtil
                .getId("pay_btn"));

        payBtn.setText(ResourceHelper.getInstance(host.controller.activity).getString(
                "pay_charge_btn_text", new Object[] { ResourceUtil.getString("pay_v_name") }));
        // The older form submits through PayClickListenerAlt instead of CardChargeClickListener.
        payBtn.setOnClickListener(new PayClickListenerAlt(this));
    }

    void updateHints(String deno) {
        // Integer division drops odd fen, so "5050" becomes 50 yuan in both hints; a non-numeric
        // argument throws NumberFormatException.
        int denoInt = Integer.parseInt(deno);

        String denoLabel = (denoInt / 100) + "元";

        String hintCard = ResourceHelper.getInstance(host.controller.activity).getString(
                "pay_please_input_cardno", new Object[] { denoLabel });
        String hintPwd = ResourceHelper.getInstance(host.controller.activity).getString(
                "pay_please_input_cardpwd", new Object[] { denoLabel });

        cardNumInput.setHint(hintCard);
        cardPwdInput.setHint(hintPwd);
    }

    public final void release() {
    }

    public GaoyangCardChargeView(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage cashier,
                           String centreText, View view) {
        super(cashier, centreText, view);
        // The creation event is reported as soon as the page is constructed, before any layout.
        EventReporter.getInstance(host.controller.activity).addEvent(1601);
    }

    /**
     * 加载控制台配置的游戏点卡类型和面额列表
     */
    private void loadCardTypes() {
        // Appends to the type lists without clearing them, so running it twice would list each
        // type twice. Entries parse the same way as in onContentReady: numbered from 1, split on
        // ":", empty ones skipped.
        denoList = PayConfigHelper.getInstance(host.controller.activity)
                .getGaoyangDenominationList();

        cardCount = Integer.parseInt(host.controller.prefs.getString(
                "gaoyang_cardnum", "0"));
        if (cardCount > 0) {
            for(int i=1;i<=cardCount;i++){
                String cardtype = host.controller.prefs.getString("gaoyang_cardtype_"+i, "");
                if (!TextUtils.isEmpty(cardtype)){
                    String[] values = cardtype.split(":");
                    String typeid = values[0];
                    String typecode = values[1];
                    String typename = values[2];

                    typeIds.add(typeid);
                    typeCodes.add(typecode);
                    typeNames.add(typename);
                }
            }
        }

    }

    /**
     * Takes the chosen value in fen and computes the remaining balance and the fee from
     * ChargeView.chargeAmount, then shows them as HTML with the figures coloured. The fee clause
     * is added only when chargeAmount is above 0.
     */
    void updateAmount(int coins) {
        amountIndex = ChargeView.remainingAfterDiscount(coins,
                ChargeView.chargeAmount);

        /* 字体颜色要统一为#ff6600 */
        int discount2 = ChargeView.discountAmount(coins, ChargeView.chargeAmount);
        // formatBalance turns the remaining amount into the text shown, which is followed by the
        // controller's balance unit.
        String tipsStr = host.controller.formatBalance(amountIndex);

        String s = ResourceHelper.getInstance(host.controller.activity).getString(
                        "pay_back_aibeibi_text", new Object[0])
                        + "<Font color=\"#ff6600\">"
                        + tipsStr
                        + "</Font>个" + host.controller.getBalanceUnit();

        if (ChargeView.chargeAmount > 0) {
            s = (new StringBuilder())
                    .append(s)
                    .append(",")
                    .append(ResourceHelper.getInstance(host.controller.activity)
                    .getString(
                    "fee_rate_4_charge",
                    new Object[] { "<Font color=\"#ff6600\">"
                            + StringUtil.formatRate(discount2, "")
                            + "</Font>" })).toString();
        }
        payTipText.setText(Html.fromHtml(s));

        // The tip colour is set outright here, overriding any colour from the layout.
        payTipText.setTextColor(0xff000000);

        // Only the older form gets 10 dp top and left margins; the new build keeps the layout from
        // CardDenoLayout.
        if(!PayConfig.useNewLayout){
            LinearLayout.LayoutParams payTipLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            payTipLp.topMargin = DensityUtil.dpToPx(10f, host.controller.activity);
            payTipLp.leftMargin = payTipLp.topMargin;
            payTipText.setLayoutParams(payTipLp);
        }
        // 隐藏商品名
        if (goodsNameText != null) {
            // goodsNameText is bound only by the older form, so the new build skips this step.
            goodsNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Position -1 clears both hints. Any other position passes the denomination string as it is,
     * unit included, unlike updateHints, which rebuilds the label from fen.
     */
    private void showHintsFor(int position) {
        if(position == -1){
            cardNumInput.setHint("");
            cardPwdInput.setHint("");
        }else{
            String deno = (String) denoList.get(position);
            String hintCard = ResourceHelper.getInstance(host.controller.activity).getString(
                    "pay_please_input_cardno", new Object[] { deno });
            String hintPwd = ResourceHelper.getInstance(host.controller.activity).getString(
                    "pay_please_input_cardpwd", new Object[] { deno });

            cardNumInput.setHint(hintCard);
            cardPwdInput.setHint(hintPwd);
        }
    }

    /**
     * Resets every row to transparent with gray text, then highlights the chosen row and copies
     * its id and code. The index must be valid for both the rows and the lists; they hold the same
     * count, since one row is made per name.
     */
    private void selectCardType(int index){
        View child;
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            child = indexLayout.getChildAt(i);
            final View item = child.findViewById(ResourceUtil.getId("item"));

            TextView text = (TextView)child.findViewById(ResourceUtil.getId("item_text"));
            item.setBackgroundColor(Color.parseColor("#00000000"));
            text.setTextColor(Color.parseColor("#666666"));
        }
        child = indexLayout.getChildAt(index);
        final View item = child.findViewById(ResourceUtil.getId("item"));
        TextView text = (TextView)child.findViewById(ResourceUtil.getId("item_text"));
        item.setBackgroundColor(Color.parseColor("#1c8ede"));
        text.setTextColor(Color.parseColor("#ffffff"));

        cardTypeId = (String) typeIds.get(index);
        cardTypeCode = (String) typeCodes.get(index);
    }

    /**
     * Clears only the cells the grid currently has as children, which are the visible ones.
     */
    private void clearDenoSelection() {
        for (int i = 0; i < denoGrid.getChildCount(); i++) {
            View child = denoGrid.getChildAt(i);
            // 取消上一个选中按钮的背景色
            View viewBtn = child.findViewById(ResourceUtil.getId("btn"));
            TextView viewText = (TextView)child.findViewById(ResourceUtil.getId("text"));

            viewBtn.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
            viewText.setTextColor(Color.parseColor("#535353"));
        }
    }

    /**
     * Formats the chosen type's name into pay_card_deno_label and renders it as HTML; denoTipText
     * must already be bound.
     */
    private void showDenoLabel(int index) {
        String label = (String) typeNames.get(index);
        String formatedLabel = StringUtil.format(label);
        String deno_label = ResourceHelper.getInstance(host.controller.activity).getString(
                "pay_card_deno_label", new Object[]{ formatedLabel });
        denoTipText.setText(Html.fromHtml(deno_label));
    }

    /**
     * setFilters replaces any filters the field had with the 32-character cap, and the key
     * listener lets only digits through.
     */
    private void restrictCardInput(EditText input) {
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        input.setSingleLine(true);

        input.setKeyListener(new NumberKeyListener() {
            protected char[] getAcceptedChars() {
                char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9' };
                return numberChars;
            }

            public int getInputType() {
                return 3;
            }
        });
    }
}
