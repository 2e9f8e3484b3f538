/*
 * Shows a charge result dialog. The constructor fills in the current account name from AppInfo.
 * The two setters insert an amount into a string template from resources, highlight it in bold
 * orange HTML and render the result with Html.fromHtml. Setters return the dialog for chaining
 * before show(), and the sure button only dismisses the dialog until setSureListener replaces its
 * listener.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.lenovo.account.AppInfo;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;

public final class ChargeInfoDialog {
    private TransparentDialog dialog;
    private TextView chargeText;
    private TextView accountNameText;
    private TextView chargeVconInText;
    private Button sureButton;
    /**
     * Kept so the setters can reach resources when they format their templates after construction.
     */
    private Activity activity;
    
    public ChargeInfoDialog(Activity context) {
        dialog = new TransparentDialog(context);
        activity = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayout(context, "com_lenovo_pay_chargeinfo_dlg"), null);
        dialog.setContentView(view);

        accountNameText = (TextView)dialog.findViewById(ResourceUtil.getId(context, "accountname_text"));
        accountNameText.setText(AppInfo.getInstance().accountName);
        chargeText = (TextView)dialog.findViewById(ResourceUtil.getId(context, "charge_text"));
        chargeVconInText = (TextView)dialog.findViewById(ResourceUtil.getId(context, "chargevconin_text"));
        sureButton = (Button)dialog.findViewById(ResourceUtil.getId(context, "dlg_sure"));
        sureButton.setOnClickListener(new ChargeInfoClickListener(this, dialog));
    }

    /**
     * The com_lenovo_pay_charge_amount template gets the highlighted amount through String.format,
     * so it needs one format placeholder for it. The amount text comes from
     * StringUtil.formatAmount with an empty second argument.
     */
    public final ChargeInfoDialog setChargeAmount(int yuan) {
        String string = activity.getResources().getString(ResourceUtil.getString(activity, "com_lenovo_pay_charge_amount"));
        StringBuilder sb = new StringBuilder();
        sb.append("<b><font color=\"#ff9503\">");
        sb.append(StringUtil.formatAmount(yuan, ""));
        sb.append("</font></b>");
        string = String.format(string, sb.toString());
        chargeText.setText(Html.fromHtml(string));
        return this;
    }
    
    public final ChargeInfoDialog setChargeSuccessInfo(int yuan) {
        String string = activity.getResources().getString(ResourceUtil.getString(activity, "com_lenovo_pay_charge_success_info"));
        StringBuilder sb = new StringBuilder();
        // Divides by ten and keeps one decimal place: 125 becomes 12.5, is formatted as "12.5" and
        // is then passed through StringUtil.formatDecimal.
        double double1 = (double)yuan/10.0;
        String vconin = String.format("%1.1f", double1);
        vconin = StringUtil.formatDecimal(vconin);
        sb.append("<b><font color=\"#ff9503\">");
        sb.append(vconin);
        sb.append("</font></b>");
        string = String.format(string, sb.toString());
        chargeVconInText.setText(Html.fromHtml(string));
        return this;
    }
 
    public final ChargeInfoDialog setSureListener(DialogClickListener listener) {
        listener.setDialog(dialog);
        sureButton.setOnClickListener(listener);
        return this;
    }

    public final void show() {
        dialog.show();
    }
    
    public final ChargeInfoDialog preventCancel() {
        dialog.setCancelable(false);
        return this;
    }
    
    public final ChargeInfoDialog preventCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }
}
