/*
 * Runs the checkout screen where a user pays for goods from an account balance, tops up through a
 * charge channel to cover any shortfall, and then pays. onCreate takes the shared PayCashier from
 * PayProxy and reads its pricing response. It then binds the layout and requests the charge list
 * from PayService. onResume refreshes the price, balance, balance checkbox and charge grid each
 * time the screen returns. A grid tap goes through toCharge to a merchant, Alipay, Tenpay or
 * card-amount flow, and a successful top-up or the pay button ends in vBiPay, which sends a
 * VPayRequest through PayLauncher. The static fields STATE, isNoChecked, poundage and
 * v_balance_Discount carry state across instances and lifecycle calls, and lifecycle events are
 * forwarded to the cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.schema.ActionInfo;
import com.lenovo.pay.mobile.protocol.schema.ChargeItem;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.protocol.request.ChargeListRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.request.VPayRequest;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;
import com.lenovo.pay.mobile.protocol.response.PricingResponse;
import com.lenovo.pay.mobile.protocol.response.VPayResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.adapter.PayHubChargeListAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.IMerchantCallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.PayTypeSelectConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.PersentDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.RefreshListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.views.BaseGridView;
import com.lenovo.pay.mobile.iapppaysecservice.activity.views.RemoteImageView;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayLauncher;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayProcessor;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayAvailabilityChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrderInfo;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.TenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.IdUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;
import com.lenovo.plat.PayProxy;
import com.lenovo.plat.PayResult;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One screen instance is reachable from static code through the instance field, which onCreate
 * sets and finishPayHub uses. Most price and balance fields are recomputed by
 * handleFeetypePortrait and setCheckState on every resume.
 */
public class PayHubActivity extends Activity
{
  private static final String TAG = PayHubActivity.class.getSimpleName();
  public static List listActivity = new ArrayList();
  /**
   * Records which action started the current payment: 10000 before opening ChargeActivity, 10001
   * from the pay button, 10002 from the fee confirmation dialog. vBiPay sends its analytics events
   * only when the value is 10001.
   */
  public static int STATE = 0;
  public static final int STATE_CHARGE = 10000;
  public static final int STATE_VPAY = 10001;
  public static final int STATE_CHARGE_PAY = 10002;

  /**
   * Holds the fee-inclusive amount for the shared yilian schema, computed by
   * getChargeFinalPriceNew. It is compared with the cashier's minrechFee to decide whether that
   * schema is listed, and onResume resets it to 0 before recomputing it.
   */
  public static int poundage;
  private View view_title_layout;
  private RelativeLayout layout_title_bar_back;
  private TextView tv_title_bar_login_status;
  private TextView tv_title_bar_balance;
  private RelativeLayout layout_title_bar_charge;
  private LinearLayout layout_img_title;
  private RemoteImageView remoteImageView;
  String imageUrl;
  private TextView tv_goods_name;
  private TextView tv_cp_phone;
  private TextView tv_goods_v_price;
  private TextView tv_goods_price;
  private TextView tv_v_bi_balance;
  private TextView tv_payhub_use_balance_pay;
  private TextView tv_v_bi_remain;
  private LinearLayout layout_v_bi_remain;
  private TextView tv_goods_remain;
  private TextView tv_v_bi_unit1;
  private TextView tv_v_bi_unit2;
  private TextView tv_v_bi_unit3;
  private View view_gray_bar;
  /**
   * Set by InitLayout from the stored orientation preference and passed to the charge list adapter
   * so it can match the chosen layout.
   */
  private boolean isLandscape = false;

  private ImageView checkbox_is_use_balance;
  private LinearLayout checkbox_is_use_balance_layout;
  /**
   * True while the account balance is applied to the price. It starts true, and only setCheckState
   * changes it.
   */
  private boolean isCheck = true;
  /**
   * Static, so it survives across lifecycle calls and instances. It is set to true when a charge
   * is cancelled or a card-amount screen is launched, and to false after a successful charge.
   * handleFeetypePortrait reads it to decide whether to keep the user's checkbox choice.
   */
  public static boolean isNoChecked = false;
  /**
   * Price picked in the fee chooser dialog. Once isSpinner is true, handleFeetypePortrait uses
   * this value instead of the price derived from the first fee entry.
   */
  private int spinner_mFinalPrice = 0;
  private boolean isSpinner = false;
  /**
   * Remaining amount to top up, computed by setCheckState. The float holds the value the grid
   * multiplies by 100, and the int is its truncation, used for the yilian poundage check.
   */
  private int amount_payable;
  private float amount_payable_float;
  private Button btn_v_bi_pay;
  private BaseGridView gridview_chargelist;

  private ImageButton Spinner_fee_list;
  /**
   * A single reused schema object filled in by getChargeTypeList for charge types 10 and 22.
   * Because it is always the same object, the contains/remove/add sequences elsewhere add or drop
   * it by identity, keeping it in the list at most once per recompute.
   */
  private PayTypeSchema yilian_payPaytypeSchema = new PayTypeSchema();
  private PayHubChargeListAdapter chargeListAdapter;
  private String balanceStr;
  /**
   * goods_rmb_price is the final price times 100. goods_v_price and v_balance are the integers
   * parsed from mPayActivity.getAibeibi for the price and the user balance.
   */
  private int goods_rmb_price;
  private int goods_v_price;
  private int v_balance;
  private int rmb_balance;
  /**
   * Discount percentage for paying from the balance, where 100 means full price. onCreate copies
   * it from pay type 7 of the pricing response. Since it is static, it keeps the previous screen's
   * value when that pay type is absent.
   */
  public static int v_balance_Discount = 100;

  private TextView tv_pay_type_discount;
  private LinearLayout layout_pay_type_discount;

  private PayCashier mPayActivity;

  /**
   * The list handed to PayHubChargeListAdapter. getChargeTypeList clears and refills this same
   * object, so the adapter only needs notifyDataSetChanged to see changes.
   */
  private ArrayList paytypeSchemaList = new ArrayList();

  private ChargeListResponse mGetChargeListMsgResponse;
  public PricingResponse mPricingMessageResponse;
  /**
   * sprPos is the chosen row in the fee chooser, or -1 before any choice. sprFeePos is that row's
   * index in the full fee info list, which vBiPay uses to pick the fee id.
   */
  private int sprPos = -1;
  private int sprFeePos = -1;
  public ArrayList actPresentList;
  public int actNum;
  /**
   * Last created screen, assigned in onCreate before any checks, so finishPayHub can close it from
   * static code.
   */
  private static PayHubActivity instance;
  /**
   * Fee-inclusive price from showFeeRateDialog. It is kept in a field so the dialog's confirm
   * listener can pass it on to toCharge.
   */
  public int mFinalPrice_temp;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Assigned before the cashier check, so finishPayHub can reach even a screen that finishes at
    // once below.
    instance = this;
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");
    // The cashier object is shared through a static on PayProxy, which is how the price, fee list
    // and charge totals reach this screen.
    mPayActivity = PayProxy.mPayActivity;
   
    // Without a cashier or an activity on it, the screen finishes before any layout is built, and
    // nothing below runs.
    if ((mPayActivity == null) || (null == mPayActivity.mActivity)) {
      Logger.debug("AAAA");
      finish();
    } 
    else
    {
      // Points the cashier at this screen so its own callbacks and dialogs use this activity.
      mPayActivity.mActivity = this;
      mPricingMessageResponse = mPayActivity.mPricingMessageResponse;
      actNum = mPricingMessageResponse.getActNum();
      // Only the first pay type with code 7 is used, because of the break. If none matches,
      // v_balance_Discount keeps its earlier static value, initially 100.
      for (int i = 0; i < mPayActivity.mPricingMessageResponse.getPayTypeList().size(); i++) {
        PayTypeSchema temppaytype = (PayTypeSchema)mPayActivity.mPricingMessageResponse.getPayTypeList().get(i);
        if (temppaytype.getPayType() == 7) {
          v_balance_Discount = temppaytype.getDiscount();
          break;
        }
      }
      Logger.info("actNum" + ":" + actNum);
      actPresentList = mPricingMessageResponse.getActPresentList();
      if (actNum > 0) {
        actPresentList = mPricingMessageResponse.getActPresentList();

        // Present dialog, shown only when actNum is positive. Its refresh callback redraws the
        // balance in the title bar.
        new PersentDialog(mPayActivity, actPresentList, new RefreshListener()
        {
          public void refresh()
          {
            PayHubActivity.this.displayYingYongDouBalance();
          }
        }).show();
      }
      Logger.debug("111111111111------------");
      // InitLayout must run first, because showChargeList and setAllViewsBackground dereference
      // the views it binds, such as gridview_chargelist and checkbox_is_use_balance_layout.
      InitLayout();

      showChargeList();

      setAllViewsBackground();
    }
  }

  /**
   * Paints the listed containers white. Every id looked up here must exist in both the landscape
   * and the portrait layout, otherwise findViewById returns null and the setBackgroundColor call
   * throws.
   */
  private void setAllViewsBackground()
  {
    LinearLayout common_layout = (LinearLayout)findViewById(ResourceHelper.getId(this, "common_layout"));
    ScrollView scrollable_area = (ScrollView)findViewById(ResourceHelper.getId(this, "sl_pay_hub"));
    LinearLayout content_area = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_pay_hub"));
    RelativeLayout title = (RelativeLayout)findViewById(ResourceHelper.getId(this, "rl_pay_hub"));
    RelativeLayout goodText = (RelativeLayout)findViewById(ResourceHelper.getId(this, "rl_pay_hub2"));
    LinearLayout goodLin = (LinearLayout)findViewById(ResourceHelper.getId(this, "linear_goods"));
    LinearLayout payLin = (LinearLayout)findViewById(ResourceHelper.getId(this, "linear_order_price"));
    LinearLayout payImgLin = (LinearLayout)findViewById(ResourceHelper.getId(this, "linearlayout_balance"));
    LinearLayout content2_ll = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_pay_hub2"));
    LinearLayout sec3 = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_pay_hub3"));
    LinearLayout sec4 = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_pay_hub4"));
    LinearLayout sec5 = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_pay_hub5"));
    LinearLayout sec6 = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_pay_hub6"));
    common_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    scrollable_area.setBackgroundColor(Color.parseColor("#FFFFFF"));
    content_area.setBackgroundColor(Color.parseColor("#FFFFFF"));
    title.setBackgroundColor(Color.parseColor("#FFFFFF"));
    goodText.setBackgroundColor(Color.parseColor("#FFFFFF"));
    goodLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
    payLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
    payImgLin.setBackgroundColor(Color.parseColor("#FFFFFF"));
    content2_ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
    sec3.setBackgroundColor(Color.parseColor("#FFFFFF"));
    this.checkbox_is_use_balance_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    this.layout_v_bi_remain.setBackgroundColor(Color.parseColor("#FFFFFF"));
    sec4.setBackgroundColor(Color.parseColor("#FFFFFF"));
    sec5.setBackgroundColor(Color.parseColor("#FFFFFF"));
    sec6.setBackgroundColor(Color.parseColor("#FFFFFF"));
    this.gridview_chargelist.setBackgroundColor(Color.parseColor("#FFFFFF"));
  }

  private void InitLayout()
  {
    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // A stored "mykey" value of 0, or no stored value, selects the landscape layout. Any other
    // value selects portrait, and isLandscape records the choice for the adapter.
    if (getSharedPreferences("mycfg", MODE_PRIVATE).getInt("mykey", 0) == 0) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      setContentView(ResourceHelper.getLayout(this, "layout_pay_hub_h"));
      this.isLandscape = true;
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      setContentView(ResourceHelper.getLayout(this, "layout_pay_hub_v"));
      this.isLandscape = false;
    }

    this.view_title_layout = findViewById(ResourceHelper.getId(this, "title_layout"));
    this.layout_title_bar_back = ((RelativeLayout)this.view_title_layout.findViewById(ResourceHelper.getId(this, "layout_title_bar_back")));
    this.tv_title_bar_login_status = ((TextView)this.view_title_layout.findViewById(ResourceHelper.getId(this, "tv_title_bar_login_status")));
    this.tv_title_bar_balance = ((TextView)this.view_title_layout.findViewById(ResourceHelper.getId(this, "tv_title_bar_balance")));

    this.layout_title_bar_charge = ((RelativeLayout)this.view_title_layout.findViewById(ResourceHelper.getId(this, "layout_title_bar_charge")));
    this.layout_img_title = ((LinearLayout)this.view_title_layout.findViewById(ResourceHelper.getId(this, "layout_img_title")));
    this.tv_goods_name = ((TextView)findViewById(ResourceHelper.getId(this, "tv_goods_name")));
    this.tv_cp_phone = ((TextView)findViewById(ResourceHelper.getId(this, "tv_cp_phone")));
    this.tv_goods_v_price = ((TextView)findViewById(ResourceHelper.getId(this, "tv_goods_v_price")));
    this.tv_goods_price = ((TextView)findViewById(ResourceHelper.getId(this, "tv_goods_price")));
    this.tv_v_bi_balance = ((TextView)findViewById(ResourceHelper.getId(this, "tv_v_bi_balance")));
    this.tv_payhub_use_balance_pay = ((TextView)findViewById(ResourceHelper.getId(this, "tv_payhub_use_balance_pay")));
    this.layout_v_bi_remain = ((LinearLayout)findViewById(ResourceHelper.getId(this, "layout_v_bi_remain")));
    this.tv_v_bi_remain = ((TextView)findViewById(ResourceHelper.getId(this, "tv_v_bi_remain")));
    this.tv_goods_remain = ((TextView)findViewById(ResourceHelper.getId(this, "tv_goods_remain")));
    this.checkbox_is_use_balance = ((ImageView)findViewById(ResourceHelper.getId(this, "checkbox_is_use_balance")));
    this.checkbox_is_use_balance_layout = ((LinearLayout)findViewById(ResourceHelper.getId(this, "checkbox_is_use_balance_layout")));
    this.btn_v_bi_pay = ((Button)findViewById(ResourceHelper.getId(this, "button_v_bi_pay")));
    this.tv_pay_type_discount = ((TextView)findViewById(ResourceHelper.getId(this, "tv_pay_type_discount")));
    this.layout_pay_type_discount = ((LinearLayout)findViewById(ResourceHelper.getId(this, "layout_pay_type_discount")));
    // The discount label appears only for a discount strictly between 0 and 100. Examples: 80
    // gives 80 % 10 == 0, so "8"; 85 gives 85 / 10.0F, so "8.5". Both are followed by the 折
    // suffix.
    if ((v_balance_Discount <= 0) || (v_balance_Discount >= 100)) {
      this.tv_pay_type_discount.setVisibility(View.GONE);
      this.layout_pay_type_discount.setVisibility(View.GONE);
    } else {
      String txt = v_balance_Discount % 10 == 0 ? String.valueOf(v_balance_Discount / 10) : String.valueOf(v_balance_Discount / 10.0F);
      this.tv_pay_type_discount.setText(txt + "折");
      this.tv_pay_type_discount.setVisibility(View.VISIBLE);
      this.layout_pay_type_discount.setVisibility(View.VISIBLE);
    }

    this.gridview_chargelist = ((BaseGridView)findViewById(ResourceHelper.getId(this, "gridview_chargelist")));
    this.tv_v_bi_unit1 = ((TextView)findViewById(ResourceHelper.getId(this, "tv_v_bi_unit1")));
    this.tv_v_bi_unit2 = ((TextView)findViewById(ResourceHelper.getId(this, "tv_v_bi_unit2")));
    this.tv_v_bi_unit3 = ((TextView)findViewById(ResourceHelper.getId(this, "tv_v_bi_unit3")));
    this.Spinner_fee_list = ((ImageButton)findViewById(ResourceHelper.getId(this, "Spinner_fee_list")));
    this.view_gray_bar = findViewById(ResourceHelper.getId(this, "view_gray_bar"));
    // The debug flag widens the charge grid from 3 to 5 columns.
    if (DebugFlags.isDebug)
      this.gridview_chargelist.setNumColumns(5);
    else {
      this.gridview_chargelist.setNumColumns(3);
    }
    this.remoteImageView = ((RemoteImageView)findViewById(ResourceHelper.getId(this, "remoteImageView")));
    // A tap opens the first action's link URL with ACTION_VIEW. Any exception, such as an empty
    // action list, a null URL or no handler app, is caught and only logged.
    this.remoteImageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        try
        {
          PayAnalytics.trackGameCenterEvent("cashier_click_advertising", null);
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          Uri content_url = Uri.parse(((ActionInfo)PayHubActivity.this.mPayActivity.mPricingMessageResponse.getActionList().get(0)).getLinkUrl());
          intent.setData(content_url);
          PayHubActivity.this.startActivity(intent);
        }
        catch (Exception e)
        {
          Logger.debug("打开星河活动报错：" + e.toString());
        }
      }
    });
    // The title-bar back area and the hardware back key both lead to showExitTip.
    this.layout_title_bar_back.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        PayHubActivity.this.showExitTip();
      }

    });
    this.layout_img_title.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent = new Intent();
        intent.setClass(PayHubActivity.this, AccountCenterActivity.class);
        PayHubActivity.this.startActivity(intent);
      }
    });
    // The charge screen opens only inside the callback, after the cashier has fetched its charge
    // type list. STATE is set to 10000 just before the launch.
    this.layout_title_bar_charge.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        PayHubActivity.this.mPayActivity.getChargetypeList(new ICallBack()
        {
          public void onCallBack()
          {
            PayAnalytics.reportVPay00(PayHubActivity.this);
            PayAnalytics.trackGameCenterEvent("cashier_click_recharge", null);
            PayHubActivity.STATE = 10000;
            Intent intent = new Intent();
            intent.setClass(PayHubActivity.this, ChargeActivity.class);
            PayHubActivity.this.startActivity(intent);
          }
        });
      }
    });
    // A long press shows a version dialog built from the app version info and the cashier's acid.
    // It returns false, so the long press is not marked as consumed.
    this.tv_title_bar_balance.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View v) {
        new AlertDialog.Builder(PayHubActivity.this).setTitle("版本信息").setMessage("V3.4.0" + "_" + AppUtils.getVersionInfo(PayHubActivity.this) + "_" + PayHubActivity.this.mPayActivity.acid).setNegativeButton("确定", null).create().show();
        return false;
      }
    });
    // The three branches mirror showCheckBox but toggle isCheck. Example with goods_v_price 1000
    // and discount 80, so the threshold is 800: a balance of 0 forces unchecked with the grid
    // shown; a balance of 500 toggles the check and keeps the grid visible both ways; a balance of
    // 900 shows the pay button when checked and the grid when unchecked.
    this.checkbox_is_use_balance_layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if (PayHubActivity.this.v_balance / 100.0F <= 0.0F) {
          PayHubActivity.this.setCheckState(false);
          PayHubActivity.this.setCheckBoxShowState(false);
          PayHubActivity.this.setPayTypeListState(true);
        } else if ((PayHubActivity.this.v_balance / 100.0F > 0.0F) && (PayHubActivity.this.v_balance < PayHubActivity.this.goods_v_price * PayHubActivity.v_balance_Discount / 100)) {
          PayHubActivity.this.setCheckBoxShowState(true);
          if (PayHubActivity.this.isCheck) {
            PayAnalytics.trackGameCenterEvent("cashier_click_cancel_checkbox", null);
            PayHubActivity.this.setCheckState(false);
            PayHubActivity.this.setPayTypeListState(true);
          } else {
            PayHubActivity.this.setCheckState(true);
            PayHubActivity.this.setPayTypeListState(true);
          }
        } else {
          PayHubActivity.this.setCheckBoxShowState(true);
          if (PayHubActivity.this.isCheck) {
            PayAnalytics.trackGameCenterEvent("cashier_click_cancel_checkbox", null);
            PayHubActivity.this.setCheckState(false);
            PayHubActivity.this.setPayTypeListState(true);
          } else {
            PayHubActivity.this.setCheckState(true);
            PayHubActivity.this.setPayTypeListState(false);
          }
        }

        // setCheckState has just changed amount_payable, so the yilian poundage is recomputed. The
        // schema is removed and re-added at the end of the list only when poundage reaches
        // minrechFee. The adapter may still be null while the charge list request is pending.
        PayHubActivity.poundage = BaseActivity.getChargeFinalPriceNew(PayHubActivity.this.amount_payable, PayHubActivity.this.yilian_payPaytypeSchema.feeRate);
        if (PayHubActivity.this.paytypeSchemaList.contains(PayHubActivity.this.yilian_payPaytypeSchema)) {
          PayHubActivity.this.paytypeSchemaList.remove(PayHubActivity.this.yilian_payPaytypeSchema);
        }
        if (PayHubActivity.poundage >= PayHubActivity.this.mPayActivity.minrechFee) {
          PayHubActivity.this.paytypeSchemaList.add(PayHubActivity.this.yilian_payPaytypeSchema);
        }
        if (PayHubActivity.this.chargeListAdapter != null)
          PayHubActivity.this.chargeListAdapter.notifyDataSetChanged();
      }
    });
    // STATE is set before vBiPay so the pay-button analytics in vBiPay and its callback fire.
    this.btn_v_bi_pay.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        PayHubActivity.STATE = 10001;
        PayHubActivity.this.vBiPay(); }
    });
    // Pay types 8, 5, 6, 7, 11 and 2 go straight to toCharge, which opens the card-amount screen.
    // Other types are checked against their fee rate: 100 or more shows an error, values strictly
    // between 0 and 100 ask for confirmation first, and 0 or less charges directly. The amount is
    // amount_payable_float times 100, truncated; for example 3.5 gives 350.
    this.gridview_chargelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayTypeSchema ptschema = (PayTypeSchema)PayHubActivity.this.chargeListAdapter.getPaytypeList().get(position);
        if ((ptschema.getPayType() != 8) && (ptschema.getPayType() != 5) && (ptschema.getPayType() != 6) && (ptschema.getPayType() != 7) && (ptschema.getPayType() != 11) && (ptschema.getPayType() != 2)) {
          if (ptschema.feeRate >= 100.0F) {
            new MessageTipsDialog(PayHubActivity.this).setCancelable(false).setCanceledOnTouchOutside(false).setMessage("充值异常.").show();
            return;
          }if ((ptschema.feeRate > 0.0F) && (ptschema.feeRate < 100.0F))
            PayHubActivity.this.showFeeRateDialog((int)(PayHubActivity.this.amount_payable_float * 100.0F), ptschema.feeRate, ptschema);
          else
            PayHubActivity.this.toCharge(ptschema, (int)(PayHubActivity.this.amount_payable_float * 100.0F));
        }
        else
          PayHubActivity.this.toCharge(ptschema, (int)(PayHubActivity.this.amount_payable_float * 100.0F));
      }
    });
  }

  /**
   * Runs on every onResume. The price set by handleFeetypePortrait is what reportPayStart sends;
   * when it is 0, the first fee entry's price is reported instead.
   */
  private void showMainData()
  {
    handleAccount();
    handleFeetypePortrait();
    showLenovoAction();

    PayAnalytics.trackGameCenterEvent("show_cashier_view", null);
    PayAnalytics.reportPayStart(this.mPayActivity.mFinalPrice == 0 ? this.mPayActivity.mFeeinfoSchema.getPrice() : this.mPayActivity.mFinalPrice);
  }

  /**
   * Only debug builds show the user name or the login tip. Release builds always show the fixed
   * logged-in label. The balance display is then refreshed in both cases.
   */
  private void handleAccount()
  {
    if (DebugFlags.isDebug) {
      if (UserInfoManager.getInstance().ifActive)
      {
        String userName = UserInfoManager.getInstance().userName;

        this.tv_title_bar_login_status.setText("用户  " + userName);
      }
      else
      {
        String loginTips = IdUtil.getString("pay_login_50");
        this.tv_title_bar_login_status.setText("用户  " + loginTips);
      }
    }
    else
    {
      this.tv_title_bar_login_status.setText("已登录");
    }

    displayYingYongDouBalance();
  }

  /**
   * Public so the present dialog's refresh callback can redraw the title-bar balance. It converts
   * UserInfoManager's balance through the cashier's getAibeibi.
   */
  public void displayYingYongDouBalance() {
    balanceStr = this.mPayActivity.getAibeibi(UserInfoManager.getInstance().balance);
    this.tv_title_bar_balance.setText(balanceStr);
  }

  /**
   * Only the first action entry is used, and its image loads only when the image URL is non-null.
   * The click handler in InitLayout opens the link of that same first entry.
   */
  private void showLenovoAction()
  {
    if ((this.mPayActivity.mPricingMessageResponse != null) && (this.mPayActivity.mPricingMessageResponse.getActionList() != null) && (this.mPayActivity.mPricingMessageResponse.getActionList().size() > 0)) {
      this.imageUrl = ((ActionInfo)this.mPayActivity.mPricingMessageResponse.getActionList().get(0)).getImageUrl();

      if (this.imageUrl != null) {
        this.remoteImageView.setImage(this.imageUrl);

        PayAnalytics.trackGameCenterEvent("cashier_show_advertising", null);
      }
    }
  }

  /**
   * Recomputes the price, balance figures, fee chooser and checkbox state from the pricing
   * response. It runs on every resume, so any value it derives replaces the earlier one.
   */
  private void handleFeetypePortrait() {
    if (this.mPayActivity.mPricingMessageResponse != null) {
      this.tv_goods_name.setText(this.mPayActivity.mPricingMessageResponse.goodsName);
      this.tv_cp_phone.setText("客服电话：" + this.mPayActivity.mPricingMessageResponse.servicePhone);

      // Requires a non-empty fee info list, since get(0) runs before the size check further down.
      this.mPayActivity.mFeeinfoSchema = ((FeeInfo)this.mPayActivity.mPricingMessageResponse.getFeeInfoList().get(0));
      int feeType = this.mPayActivity.mFeeinfoSchema.getFeeType();

      // Fee type 0 multiplies the cashier's price by Quantity; for example, 100 and 3 give 300.
      // Type 1 forces 0, and every other type takes the fee entry's own price.
      if (feeType == 0)
        this.mPayActivity.mFinalPrice = (this.mPayActivity.price * this.mPayActivity.Quantity);
      else if (feeType == 1)
        this.mPayActivity.mFinalPrice = 0;
      else {
        this.mPayActivity.mFinalPrice = this.mPayActivity.mFeeinfoSchema.getPrice();
      }
      Logger.debug("start final price:" + this.mPayActivity.mFinalPrice);

      // A price already picked in the fee chooser overrides the derived price, including the
      // cashier's mFinalPrice. That keeps the choice across resumes.
      if (this.isSpinner) {
        this.tv_goods_price.setText(AmountFormatter.format(this.spinner_mFinalPrice, ""));
        this.tv_goods_v_price.setText(this.mPayActivity.getAibeibi2payhub(this.spinner_mFinalPrice));
        this.goods_rmb_price = (this.spinner_mFinalPrice * 100);
        this.mPayActivity.mFinalPrice = this.spinner_mFinalPrice;
      } else {
        this.tv_goods_price.setText(AmountFormatter.format(this.mPayActivity.mFinalPrice, ""));
        this.tv_goods_v_price.setText(this.mPayActivity.getAibeibi2payhub(this.mPayActivity.mFinalPrice));
        this.goods_rmb_price = (this.mPayActivity.mFinalPrice * 100);
      }

      // Integer.parseInt requires getAibeibi to return a plain integer string, or a
      // NumberFormatException is thrown here. rmb_balance scales the raw balance by 100 the same
      // way goods_rmb_price scales the price.
      this.goods_v_price = Integer.parseInt(this.mPayActivity.getAibeibi(this.goods_rmb_price));
      this.v_balance = Integer.parseInt(this.mPayActivity.getAibeibi(UserInfoManager.getInstance().balance * 100));
      this.rmb_balance = (UserInfoManager.getInstance().balance * 100);
      this.tv_v_bi_unit1.setText(this.mPayActivity.getUnit());
      this.tv_v_bi_unit2.setText(this.mPayActivity.getUnit());
      this.tv_v_bi_unit3.setText(this.mPayActivity.getUnit());

      // Builds three parallel lists for the fee chooser: label, amount, and position in the full
      // fee list. feeIndex counts every entry, including skipped ones, so the stored index always
      // points into the full list. Example: fee types [1, 0, 3] give chooser rows for indices 1
      // and 2.
      ArrayList m_list_tips = new ArrayList();
      ArrayList m_list_amount = new ArrayList();
      ArrayList m_list_index = new ArrayList();
      int feeIndex = -1;
      FeeInfo feeInfo;
      List list = this.mPayActivity.mPricingMessageResponse.getFeeInfoList();

      if ((list != null) && (list.size() > 0)) {
        this.mPayActivity.mFeeinfoSchema = ((FeeInfo)list.get(0));

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
          feeInfo = (FeeInfo)iterator.next();
          feeIndex++;
          switch (feeInfo.getFeeType()) {
          // Fee type 0 takes its amount and label from the cashier's price rather than from the
          // entry. Types 2 to 9, 100 and 101 use the entry's tips and amount. Type 1 and any
          // unlisted type add nothing.
          case 0:
            m_list_tips.add(AmountFormatter.format(this.mPayActivity.price, "元"));
            m_list_amount.add(Integer.valueOf(this.mPayActivity.price));
            m_list_index.add(Integer.valueOf(feeIndex));
            break;
          case 100:
          case 101:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            m_list_tips.add(feeInfo.getTips());
            m_list_amount.add(Integer.valueOf(feeInfo.amount));
            m_list_index.add(Integer.valueOf(feeIndex));
          case 1:
          }
        }
      }
      // The chooser button becomes visible only with at least two rows; otherwise its layout
      // visibility stays as it is. The rows are copied into final arrays so the anonymous
      // listeners can read them.
      if ((m_list_tips.size() > 0) && (m_list_tips.size() > 1)) {
        this.Spinner_fee_list.setVisibility(View.VISIBLE);
        final String[] feeTipsArray = new String[m_list_tips.size()];
        final int[] feeArray = new int[m_list_tips.size()];
        final int[] feeIndexArray = new int[m_list_tips.size()];
        for (int i = 0; i < m_list_tips.size(); i++) {
          feeTipsArray[i] = ((String)m_list_tips.get(i));
          feeArray[i] = ((Integer)m_list_amount.get(i)).intValue();
          feeIndexArray[i] = ((Integer)m_list_index.get(i)).intValue();
        }

        this.Spinner_fee_list.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v) {
            // The dialog preselects sprPos, so no row is checked while it is still -1.
            new AlertDialog.Builder(PayHubActivity.this).setSingleChoiceItems(feeTipsArray, PayHubActivity.this.sprPos, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which) {
                PayHubActivity.this.sprPos = which;
                PayHubActivity.this.sprFeePos = feeIndexArray[which];
                PayHubActivity.this.isSpinner = true;
                // feeArray and feeTipsArray share indices, and the matching fee list index is stored
                // in sprFeePos so vBiPay picks the matching fee id.
                PayHubActivity.this.mPayActivity.mFinalPrice = feeArray[which];
                PayHubActivity.this.spinner_mFinalPrice = feeArray[which];
                Logger.debug("spinner final price:" + PayHubActivity.this.mPayActivity.mFinalPrice);
                PayHubActivity.this.tv_goods_v_price.setText(PayHubActivity.this.mPayActivity.getAibeibi2payhub(feeArray[which]));
                PayHubActivity.this.tv_goods_price.setText(AmountFormatter.format(feeArray[which], ""));
                PayHubActivity.this.goods_rmb_price = (feeArray[which] * 100);
                PayHubActivity.this.goods_v_price = Integer.parseInt(PayHubActivity.this.mPayActivity.getAibeibi(PayHubActivity.this.goods_rmb_price));

                // When balance is in use, showCheckBox re-evaluates for the new price and may
                // re-check or switch views. Otherwise the box stays unchecked and the grid stays
                // visible.
                if (PayHubActivity.this.isCheck) {
                  PayHubActivity.this.showCheckBox();
                } else {
                  PayHubActivity.this.setCheckState(false);
                  PayHubActivity.this.setPayTypeListState(true);
                }
                // The new price changes amount_payable, so the yilian schema's eligibility is
                // recomputed here as in the checkbox handler. This happens only once the adapter
                // exists.
                if (PayHubActivity.this.chargeListAdapter != null)
                {
                  PayHubActivity.poundage = BaseActivity.getChargeFinalPriceNew(PayHubActivity.this.amount_payable, PayHubActivity.this.yilian_payPaytypeSchema.feeRate);
                  if (PayHubActivity.this.paytypeSchemaList.contains(PayHubActivity.this.yilian_payPaytypeSchema)) {
                    PayHubActivity.this.paytypeSchemaList.remove(PayHubActivity.this.yilian_payPaytypeSchema);
                  }
                  if (PayHubActivity.poundage >= PayHubActivity.this.mPayActivity.minrechFee) {
                    PayHubActivity.this.paytypeSchemaList.add(PayHubActivity.this.yilian_payPaytypeSchema);
                  }
                  PayHubActivity.this.chargeListAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
              }
            }).show();
          }
        });
      }
      // After a cancelled charge or a card-amount screen (isNoChecked), the user's last choice is
      // kept. Otherwise a checked box, or an unchecked box that is INVISIBLE (value 4), is
      // recomputed by showCheckBox, which checks it again whenever the balance is positive.
      if (isNoChecked) {
        if (this.isCheck)
          showCheckBox();
        else {
          setCheckState(false);
          setPayTypeListState(true);
        }
      }
      else if (this.isCheck)
        showCheckBox();
      else if (this.checkbox_is_use_balance.getVisibility() == 4)
        showCheckBox();
      else {
        setCheckState(false);
        setPayTypeListState(true);
      }
    }
  }

  /**
   * Sends the encrypted device info, keyed by PayService's key, behind a progress dialog. On
   * result code 0, the minFee of charge type 22 becomes minrechFee, with the last such item
   * winning. That happens before getChargeTypeList, which compares poundage against it. On failure
   * the adapter stays null and a retry toast is shown.
   */
  private void showChargeList()
  {
    Logger.info("获取充值列表开始");
    ChargeListRequest mGetChargeListMsgRequest = new ChargeListRequest();
    mGetChargeListMsgRequest.encryptedInfo = DesProxy.encrypt(AppUtils.getDeviceInfo(getBaseContext()), PayService.getInstance().getKey());

    PayService.getInstance().send(this, mGetChargeListMsgRequest, new ProgressDialogTask(this, "正在获取充值列表") {
      @Override
      public void onPostExeute(BaseResponse response) {
        super.onPostExeute(response);
        if ((response != null) && (response.getResultCode() == 0)) {
          PayHubActivity.this.mGetChargeListMsgResponse = ((ChargeListResponse)response);

          ArrayList msgList = PayHubActivity.this.mGetChargeListMsgResponse.getChargeItems();
          for (int i = 0; i < msgList.size(); i++) {
            if (((ChargeItem)msgList.get(i)).getChargeType() == 22)
              PayHubActivity.this.mPayActivity.minrechFee = ((ChargeItem)msgList.get(i)).minFee;
          }
          PayHubActivity.this.getChargeTypeList();
          Logger.info("获取充值列表结束");
          // A fresh adapter is created over the same paytypeSchemaList after it has been rebuilt.
          // Code elsewhere checks the adapter for null because it exists only after this response.
          PayHubActivity.this.chargeListAdapter = new PayHubChargeListAdapter(PayHubActivity.this, PayHubActivity.this.paytypeSchemaList, PayHubActivity.this.isLandscape);
          PayHubActivity.this.gridview_chargelist.setAdapter(PayHubActivity.this.chargeListAdapter);
        } else {
          PayAnalytics.reportVPay04("1002", "0", "", "");
          Toast.makeText(PayHubActivity.this, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Reports the attempt, then picks a flow from the pay type. The first chain handles merchant
   * types 10, 22 and 12, Alipay 1 and 20, Tenpay 9 and 21, and returns for 15. The second chain
   * opens the card-amount screen for 8, and for 5, 6, 7, 11 and 2. The two chains have no type in
   * common, so at most one branch acts.
   */
  private void toCharge(final PayTypeSchema ptschema, final int charge_price)
  {
    PayAnalytics.reportVPay00(this);
    PayAnalytics.reportVPay02(this, ptschema.getPayType());

    if ((ptschema.getPayType() == 10) || (ptschema.getPayType() == 22) || (ptschema.getPayType() == 12)) {
      // On "0000" the top-up is done and the goods are paid at once through vBiPay. On "0002"
      // isNoChecked is set so the next resume keeps the user's checkbox choice. Any other code
      // only shows a failure toast.
      IMerchantCallBack merchantCallBack = new IMerchantCallBack()
      {
        public void callBack(String result)
        {
          if (result.equals("0000")) {
            PayHubActivity.this.vBiPay();
            PayHubActivity.isNoChecked = false;
          }
          else if (result.equals("0002")) {
            Toast.makeText(PayHubActivity.this, "取消充值", Toast.LENGTH_SHORT).show();
            PayHubActivity.isNoChecked = true;
          } else {
            Toast.makeText(PayHubActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
          }
        }
      };
      new MerchantHandler(this.mPayActivity, this, "", this.mPricingMessageResponse.getAppId(), charge_price, this.mPricingMessageResponse.appName + " " + this.mPricingMessageResponse.goodsName, merchantCallBack);
    }
    else if ((ptschema.getPayType() == 1) || (ptschema.getPayType() == 20)) {
      PayProxy.getInstance();
      // getChargeTypeList adds up the Alipay charge types it sees. A total of 21 means both 1 and
      // 20 are offered (1 + 20), so the user chooses between them when the service is not
      // installed, and type 1 is used when it is. Any other total is the single available type.
      if (PayProxy.mPayActivity.alipaypaytypetotal == 21) {
        AlipayAvailabilityChecker availabilityChecker = new AlipayAvailabilityChecker(this);
        if (!availabilityChecker.isServiceInstalled()) {
          Spanned msg1 = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后充值</small></font>");
          Spanned msg2 = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");
          new PayTypeSelectConfirmDialog(this).setMessage("选择充值方式").setCanceledOnTouchOutside(false).setOnSureEvent(msg1, new MyClickListener()
          {
            @Override
            public void onDlgClick(View v) {
              PayHubActivity.this.AliPayCharge(1, charge_price);
            }
          }).setOnCancelEvent(msg2, new MyClickListener()
          {
            @Override
            public void onDlgClick(View view) {
              PayHubActivity.this.AliPayCharge(20, charge_price);
            }
          }).show();
        } else {
          AliPayCharge(1, charge_price);
        }
      } else {
        PayProxy.getInstance();
        AliPayCharge(PayProxy.mPayActivity.alipaypaytypetotal, charge_price);
      }
    }
    else if ((ptschema.getPayType() == 9) || (ptschema.getPayType() == 21)) {
      PayProxy.getInstance();
      // Same scheme for Tenpay: a total of 30 means both 9 and 21 are present (9 + 21). Otherwise
      // the total equals the one offered type and is passed straight to TenPayCharge.
      if (PayProxy.mPayActivity.tenpaypaytypetotal == 30) {
        TenpayServiceHelper helper = new TenpayServiceHelper(this);
        if (!helper.isTenpayServiceInstalled()) {
          Spanned msg1 = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后充值</small></font>");
          Spanned msg2 = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");
          new PayTypeSelectConfirmDialog(this).setMessage("选择充值方式").setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(msg1, new MyClickListener()
          {
            @Override
            public void onDlgClick(View view) {
              PayHubActivity.this.TenPayCharge(9, charge_price);
            }
          }).setOnCancelEvent(msg2, new MyClickListener()
          {
            @Override
            public void onDlgClick(View view) {
              PayHubActivity.this.TenPayCharge(21, charge_price);
            }
          }).show();
        } else {
          TenPayCharge(9, charge_price);
        }
      } else {
        PayProxy.getInstance();
        TenPayCharge(PayProxy.mPayActivity.tenpaypaytypetotal, charge_price);
      }
    } else if (ptschema.getPayType() == 15) {
      return;
    }
    // The card-amount screen gets the schema and the current isCheck. isNoChecked is set before
    // the launch so that handleFeetypePortrait keeps the checkbox choice when this screen resumes.
    if (ptschema.getPayType() == 8) {
      Intent intent = new Intent(this, SelectCardAmountActivity.class);
      intent.putExtra("CARD_TYPE", "CARD_TYPE_GAME");
      intent.putExtra("PAY_TYPE_SCHEMA", ptschema);
      intent.putExtra("IS_PAY", true);
      intent.putExtra("IS_CHECKED", this.isCheck);
      isNoChecked = true;
      startActivity(intent);
    }
    else if ((ptschema.getPayType() == 5) || (ptschema.getPayType() == 6) || (ptschema.getPayType() == 7) || (ptschema.getPayType() == 11) || (ptschema.getPayType() == 2)) {
      Intent intent = new Intent(this, SelectCardAmountActivity.class);

      intent.putExtra("CARD_TYPE", "CARD_TYPE_PHONE");
      intent.putExtra("PAY_TYPE_SCHEMA", ptschema);
      intent.putExtra("IS_PAY", true);
      intent.putExtra("IS_CHECKED", this.isCheck);
      isNoChecked = true;
      startActivity(intent);
    }
    else if (ptschema.getPayType() == 4);
  }

  /**
   * Rebuilds paytypeSchemaList in place from the last charge list response and resets the Alipay
   * and Tenpay totals that toCharge reads. Unsupported types are skipped. An exception on one
   * item, such as an unparsable feeRate, is logged, and only that item is dropped.
   */
  private void getChargeTypeList()
  {
    if ((this.paytypeSchemaList != null) && (this.paytypeSchemaList.size() > 0)) {
      this.paytypeSchemaList.clear();
    }
    this.mPayActivity.alipaypaytypetotal = 0;
    this.mPayActivity.tenpaypaytypetotal = 0;
    if ((this.mGetChargeListMsgResponse != null) && (this.mGetChargeListMsgResponse.count > 0)) {
      ArrayList schameList = this.mGetChargeListMsgResponse.chargeItemList;
      Iterator it = schameList.iterator();
      while (it.hasNext()) {
        ChargeItem item = (ChargeItem)it.next();
        try {
          int chargemodeid = item.chargeType;
          if (PayTypeSchema.isSupported(chargemodeid)) {
            // Only the first Alipay item is listed. Example: type 1 gives a total of 1 and is
            // kept, then type 20 raises it to 21 and is skipped. A lone 20 gives 20 and is kept.
            // Tenpay below works the same way: 9 then 21 gives 30.
            if ((item.chargeType == 1) || (item.chargeType == 20)) {
              this.mPayActivity.alipaypaytypetotal = (this.mPayActivity.alipaypaytypetotal + item.getChargeType());
              Logger.debug("alipaypaytypetotal :" + this.mPayActivity.alipaychargetypetotal);
              if ((this.mPayActivity.alipaypaytypetotal != 1) && (this.mPayActivity.alipaypaytypetotal != 20)) {
                continue;
              }
            }
            if ((item.getChargeType() == 9) || (item.getChargeType() == 21)) {
              this.mPayActivity.tenpaypaytypetotal = (this.mPayActivity.tenpaypaytypetotal + item.getChargeType());
              if ((this.mPayActivity.tenpaypaytypetotal != 9) && (this.mPayActivity.tenpaypaytypetotal != 21)) {
                continue;
              }
            }
            if (item.getChargeType() == 12) continue;
            String tips = item.tips;
            PayTypeSchema ptschema = new PayTypeSchema();
            ptschema.payType = chargemodeid;
            ptschema.feeRate = Float.parseFloat(item.feeRate);
            ptschema.tips = tips;
            ptschema.extra = item.extra;
            Logger.debug("最小付金额：" + this.mPayActivity.minrechFee);
            Logger.debug("应付金额（含手续费）：" + poundage);
            Logger.debug("应付金额（不含手续费）：" + this.mPayActivity.mFinalPrice);
            // Charge types 10 and 22 are copied into the shared yilian schema and listed only when
            // their fee-inclusive amount reaches minrechFee. All other types get a fresh schema
            // that is always listed.
            if ((item.getChargeType() == 10) || (item.getChargeType() == 22) || (item.getChargeType() == 12)) {
              poundage = BaseActivity.getChargeFinalPriceNew(this.amount_payable, Float.parseFloat(item.feeRate));

              this.yilian_payPaytypeSchema.payType = ptschema.payType;
              this.yilian_payPaytypeSchema.feeRate = ptschema.feeRate;
              this.yilian_payPaytypeSchema.tips = ptschema.tips;
              this.yilian_payPaytypeSchema.extra = ptschema.extra;
              if (poundage >= this.mPayActivity.minrechFee)
                this.paytypeSchemaList.add(this.yilian_payPaytypeSchema);
            }
            else {
              this.paytypeSchemaList.add(ptschema);
            }
            Logger.verbose("获取到的充值列表项:" + ptschema.toString());
          }
        }
        catch (Exception e) {
          Logger.info(e.toString());
        }
      }
    }
  }

  /**
   * Builds the Alipay order and starts the processor. chargePrice is in hundredths; for example,
   * 1234 becomes totalFee "12.34".
   */
  private void AliPayCharge(final int payaccount, final int chargePrice)
  {
    String detail = "";
    AlipayOrderInfo alipayOrderInfo = new AlipayOrderInfo();
    alipayOrderInfo.subject = ("充值" + IdUtil.getString("pay_v_name"));
    alipayOrderInfo.body = "云付账户充值";
    alipayOrderInfo.totalFee = String.format("%2.2f", new Object[] { Double.valueOf(chargePrice / 100.0D) });
    alipayOrderInfo.detail = detail;

    AliPayProcessor mAliPayProcessor = new AliPayProcessor(this, this.mPayActivity, alipayOrderInfo, true, chargePrice, this.mPayActivity.getmPricingMessageResponse().chargeInfo, null, payaccount)
    {
      @Override
      public void onAfterHandler(String resultCode, String transdata)
      {
        if ((!TextUtils.isEmpty(resultCode)) && (!TextUtils.isEmpty(transdata)))
        {
          if (payaccount == 20) {
            if (resultCode.equals("99998")) {
              Logger.trace("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");

              return;
            }Logger.trace("UserChargeHelper", "loadAliChargeView()", "aliapy charge cancle");

            return;
          }Logger.trace("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");

          if (resultCode.equals("9999"))
          {
            Logger.trace("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");

            PayHubActivity.isNoChecked = true;

            return;
          }
        }
        else if ((!TextUtils.isEmpty(resultCode)) && (TextUtils.isEmpty(transdata)))
        {
          if (resultCode.equals("9999"))
          {
            Logger.trace("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");

            PayHubActivity.isNoChecked = true;

            return;
          }
        }
        else {
          Logger.trace("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");

          PayHubActivity.isNoChecked = false;
          PayHubActivity.this.vBiPay();
        }
      }
    };
    mAliPayProcessor.handler();
  }

  /**
   * Charge amount and pay amount are set to the same value. The order carries the pricing
   * response's chargeInfo, and the chosen Tenpay type is passed as payType.
   */
  private void TenPayCharge(final int payaccount, int amount) {
    ChargeRequest tenPayOrderInfo = new ChargeRequest();
    tenPayOrderInfo.chargeAmount = amount;
    tenPayOrderInfo.payAmount = amount;
    PayProxy.getInstance();
    tenPayOrderInfo.chargeInfo = PayProxy.mPayActivity.getmPricingMessageResponse().chargeInfo;
    tenPayOrderInfo.subject = "充值V币";
    tenPayOrderInfo.payType = payaccount;

    PayProxy.getInstance();
    TenPayHandler mTenPayProcessor = new TenPayHandler(this, PayProxy.mPayActivity, tenPayOrderInfo)
    {
      @Override
      public void onAfterHandler(String resultCode, String transdata)
      {
        if ((!TextUtils.isEmpty(resultCode)) && (!TextUtils.isEmpty(transdata)))
        {
          if (payaccount == 21) {
            Logger.trace("UserChargeHelper", "loadAliChargeView()", "aliapy charge cancle");

            return;
          }Logger.trace("UserChargeHelper", "loadAliChargeView()", "tenpay charge fail");

          if (resultCode.equals("9999"))
          {
            Logger.trace("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");

            PayHubActivity.isNoChecked = true;

            return;
          }
        }
        else if ((!TextUtils.isEmpty(resultCode)) && (TextUtils.isEmpty(transdata)))
        {
          if (resultCode.equals("9999"))
          {
            Logger.trace("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");

            PayHubActivity.isNoChecked = true;

            return;
          }
        }
        else {
          Logger.trace("UserChargeHelper", "loadAliChargeView()", "tenpay charge finish and start query chargeResult");

          PayHubActivity.isNoChecked = false;
          PayHubActivity.this.vBiPay();
        }
      }
    };
    mTenPayProcessor.handler();
  }

  /**
   * The balance is captured before the request so the callback can either deduct from it locally
   * or hand it to freshBalance. The order id comes from the static PayResultQuery.orderId.
   */
  private void vBiPay()
  {
    final int beforBalance = UserInfoManager.getInstance().balance;
    VPayRequest request = new VPayRequest();
    request.setOrderId(PayResultQuery.orderId);
    request.setAppId(this.mPricingMessageResponse.getAppId());
    // sprPos stays -1 until the user picks an entry in the fee dialog. After that, the fee id
    // comes from the fee list index stored in sprFeePos.
    if (this.sprPos == -1)
      request.setFeeId(this.mPayActivity.mFeeinfoSchema.getFeeId());
    else {
      request.setFeeId(((FeeInfo)this.mPayActivity.mPricingMessageResponse.getFeeInfoList().get(this.sprFeePos)).getFeeId());
    }
    // The discounted price uses integer division. For example, mFinalPrice 999 with discount 85
    // gives 84915 / 100 = 849, and the callback deducts this same figure from the balance.
    request.setPrice(this.mPayActivity.mFinalPrice * v_balance_Discount / 100);

    Logger.debug("最终支付的钱：" + this.mPayActivity.mFinalPrice * v_balance_Discount / 100);
    request.build();

    if (STATE == 10001) {
      PayAnalytics.trackGameCenterEvent("cashier_click_vpay", null);
    }

    new PayLauncher().startPayment(this.mPayActivity, this, request, new PayCallback()
    {
      // payResult 0 deducts the discounted price from the captured balance, reports event 1404
      // with "0" and calls paySucc. Result code 318 starts a result query with type 8 on the
      // transaction id. Code 106 asks the cashier to refresh the balance and reports the code. Any
      // other code does nothing here.
      public void PCallBack(Object object)
      {
        VPayResponse response = (VPayResponse)object;
        PayAnalytics.reportCardPay(VPayResponse.transId);

        if (PayHubActivity.STATE == 10001) {
          PayAnalytics.trackGameCenterEvent("pv_vpay_results", response.payResult + "");
        }
        if (response.payResult == 0)
        {
          int current_balance = beforBalance - PayHubActivity.this.mPayActivity.mFinalPrice * PayHubActivity.v_balance_Discount / 100;

          UserInfoManager.getInstance().setBalance(current_balance);

          EventReporter.getInstance(PayHubActivity.this).report(1404, "0");
          PayHubActivity.this.mPayActivity.paySucc();
        }
        else
        {
          if (response.getResultCode() == 318)
          {
            PayResultQuery mPayResultQuery = new PayResultQuery(PayHubActivity.this.mPayActivity);
            String orderId = VPayResponse.transId;
            int finalPrice = PayHubActivity.this.mPayActivity.mFinalPrice;
            mPayResultQuery.queryPayResult(8, orderId);
          }
          else if (response.getResultCode() == 106)
          {
            PayHubActivity.this.mPayActivity.freshBalance(beforBalance);
            EventReporter.getInstance(PayHubActivity.this).report(1404, response.getResultCode()+"");
          }
        }
      }
    });
  }

  /**
   * Results from screens started by the cashier or the charge flows are forwarded to the cashier,
   * which handles them.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    this.mPayActivity.onActivityResult(requestCode, resultCode, data);

    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key. Only the first press, with repeat count 0, opens the exit
    // prompt, and false is returned.
    if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
      showExitTip();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Back from either the title bar or the hardware key ends here. The dialog can be dismissed with
   * back but not by touching outside it.
   */
  private void showExitTip()
  {
    PayAnalytics.trackGameCenterEvent("cashier_click_back", null);
    new MessageConfirmDialog(this).setCancelable(true).setCanceledOnTouchOutside(false).setOnLeftEvent(new MyClickListener()
    {
      @Override
      public void onDlgClick(View v)
      {
        // When isLeadReg is set, leaving counts as success and paySucc runs. Otherwise the exit is
        // reported and mPayActivity is finished with PAY_CANCEL.
        if (PayHubActivity.this.mPayActivity.isLeadReg) {
          PayHubActivity.this.mPayActivity.paySucc();
        }
        else {
          PayAnalytics.trackGameCenterEvent("cashier_click_confirm_exit", null);
          EventReporter.getInstance(PayHubActivity.this).report(1104, "98#0");

          PayHubActivity.this.finish();
          PayHubActivity.this.mPayActivity.finished(PayResult.PAY_CANCEL);
        }
      }
    }).setMessage("确定放弃本次支付?").show();
  }

  /**
   * The cashier is told first, then the Activity is torn down.
   */
  @Override
  protected void onDestroy()
  {
    if (this.mPayActivity != null) {
      this.mPayActivity.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
    // poundage is cleared before recomputing, so any earlier value cannot decide the yilian
    // schema's eligibility if the adapter does not exist yet.
    poundage = 0;
    if (this.mPayActivity != null)
      this.mPayActivity.onResume();
    super.onResume();
    // Re-points the shared cashier at this screen on every resume, not only in onCreate.
    this.mPayActivity.mActivity = this;
    // showMainData must run before the poundage recompute, because setCheckState inside it sets
    // amount_payable, the amount the poundage is computed from.
    showMainData();

    if (this.chargeListAdapter != null) {
      poundage = BaseActivity.getChargeFinalPriceNew(this.amount_payable, this.yilian_payPaytypeSchema.feeRate);
      if (this.paytypeSchemaList.contains(this.yilian_payPaytypeSchema)) {
        this.paytypeSchemaList.remove(this.yilian_payPaytypeSchema);
      }
      if (poundage >= this.mPayActivity.minrechFee) {
        this.paytypeSchemaList.add(this.yilian_payPaytypeSchema);
      }
      this.chargeListAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Like the other lifecycle callbacks below, this forwards to the cashier when one exists, then
   * calls the Activity's own method.
   */
  @Override
  protected void onPause()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
    if (this.mPayActivity != null) {
      this.mPayActivity.onPause();
    }
    super.onPause();
  }

  @Override
  protected void onRestart()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");

    super.onRestart();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");

    if (this.mPayActivity != null) {
      this.mPayActivity.onSaveInstanceState(outState);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
    if (this.mPayActivity != null) {
      this.mPayActivity.onStart();
    }
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
    if (this.mPayActivity != null) {
      this.mPayActivity.onStop();
    }
    super.onStop();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());

    if (this.mPayActivity != null) {
      this.mPayActivity.onConfigurationChanged(newConfig);
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Zero or negative balance hides and unchecks the box and shows the grid. A positive balance
   * below the discounted price checks it and keeps the grid for the shortfall. Enough balance
   * checks it, hides the grid and shows the pay button. Example: a 1000 price at 80 makes 800 the
   * line between the second and third cases.
   */
  private void showCheckBox()
  {
    if (this.v_balance / 100.0F <= 0.0F) {
      setCheckBoxShowState(false);
      setCheckState(false);
      setPayTypeListState(true);
    } else if ((this.v_balance / 100.0F > 0.0F) && (this.v_balance < this.goods_v_price * v_balance_Discount / 100)) {
      setCheckBoxShowState(true);
      setCheckState(true);
      setPayTypeListState(true);
    } else {
      setCheckBoxShowState(true);
      setCheckState(true);
      setPayTypeListState(false);
    }
  }

  /**
   * INVISIBLE keeps the checkbox's space in the layout. handleFeetypePortrait relies on this
   * state, not GONE, to spot a box hidden for lack of balance.
   */
  private void setCheckBoxShowState(boolean state) {
    if (state)
      this.checkbox_is_use_balance.setVisibility(View.VISIBLE);
    else
      this.checkbox_is_use_balance.setVisibility(View.INVISIBLE);
  }

  /**
   * The charge grid with its gray bar and the balance pay button are shown alternately: true shows
   * the grid and gray bar and hides the button; false shows the button and hides the grid and bar.
   */
  private void setPayTypeListState(boolean state)
  {
    if (state) {
      this.gridview_chargelist.setVisibility(View.VISIBLE);
      this.btn_v_bi_pay.setVisibility(View.GONE);
      this.view_gray_bar.setVisibility(View.VISIBLE);
    } else {
      this.gridview_chargelist.setVisibility(View.GONE);
      this.btn_v_bi_pay.setVisibility(View.VISIBLE);
      this.view_gray_bar.setVisibility(View.GONE);
    }
  }

  /**
   * Sets isCheck, the balance and remainder labels, and amount_payable_float. amount_payable is
   * its truncation; for example, 0.8 becomes 0.
   */
  private void setCheckState(boolean isCheck)
  {
    this.isCheck = isCheck;

    // Example: goods_v_price 1000, discount 80 and v_balance 300 give (800 - 300) / 1000 = 0.5.
    // This value becomes amount_payable_float in the partly covered branch.
    float deduction = (float)((this.goods_v_price * v_balance_Discount / 100 - this.v_balance) * 1.0D / 1000.0D);
    if (this.isCheck) {
      this.tv_payhub_use_balance_pay.setTextColor(ResourceHelper.getColor(this, "text_color_black"));
      this.tv_v_bi_balance.setVisibility(View.VISIBLE);
      this.tv_v_bi_unit2.setVisibility(View.VISIBLE);
      this.checkbox_is_use_balance.setBackgroundResource(ResourceHelper.getDrawable(this, "checkbox_if_use_balance_checked"));

      // When the balance covers the discounted price, the remainder shows 0. amount_payable_float
      // is then goods_rmb_price / 100; for example, 500 becomes 5.0.
      if (this.v_balance >= this.goods_v_price * v_balance_Discount / 100) {
        this.tv_v_bi_balance.setText(this.goods_v_price / 100.0F * v_balance_Discount / 100.0F+"");
        this.layout_v_bi_remain.setVisibility(View.GONE);
        this.tv_v_bi_remain.setText("0");
        this.tv_goods_remain.setText("0");

        this.amount_payable_float = (float)(Math.abs(this.goods_rmb_price) * 1.0D / 100.0D);
      } else if ((this.v_balance / 100 >= 0) && (this.v_balance <= this.goods_v_price * v_balance_Discount / 100)) {
        this.tv_v_bi_balance.setText(this.v_balance / 100.0F+"");
        this.layout_v_bi_remain.setVisibility(View.VISIBLE);
        this.tv_v_bi_remain.setText((float)(this.goods_v_price * v_balance_Discount / 100 - this.v_balance) * 1.0D / 100.0D+"");
        this.tv_goods_remain.setText(AmountFormatter.format((float)((this.goods_v_price * v_balance_Discount / 100 - this.v_balance) * 1.0D / 1000.0D), ""));

        this.amount_payable_float = deduction;
      }

    }
    else
    {
      this.tv_payhub_use_balance_pay.setTextColor(ResourceHelper.getColor(this, "text_color_gray"));
      this.tv_v_bi_balance.setVisibility(View.GONE);
      this.tv_v_bi_unit2.setVisibility(View.GONE);
      this.checkbox_is_use_balance.setBackgroundResource(ResourceHelper.getDrawable(this, "checkbox_if_use_balance_normal"));

      // Unchecked, the whole discounted price is the remainder. Example: 1000 at 80 shows 8.0
      // remaining, and amount_payable_float becomes 800 / 1000 = 0.8.
      this.layout_v_bi_remain.setVisibility(View.VISIBLE);
      this.tv_v_bi_remain.setText((float)(this.goods_v_price * v_balance_Discount / 100) * 1.0D / 100.0D+"");
      this.tv_goods_remain.setText(AmountFormatter.format((float)(this.goods_v_price * v_balance_Discount / 100 * 1.0D / 1000.0D), ""));

      this.amount_payable_float = ((float)(this.goods_v_price * v_balance_Discount / 100 * 1.0D / 1000.0D));
    }
    this.amount_payable = ((int)this.amount_payable_float);
  }

  public void showFeeRateDialog(int price, float poundage_rate, PayTypeSchema ptschema) {
    // A negative fee-inclusive price is clamped to 0. The fee shown is that total minus the
    // discounted price; for example, 520 - 500 * 100 / 100 gives 20. The fee line appears only
    // when this result is positive.
    this.mFinalPrice_temp = BaseActivity.getChargeFinalPriceNew(price, poundage_rate);
    if (this.mFinalPrice_temp < 0) this.mFinalPrice_temp = 0;
    int poundage_temp = this.mFinalPrice_temp - this.mPayActivity.mFinalPrice * v_balance_Discount / 100;
    STATE = 10002;
    String temp = "您本次需要支付<Font color=\"#ff6600\">" + AmountFormatter.format(this.mFinalPrice_temp, "") + "</Font>元";
    if (poundage_temp > 0) {
      temp = temp + ",其中手续费: <Font color=\"#ff6600\">" + AmountFormatter.format(poundage_temp, "") + "</Font>元";
    }
    MessageConfirmDialog dialog = new MessageConfirmDialog(this);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setMessage(Html.fromHtml(temp));
    // Confirming charges the fee-inclusive mFinalPrice_temp, not the price the grid passed in. The
    // right-hand button has an empty handler.
    dialog.setOnLeftEvent(new MyClickListener() {
      @Override
      public void onDlgClick(View v) {
        PayHubActivity.this.toCharge(ptschema, PayHubActivity.this.mFinalPrice_temp);
      }
    });
    dialog.setOnRightEvent(new MyClickListener() {
      @Override
      public void onDlgClick(View v) {
      }
    });
    dialog.show();
  }

  /**
   * Static hook that closes the last created screen unless it is already finishing. It does
   * nothing when no screen has been created.
   */
  public static void finishPayHub() {
    if ((instance != null) && (!instance.isFinishing()))
      instance.finish();
  }
}
