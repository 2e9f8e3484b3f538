/*
 * Shows the personal-center screen: the signed-in user's name, their balance with its unit, and a
 * title bar. onCreate runs in a fixed order: layout, title bar, views, then data. initData writes
 * into the TextViews that initView looks up, so it must come last. The balance text comes from the
 * static PayProxy.mPayActivity cashier, which turns UserInfoManager's raw balance into display
 * form and supplies the unit label. The right title-bar button logs an analytics event and opens
 * TradingRecordsActivity; the left one closes this screen.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.analytics.PayAnalytics;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;
import com.lenovo.plat.PayProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AccountCenterActivity extends BaseActivity
{
  private final String TAG = AccountCenterActivity.class.getSimpleName();
  private RelativeLayout title_bar_left_rl;
  private TextView title_bar_left_tv;
  private RelativeLayout title_bar_right_layout;
  private TextView title_bar_right_tv;
  private TextView tv_account_center_amount;
  private TextView tv_account_center_amount_unit;
  private TextView tv_account_center_user_name;

  /**
   * Reads the cashier into a local and also reads the static field directly; both point to the
   * same PayProxy.mPayActivity object.
   */
  private void initData()
  {
    PayProxy.getInstance();
    PayCashier localPayCashier = PayProxy.mPayActivity;
    this.tv_account_center_user_name.setText(UserInfoManager.getInstance().userName);
    TextView localTextView = this.tv_account_center_amount;
    StringBuilder localStringBuilder = new StringBuilder();
    PayProxy.getInstance();
    // The StringBuilder only turns getAibeibi's result into a String for setText.
    localTextView.setText(localStringBuilder.append(PayProxy.mPayActivity.getAibeibi(UserInfoManager.getInstance().balance)).toString());
    this.tv_account_center_amount_unit.setText(localPayCashier.getUnit());
  }

  private void initTitleBar()
  {
    // View ids are resolved by name at runtime through ResourceHelper, so each string here must
    // match an id in layout_account_center.
    this.title_bar_left_rl = ((RelativeLayout)findViewById(ResourceHelper.getId(this, "title_bar_left_rl")));
    this.title_bar_left_tv = ((TextView)findViewById(ResourceHelper.getId(this, "title_bar_left_tv")));
    this.title_bar_right_layout = ((RelativeLayout)findViewById(ResourceHelper.getId(this, "title_bar_right_layout")));
    // The right-hand title area is made visible here because it doubles as the "view transaction
    // records" button.
    this.title_bar_right_layout.setVisibility(View.VISIBLE);
    this.title_bar_right_tv = ((TextView)findViewById(ResourceHelper.getId(this, "title_bar_right_tv")));
    this.title_bar_right_tv.setText("查看交易记录");
    // Back only finishes this activity; BaseActivity.onDestroy then removes it from
    // PayHubActivity's activity list.
    this.title_bar_left_rl.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        AccountCenterActivity.this.finish();
      }
    });
    this.title_bar_right_layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        PayAnalytics.trackGameCenterEvent("userCenter_click_TransactionRecords", null);
        Intent localIntent = new Intent();
        localIntent.setClass(AccountCenterActivity.this, TradingRecordsActivity.class);
        AccountCenterActivity.this.startActivity(localIntent);
      }
    });
    this.title_bar_left_tv.setText("个人中心");
  }

  private void initView()
  {
    this.tv_account_center_user_name = ((TextView)findViewById(ResourceHelper.getId(this, "tv_account_center_user_name")));
    this.tv_account_center_amount = ((TextView)findViewById(ResourceHelper.getId(this, "tv_account_center_amount")));
    this.tv_account_center_amount_unit = ((TextView)findViewById(ResourceHelper.getId(this, "tv_account_center_amount_unit")));
    // The scroll view and both linear layouts are set to plain white in code, so the layout file's
    // backgrounds do not decide their colour.
    ScrollView localScrollView = (ScrollView)findViewById(ResourceHelper.getId(this, "sv_account_center"));
    LinearLayout localLinearLayout1 = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_account_center"));
    LinearLayout localLinearLayout2 = (LinearLayout)findViewById(ResourceHelper.getId(this, "ll_account_center2"));
    localScrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    localLinearLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
    localLinearLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
  }

  /**
   * Downloads the image at the given URL and decodes it into a Bitmap. It returns null in three
   * cases: the string is not a valid URL, the connection or read throws IOException, or
   * BitmapFactory cannot decode the bytes. The call blocks until the whole stream has been read.
   */
  public Bitmap returnBitMap(String paramString)
  {
    URL localURL = null;
    Bitmap localBitmap = null;
    try
    {
      localURL = new URL(paramString);
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
    }
    // A malformed URL is only logged by the catch above, so this check stops openConnection from
    // being called on null.
    if (localURL == null)
      return null;
    try
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      localHttpURLConnection.setDoInput(true);
      localHttpURLConnection.connect();
      InputStream localInputStream = localHttpURLConnection.getInputStream();
      localBitmap = BitmapFactory.decodeStream(localInputStream);
      // The stream is closed only on success; if decoding or reading throws, control jumps to the
      // catch without closing it.
      localInputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localBitmap;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(ResourceHelper.getLayout(this, "layout_account_center"));
    initTitleBar();
    initView();
    initData();
  }
}
