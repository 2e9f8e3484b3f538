/*
 * Lets a user pick a payment channel for one order and then starts that channel's payment flow.
 * onCreate reads the order from the launching Intent and shows the product name and price.
 * onResume starts PayTypeTask, whose channel list reaches showUI, and a tap goes through
 * onChargeChoosed to DoPayTask or AliPayTask. The server reply is turned into a payment request by
 * parseOrderInfo or parseWinxinPayInfo and handed to a payment screen or dialog. Every outcome
 * reported here goes through callbackForResult to the static OnPayCallback, which must be set with
 * setCallback before the activity starts.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayWebViewDialog;
import com.lenovo.lsf.pay.plugin.tenpay.TenPayWebViewDialog.ITenPayWebViewCallback;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.StringUtil;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeQuanTypeChooseActivity extends BaseActivity {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;

    /**
     * Static, so it is shared by every instance of this activity and survives between launches
     * until setCallback replaces it; when it is null, results are silently dropped.
     */
    private static OnPayCallback callback;

    static final int CLOSE_PROGRESS_DLG = 1;

    Context mContext;
    String mOrderid;
    double mAmount;
    String mAppID;
    String mProductName;
    String mPrivatedata;
    String mSt;

    ProgressDialog mProgressDialog;
    private ArrayList listItems;
    PreferencesHelper mHelper;

    int mPayType;

    PayTypeTask paytypetask;
    DoPayTask dopaytask;
    AliPayTask doalipaytask;

    MyHandler mHandler;

    private CloseSmsSdkReceiver closeSmsReceiver;

    public static void setCallback(OnPayCallback callback) {
        TeQuanTypeChooseActivity.callback = callback;
    }

    /**
     * The text passed to onFinished is picked from the result code alone: 0 gives success, 1
     * failed, 2 cancel, and any other code false with "unknow"; desc does not reach the callback.
     */
    public void callbackForResult(int result, String desc) {

        if (callback == null) return;
        if (desc == null || desc.isEmpty()) desc = desc;
        switch (result) {
        case PAY_FAILED:
            callback.onFinished(false, result, "failed");
            break;
        case PAY_SUCCESS:
            callback.onFinished(true, result, "success");
            break;
        case PAY_CANCEL:
            callback.onFinished(false, result, "cancel");
            break;
        default:
            callback.onFinished(false, result, "unknow");
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        Intent intent = getIntent();
        mOrderid = intent.getStringExtra("order_id");
        // With no "amount" extra the amount is 0, and showUI then skips its minimum-fee filter for
        // every channel.
        mAmount = intent.getDoubleExtra("amount", 0);
        mAppID = intent.getStringExtra("app_id");
        mProductName = intent.getStringExtra("product_name");
        mPrivatedata = intent.getStringExtra("private_data");
        mSt = intent.getStringExtra("current_st");

        setContentView(ResourceProxy.layout(mContext,
                "com_lenovo_lsf_pay_activity_tequan_typechoose"));

        mHelper = new PreferencesHelper(this);

        RelativeLayout layout_cashier = (RelativeLayout) findViewById(ResourceProxy
                .id(mContext, "layout_cashier"));
        layout_cashier.setVisibility(View.VISIBLE);

        TextView goods_info = (TextView) findViewById(ResourceProxy.id(
                mContext, "goods_item_name_and_account_text"));
        TextView money = (TextView) findViewById(ResourceProxy.id(mContext,
                "need_price"));

        String goods_name = mProductName;
        goods_info.setText(getResources().getString(
                ResourceProxy.string(mContext, "com_lenovo_lsf_pay_product_label"))
                + goods_name);
        // The amount times 100 is rounded to an int before formatting, so 12.5 becomes 1250;
        // rounding absorbs double error such as 1.005 * 100 giving 100.49999999999999, which
        // rounds to 100.
        money.setText(getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_charge_tequan_pay_value"))
                + " ￥" + StringUtil.getPrice((int) Math.round(mAmount * 100), ""));

        // The pay secret is set before onResume can start PayTypeTask, since onCreate always runs
        // first.
        ServiceManager.getInstance().setPRIVATE_KEY(
                PayManager.getInstance().getmPaySecret());

        mHandler = new MyHandler(this);

        AnalyticsDataHelper.initAnalyticsTracker(this);
        AnalyticsDataHelper.trackEvent("lenovoid_charge",
                "charge_type_ui_show");
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The null check registers the close receiver once, however often onResume runs; onDestroy
        // unregisters it.
        if (null == closeSmsReceiver) {
            closeSmsReceiver = new CloseSmsSdkReceiver(this, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("close_sms_activity");
            // From Android 13 a runtime receiver must declare whether it is exported; as not
            // exported, only broadcasts from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(closeSmsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(closeSmsReceiver, filter);
            }
        }

        if (ToolUtils.isNetworkAvailable(this)) {

            // The task is created once per activity instance, so returning to the screen does not
            // load the channel list again.
            if (paytypetask == null) {
                paytypetask = new PayTypeTask(this);
                paytypetask.execute();
            }
        } else {
            Drawable icon_dialog = getResources().getDrawable(
                    ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_network_error"));

            // With no network, the only way out is the sure button, which closes the activity,
            // because the dialog cannot be cancelled or dismissed by touching outside.
            MyMessageDialog mDialog = new MyMessageDialog(this);
            mDialog.setMessage(
                    ResourceProxy.string(mContext, "com_lenovo_lsf_pay_network_unconnent"))
                    .setCancelable(false).setIcon(icon_dialog)
                    .setCanceledOnTouchOutside(false)
                    .setOnSureEvent(new IDialogDoingSomething() {

                        @Override
                        public void doSurething() {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {

        // Only the close receiver is unregistered here; the receiver registered in doYilianPay is
        // not touched.
        if (null != closeSmsReceiver) {
            unregisterReceiver(closeSmsReceiver);
        }

        super.onDestroy();
    }

    @Override
    public String getCustomTitle() {
        return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_cashier_title"));
    }

    /**
     * The field is cleared on both paths, so later calls do nothing, and an exception from
     * dismiss, for example when the dialog's window is already gone, is swallowed.
     */
    final void dismissDlg() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            mProgressDialog = null;
        }
    }

    /**
     * Builds the list rows from the channel objects, which are cast to Channel, and binds only the
     * icon and name to each row; type, minimum fee and fee rate ride along in the map for
     * onChargeChoosed to read by position.
     */
    final void showUI(List list) {

        listItems = new ArrayList();

        for (Object object : list) {
            Channel channel = (Channel) object;

            // Channel types 7 and 21 are hidden when a positive amount is below their minimum fee,
            // e.g. amount 5.0 with minfee 10 skips the channel, while amount 0 keeps it.
            if (channel.getType() == 7
                    || channel.getType() == 21) {
                if (mAmount > 0)

                    if (mAmount < channel.getMinfee())
                        continue;
            }

            HashMap map = new HashMap();
            int icon = getPayTypeIcon(channel);
            // A type with no icon, anything but 7, 8, 9 or 25, gets no row, so list positions
            // match only the kept channels.
            if (icon != -1) {
                map.put("ItemImage", icon);
                map.put("ItemText", channel.getName());
                map.put("type", channel.getType());
                map.put("minifee", channel.getMinfee());
                map.put("feerate", channel.getFeeRate());

                listItems.add(map);
            }
        }

        ListView lv = (ListView) findViewById(ResourceProxy.id(mContext, "list_charge_type"));
        lv.setAdapter(new SimpleAdapter(
                this,
                listItems,
                ResourceProxy.layout(mContext, "com_lenovo_lsf_pay_activity_list_typechoose_item"),
                new String[] { "ItemImage", "ItemText" },
                new int[] { ResourceProxy.id(mContext, "iv_otherlogin_item_ico"),
                            ResourceProxy.id(mContext, "iv_otherlogin_item_text")
                }));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {

                onChargeChoosed(position);

            }

        });

    }

    /**
     * Returns -1 as the "no icon" marker, which showUI uses to drop the channel.
     */
    private int getPayTypeIcon(Channel channel) {

        if (channel.getType() == 7) {
            return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_bankcard");
        } else if (channel.getType() == 8) {
            return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_zhifubao");
        } else if (channel.getType() == 9) {
            return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_caifutong");
        } else if (channel.getType() == 25) {   // 微信
            return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_wechat");
        }
        return -1;
    }

    final void onChargeChoosed(int position) {

        // The position is checked against the list built by showUI, so an out-of-range tap does
        // nothing.
        if (position < listItems.size()) {
            HashMap map = (HashMap) this.listItems.get(position);
            int type = (Integer) map.get("type");

            mPayType = type;

            switch (mPayType) {
            case 7:
                // Types 7, 9 and 25 share dopaytask: once any of them has started it, a later tap
                // on these types starts no new task while the field stays set.
                if (dopaytask == null) {
                    dopaytask = new DoPayTask(this);
                    dopaytask.execute();
                }
                break;
            case 9:
                if (dopaytask == null) {
                    dopaytask = new DoPayTask(this);
                    dopaytask.execute();
                }
                break;
            case 8:
                if (doalipaytask == null) {
                    doalipaytask = new AliPayTask(this);
                    doalipaytask.execute();
                }
                break;
            case 25:   // 微信
                // WeChat goes ahead only when the installed app's version string is present and
                // not below "6.0.2"; otherwise the caller gets a failure result and a toast.
                String uPinVersion = ToolUtils.getWeiXinVersion(this, "com.tencent.mm");
                if (!TextUtils.isEmpty(uPinVersion)) {
                    // The comparison is character by character on the strings, not numeric:
                    // "6.3.9" passes because '3' > '0' at the third character, while "6.0.1"
                    // fails.
                    if ((uPinVersion.compareToIgnoreCase("6.0.2")) >= 0) {
                        if (dopaytask == null) {
                            dopaytask = new DoPayTask(this);
                            dopaytask.execute();
                        }
                    } else {
                        callbackForResult(PAY_FAILED, "version is low");
                        String installedTip = getResources().getString(ResourceProxy.string(
                                mContext, "com_lenovo_lsf_pay_weixin_version_low_text"));
                        Toast.makeText(TeQuanTypeChooseActivity.this, installedTip, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    callbackForResult(PAY_FAILED, "not installed");
                    String installedTip = getResources().getString(ResourceProxy.string(
                            mContext, "com_lenovo_lsf_pay_weixin_needinstall_text"));
                    Toast.makeText(TeQuanTypeChooseActivity.this, installedTip, Toast.LENGTH_SHORT).show();
                }

                break;

                // Unknown types are ignored, though mPayType still holds the tapped type.
                default:
                break;
            }

        }

    }

    /**
     * The cancelable argument is not used: the dialog is always made non-cancelable, also by
     * outside touch.
     */
    final ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);

        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    PayecoBroadcastReceiver mPayecoPayEndReceiver;

    /**
     * Action name shared by the receiver's filter and the "Broadcast" extra, so the plugin's
     * end-of-payment broadcast matches the filter.
     */
    private static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.lenovo.pay.plugin.yilian.broadcast";

    private static final String TAG = "TeQuanTypeChooseActivity";

    /**
     * Returns data.payInfo as a string only when resCode is 0, e.g.
     * {"resCode":0,"data":{"payInfo":"abc"}} gives "abc"; a nonzero resCode, malformed JSON or a
     * missing resCode or data key gives null, and a missing payInfo gives "".
     */
    final String parseOrderInfo(String result) {
        String parseRet = null;
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            int resCode = obj.getInt("resCode");

            if (resCode != 0) {
                return null;
            }
            JSONObject data = obj.getJSONObject("data");
            if (data == null) {
                return null;
            }

            String payInfo = data.optString("payInfo");

            parseRet = payInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parseRet;
    }

    final void doYilianPay(String result) {

        String orderInfo = parseOrderInfo(result);
        // On an empty or null order string the user sees a failure toast and no receiver is
        // registered and no plugin starts.
        if (TextUtils.isEmpty(orderInfo)) {

            Toast.makeText(this, ResourceProxy.string(mContext, "com_lenovo_lsf_pay_failed"), Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtil.d(TAG, "DoPayTask result =" + result);
        // The receiver is registered before the plugin activity starts, so the end broadcast
        // cannot arrive while nothing is listening; it is given the order id for the transaction.
        mPayecoPayEndReceiver = new PayecoBroadcastReceiver(this);
        mPayecoPayEndReceiver.setTransId(mOrderid);
        IntentFilter payecoPayEndFilter = new IntentFilter();
        payecoPayEndFilter.addAction(PAYECO_PLUGIN_PAYEND_ACTION);
        payecoPayEndFilter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayecoPayEndReceiver, payecoPayEndFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayecoPayEndReceiver, payecoPayEndFilter);
        }

        // The plugin gets the order string, the action to broadcast when done and the environment
        // from ToolUtils.getYiLianEnv.
        Intent plugin = new Intent(this, PayecoPluginLoadingActivity.class);
        plugin.putExtra("upPay.Req", orderInfo);
        plugin.putExtra("Broadcast", PAYECO_PLUGIN_PAYEND_ACTION);
        plugin.putExtra("Environment", ToolUtils.getYiLianEnv(this));
        startActivity(plugin);

    }

    TenPayWebViewDialog webViewDialog;

    /**
     * The dialog is built even when parseOrderInfo returns null; it is shown only while the
     * activity is not finishing, and dismissed if show throws.
     */
    final void doTenpay(String result) {
        String orderInfo = parseOrderInfo(result);
        String orderid = mOrderid;
        this.webViewDialog = new TenPayWebViewDialog(this, orderInfo);
        this.webViewDialog.setTransId(orderid);
        this.webViewDialog.SetPayCallback(wapPayCallback);
        try {
            if (!isFinishing())
            {
                this.webViewDialog.show();
                LogUtil.i("TeQuanTypeChooseActivity", "webViewDialog.show()");
            }

        } catch (Exception e) {
            if (null != this.webViewDialog)
                this.webViewDialog.dismiss();
        }
        return;
    }

    /**
     * Requires all seven keys in data.payInfo; any missing key throws JSONException, which is
     * logged, and the method returns null, as it does for a nonzero resCode.
     */
    private WeiXinPayInfo parseWinxinPayInfo(String result) {

        JSONObject obj;
        try {
            obj = new JSONObject(result);
            int resCode = obj.getInt("resCode");

            if (resCode != 0) {
                return null;
            }
            JSONObject data = obj.getJSONObject("data");
            if (data == null) {
                return null;
            }

            JSONObject payInfo = data.getJSONObject("payInfo");

            WeiXinPayInfo weiXinPayInfo = new WeiXinPayInfo();

            weiXinPayInfo.partnerId = payInfo.getString("partnerid");
            weiXinPayInfo.nonceStr = payInfo.getString("noncestr");
            weiXinPayInfo.prepayId = payInfo.getString("prepayid");
            weiXinPayInfo.sign = payInfo.getString("sign");
            weiXinPayInfo.strPackage = payInfo.getString("package");
            weiXinPayInfo.timeStamp = payInfo.getString("timestamp");
            weiXinPayInfo.appID = payInfo.getString("appid");

            return weiXinPayInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * On success the activity finishes with RESULT_OK; on error, cancel or failure only the dialog
     * is dismissed, so the user stays on the channel list.
     */
    ITenPayWebViewCallback wapPayCallback = new ITenPayWebViewCallback() {

        @Override
        public void PaySuccess() {
            TeQuanTypeChooseActivity.this.callbackForResult(PAY_SUCCESS, "pay success");
            TeQuanTypeChooseActivity.this.setResult(RESULT_OK);
            TeQuanTypeChooseActivity.this.finish();
        }

        @Override
        public void PayError(String errorMessage) {
            TeQuanTypeChooseActivity.this.callbackForResult(PAY_FAILED, "pay error");
            // The dialog is dismissed before its transaction id is read for analytics; the object
            // keeps the id after dismissal.
            webViewDialog.dismiss();

            AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge",
                    "tencent_charge_error", webViewDialog.getTransId(), "", errorMessage);
            Toast.makeText(
                    TeQuanTypeChooseActivity.this,
                    ResourceProxy.string(mContext, "com_lenovo_lsf_pay_failed"),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void PayCancel() {
            TeQuanTypeChooseActivity.this.callbackForResult(PAY_CANCEL, "pay cancel");
            webViewDialog.dismiss();

            AnalyticsDataHelper.dataStatistics_back("recharge_tenpay_back", mAppID);
            Toast.makeText(
                    TeQuanTypeChooseActivity.this,
                    ResourceProxy.string(mContext, "com_lenovo_lsf_pay_canceled"),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void PayFailed() {
            TeQuanTypeChooseActivity.this.callbackForResult(PAY_FAILED, "pay failed");
            webViewDialog.dismiss();

            // A failure is logged as a recharge event with "0" as its second argument, besides the
            // failure toast.
            AnalyticsDataHelper.dataStatistics_recharge(
                    "recharge_click_recharge", "0", "tenpay",
                    webViewDialog.getTransId(), null, mAppID);
            Toast.makeText(
                    TeQuanTypeChooseActivity.this,
                    ResourceProxy.string(mContext, "com_lenovo_lsf_pay_failed"),
                    Toast.LENGTH_SHORT).show();
        }
    };


}
