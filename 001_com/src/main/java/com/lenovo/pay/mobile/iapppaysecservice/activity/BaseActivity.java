/*
 * Provides the base Activity for the payment screens. onCreate hides the title bar, picks
 * landscape or portrait from the "mycfg" preferences, and adds the activity to the static
 * PayHubActivity.listActivity. onDestroy removes it again. finishToPayHub and finishAllActivity
 * use that shared list to close every registered screen at once. The class also holds static fee
 * arithmetic, with rates given in percent, and helpers for tips dialogs and toasts.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Window;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.Iterator;

public class BaseActivity extends Activity
{
  /**
   * Holds the orientation chosen in onCreate; subclasses such as ChargeActivity read it to decide
   * their layout.
   */
  private boolean isHorizontal = true;

  /**
   * Deducts the fee from the price. For example, 10 at 5% loses 1 (the minimum fee) and returns 9.
   */
  public static int getChargeFinalPrice(int paramInt, float paramFloat)
  {
    return paramInt - getChargeRatePrice(paramInt, paramFloat);
  }

  /**
   * Grosses the price up so that the amount left after taking feeRate percent is at least the
   * original. For example, 100 at 5% gives 100 / 0.95 = 105.26, rounded up to 106. A rate of zero
   * or less returns the price unchanged.
   */
  public static int getChargeFinalPriceNew(int paramInt, float paramFloat)
  {
    Logger.debug("originalPrice:" + paramInt);
    Logger.debug("feeRate" + paramFloat);
    if (paramFloat <= 0.0D)
      return paramInt;
    float f = paramInt / (1.0F - paramFloat / 100.0F);
    Logger.debug("price" + f);
    // A positive rate never yields a charge below 1. For example, a price of 0 at 5% computes 0,
    // which becomes 1.
    if ((f < 1.0F) && (paramFloat > 0.0D))
      f = 1.0F;
    Logger.debug("price" + Math.ceil(f));
    return (int)Math.ceil(f);
  }

  public static int getChargeRatePrice(int paramInt, float paramFloat)
  {
    if (paramFloat == 0.0D)
      return 0;
    // The int cast truncates: 199 at 5% is 9.95, so the fee is 9.
    int i = (int)(paramInt * paramFloat / 100.0F);
    // a positive rate always costs at least 1
    if ((i <= 0) && (paramFloat > 0.0D))
      i = 1;
    return i;
  }

  public void finishAllActivity()
  {
    finishToPayHub();
    PayHubActivity.finishPayHub();
  }

  /**
   * Finishes every still-running activity in the shared list and clears
   * PayHubActivity.isNoChecked. PayHubActivity itself is closed separately by finishAllActivity.
   */
  public void finishToPayHub()
  {
    if (PayHubActivity.listActivity != null)
    {
      Iterator localIterator = PayHubActivity.listActivity.iterator();
      while (localIterator.hasNext())
      {
        Activity localActivity = (Activity)localIterator.next();
        if ((localActivity != null) && (!localActivity.isFinishing()))
          localActivity.finish();
      }
    }
    PayHubActivity.isNoChecked = false;
  }

  public boolean isHorizontal()
  {
    return this.isHorizontal;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // It must be requested before subclasses call setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A missing "mykey" reads as 0, so landscape is the default.
    if (getSharedPreferences("mycfg", MODE_PRIVATE).getInt("mykey", 0) == 0)
    {
      this.isHorizontal = true;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    else
    {
      this.isHorizontal = false;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // Registration in the shared list only happens while the list exists; onDestroy makes the same
    // null check before removing.
    if (PayHubActivity.listActivity != null)
      PayHubActivity.listActivity.add(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (PayHubActivity.listActivity != null)
      PayHubActivity.listActivity.remove(this);
  }

  /**
   * Both overloads build a dialog that neither the back key nor an outside tap can dismiss, so the
   * listener's sure action is the only way out.
   */
  public void showTipsDialog(Spanned paramSpanned, MyClickListener paramMyClickListener)
  {
    new MessageTipsDialog(this).setOnSureEvent(paramMyClickListener).setCancelable(false).setCanceledOnTouchOutside(false).setMessage(paramSpanned).show();
  }

  public void showTipsDialog(String paramString, MyClickListener paramMyClickListener)
  {
    new MessageTipsDialog(this).setOnSureEvent(paramMyClickListener).setCancelable(false).setCanceledOnTouchOutside(false).setMessage(paramString).show();
  }

  public void showToast(String paramString)
  {
    Toast.makeText(this, paramString, Toast.LENGTH_SHORT).show();
  }
}
