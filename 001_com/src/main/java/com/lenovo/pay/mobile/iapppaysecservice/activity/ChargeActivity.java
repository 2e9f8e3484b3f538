/*
 * Shows the choice of top-up methods. It reads the charge list that the static
 * PayProxy.mPayActivity cashier already holds and filters it into PayTypeSchema entries. It then
 * groups those entries into rows sized for the current orientation and hands the rows to
 * ChargeSelectAdapter for the list view. getChargeTypeList writes running totals back into the
 * shared cashier and appends to the paytypeSchemaList field. For that reason initViews calls it
 * before the grouping.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.analytics.PayAnalytics;
import com.lenovo.pay.mobile.protocol.schema.ChargeItem;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.iapppaysecservice.activity.adapter.ChargeSelectAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;
import com.lenovo.plat.PayProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChargeActivity extends BaseActivity
{
  RelativeLayout title_bar_left_rl;
  TextView title_bar_left_tv;
  /**
   * Filled only by getChargeTypeList; it stays empty if the cashier is missing or has no charges.
   */
  ArrayList paytypeSchemaList = new ArrayList();

  // groups the items into rows of three (landscape) or two (portrait)
  private List initData(boolean paramBoolean, List paramList)
  {
    ArrayList localArrayList = new ArrayList();
    if (paramList.size() > 0)
    {
      if (paramBoolean)
      {
        // Using <= can produce one extra, empty row; the size check below drops it. For example,
        // with 6 items landscape builds rows [0-2], [3-5] and an empty third row that is
        // discarded, while 7 items give [0-2], [3-5], [6].
        for (int i = 0; i <= paramList.size() / 3; i++)
        {
          ArrayList localArrayList1 = new ArrayList();
          for (int j = 0; j < 3; j++)
          {
            int m = 3 * i + j;
            if (m < paramList.size())
              localArrayList1.add(paramList.get(m));
          }
          if (localArrayList1.size() > 0)
            localArrayList.add(localArrayList1);
        }
      }
      else
      {
        for (int k = 0; k <= paramList.size() / 2; k++)
        {
          ArrayList localArrayList2 = new ArrayList();
          for (int l = 0; l < 2; l++)
          {
            int n = 2 * k + l;
            if (n < paramList.size())
              localArrayList2.add(paramList.get(n));
          }
          if (localArrayList2.size() > 0)
            localArrayList.add(localArrayList2);
        }
      }
    }
    return localArrayList;
  }

  private void initTitleBar()
  {
    this.title_bar_left_rl = ((RelativeLayout)findViewById(ResourceHelper.getId(this, "title_bar_left_rl")));
    this.title_bar_left_tv = ((TextView)findViewById(ResourceHelper.getId(this, "title_bar_left_tv")));
    this.title_bar_left_tv.setText("选择充值方式");
    this.title_bar_left_rl.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        PayAnalytics.trackGameCenterEvent("recharge_click_back", null);
        ChargeActivity.this.finish();
      }
    });
  }

  private void initViews()
  {
    getChargeTypeList();
    Object localObject = new ArrayList();
    // The grouped result is a list of lists, each inner list being one adapter row.
    List localList = initData(isHorizontal(), this.paytypeSchemaList);
    localObject = new ChargeSelectAdapter(this, localList, isHorizontal());
    ListView localListView = (ListView)findViewById(ResourceHelper.getId(this, "listview"));
    localListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    localListView.setAdapter((ListAdapter)localObject);
  }

  private void getChargeTypeList()
  {
    PayCashier localPayCashier = PayProxy.mPayActivity;
    if (localPayCashier == null)
    {
      // Without a cashier all payment screens are closed. initViews still goes on to build an
      // adapter, which then receives an empty list.
      finishAllActivity();
      return;
    }
    // The totals live on the shared cashier and are reset here so that each build of the list
    // starts its deduplication afresh.
    localPayCashier.alipaychargetypetotal = 0;
    localPayCashier.tenpaychargetypetotal = 0;
    if ((localPayCashier.mGetChargeListMsgResponse != null) && (localPayCashier.mGetChargeListMsgResponse.total > 0))
    {
      Iterator localIterator = localPayCashier.mGetChargeListMsgResponse.chargeList.iterator();
      while (localIterator.hasNext())
      {
        ChargeItem localChargeItem = (ChargeItem)localIterator.next();
        try
        {
          int i = localChargeItem.chargeType;
          if (!PayTypeSchema.isSupported(i))
            continue;
          // only the first Alipay (1 or 20) and the first Tenpay (9 or 21) entry is listed
          if ((localChargeItem.chargeType == 1) || (localChargeItem.chargeType == 20))
          {
            // The running sum equals 1 or 20 only for the first Alipay item. For example, 1 then
            // 20 sums to 21, so the second item is skipped; a repeated 1 sums to 2 and is skipped
            // as well.
            localPayCashier.alipaychargetypetotal += localChargeItem.getChargeType();
            if ((localPayCashier.alipaychargetypetotal != 1) && (localPayCashier.alipaychargetypetotal != 20))
              continue;
          }
          if ((localChargeItem.getChargeType() == 9) || (localChargeItem.getChargeType() == 21))
          {
            // This uses the same sum test as Alipay: 9 then 21 gives 30, so only the first Tenpay
            // item is kept.
            localPayCashier.tenpaychargetypetotal += localChargeItem.getChargeType();
            if ((localPayCashier.tenpaychargetypetotal != 9) && (localPayCashier.tenpaychargetypetotal != 21))
              continue;
          }
          // Charge type 12 is never listed, even when PayTypeSchema reports it as supported.
          if (localChargeItem.getChargeType() == 12)
            continue;
          String str = localChargeItem.name;
          PayTypeSchema localPayTypeSchema = new PayTypeSchema();
          localPayTypeSchema.payType = i;
          // If the rate string does not parse, the exception is caught below. The item is then
          // logged and left out, and the loop goes on.
          localPayTypeSchema.feeRate = Float.parseFloat(localChargeItem.rate);
          localPayTypeSchema.name = (str + "充值");
          localPayTypeSchema.extra = localChargeItem.extra;
          this.paytypeSchemaList.add(localPayTypeSchema);
          Logger.log("UserChargeHelper", "getChargeTypeList()", "support charge type = " + str);
        }
        catch (Exception localException)
        {
          Logger.error(localException.toString());
        }
      }
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(ResourceHelper.getLayout(this, "layout_charge"));
    initTitleBar();
    initViews();
    PayAnalytics.reportVPay01(this);
    PayAnalytics.trackGameCenterEvent("show_recharge_view", null);
  }
}
