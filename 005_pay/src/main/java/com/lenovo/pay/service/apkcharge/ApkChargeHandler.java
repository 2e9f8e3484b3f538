/*
 * Decides how a cashier payment continues through the installed account app. The update settings
 * come from PayService's cached config or from a checkUpdate request, whose PayResponseHandler
 * fills the same fields. checkApkEnvironment then pays, asks the app to sign in, opens a web page
 * or shows an update dialog. startPay sends an encrypt-key request with an OrderResponseCallback;
 * on success that callback sets stEncryptKey and calls launchChargeActivity, which starts the
 * app's charge screen. parseBalance stores a returned balance and posts BalanceCheckTask to the UI
 * thread. The version fields and apkType are shared with PayResponseHandler and
 * ShowUpdateDialogAction.
 */
package com.lenovo.pay.service.apkcharge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.apkupdate.ApkLoginChecker;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.request.AppIdRequest;
import com.lenovo.pay.service.message.request.AuthRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ApkChargeHandler {
  /**
   * Cashier controller; its activity field is the Context for every toast, dialog, intent and
   * resource lookup in this package.
   */
  final PayController activity;
  /**
   * Set by showUpdateTip to 0 or 1 depending on which signature check passes, then passed to
   * ApkDownloader by ShowUpdateDialogAction. It keeps its previous value when neither check
   * passes.
   */
  int apkType = 0;
  /**
   * This flag and the three fields below are filled from the cached config or by
   * PayResponseHandler, and they must be set before checkApkEnvironment reads them.
   */
  boolean apkNeedUpdate = false;
  long apkVersionCode;
  long apkUpdateVersionCode;
  String apkUrl;
  /**
   * Sign from the encrypt-key response. It is cleared at each startPay and sent as stEncrptKey in
   * the charge JSON.
   */
  String stEncryptKey;

  public ApkChargeHandler(final PayController controller) {
    activity = controller;
  }

  /**
   * With a cached config no request is made. Otherwise checkUpdate runs and PayResponseHandler
   * copies the reply into the same fields and calls checkApkEnvironment, so both paths end in the
   * same check.
   */
  public final void loadAccountInfo() {
    if (PayService.getCachedConfig() != null) {
      apkVersionCode = PayService.getCachedConfig().getBaseVersionCode();
      apkUpdateVersionCode = PayService.getCachedConfig().getUpdateVersionCode();
      apkUrl = PayService.getCachedConfig().getDownLoadUrl();
      apkNeedUpdate = PayService.getCachedConfig().isForcedUpdate();
      checkApkEnvironment();
      return;
    }
    final AppIdRequest appIdRequest = new AppIdRequest();
    // A resource id, not text; it is handed to PayResponseHandler as its progress message.
    final int loadingMessage =
        ResourceProxy.getString(activity.activity, "com_lenovo_pay_get_login_info_text");
    PayService.getInstance().checkUpdate(activity.activity, appIdRequest,
        new PayResponseHandler(this, activity.activity, loadingMessage));
  }

  /**
   * Not installed gives the update tip. If the app is installed but neither signature check
   * passes, the web page opens. If the first signature passes with no update needed, or the second
   * passes and isZukApkCanPay is true, payment goes on. Every other installed case gives the
   * update tip.
   */
  final void checkApkEnvironment() {
    if (ToolUtils.isApkInstall(activity.activity)) {
      if (!ToolUtils.isSignatureOK(activity.activity)
          && !ToolUtils.isZukSignatureOK(activity.activity)) {
        openVbSite();
      } else if ((ToolUtils.isSignatureOK(activity.activity)
          && !ToolUtils.isApkUpdate(activity.activity, apkVersionCode,
              apkUpdateVersionCode, apkNeedUpdate))
          || (ToolUtils.isZukSignatureOK(activity.activity) && ToolUtils
              .isZukApkCanPay(activity.activity))) {
        final String accountName = ToolUtils.getApkAccount(activity.activity);
        // The app has no account, so ApkLoginChecker asks it to sign in. ApkLoginResultListener
        // calls startPay only on login status 1.
        if (TextUtils.isEmpty(accountName)) {
          ApkLoginChecker.getInstance(activity.activity).setContext(activity.activity);
          final IApkLoginResultCallback callback = new ApkLoginResultListener(this);
          ApkLoginChecker.getInstance(activity.activity).checkLogin(true, callback);
        } else {
          startPay();
        }
      } else {
        showUpdateTip();
      }
    } else {
      showUpdateTip();
    }
  }

  /**
   * The dialog cannot be cancelled; its only button starts the download through
   * ShowUpdateDialogAction. With neither signature passing, the default text is kept and apkType
   * is unchanged.
   */
  private void showUpdateTip() {
    String tipText = activity.activity.getResources().getString(
        ResourceProxy.getString(activity.activity, "com_lenovo_pay_update_tip_text"));
    if (ToolUtils.isSignatureOK(activity.activity)) {
      apkType = 0;
      tipText = activity.activity.getResources().getString(
          ResourceProxy.getString(activity.activity, "com_lenovo_pay_update_tip_text"));
    } else if (ToolUtils.isZukSignatureOK(activity.activity)) {
      apkType = 1;
      tipText = activity.activity.getResources().getString(
          ResourceProxy.getString(activity.activity, "com_lenovo_pay_zuk_update_tip_text"));
    }
    new UpdateDialog(activity.activity).setTitle(
        activity.activity.getResources().getString(
            ResourceProxy.getString(activity.activity, "com_lenovo_pay_update_title_text")))
        .setMessage(tipText)
        .setCloseText(activity.activity.getResources().getString(
            ResourceProxy.getString(activity.activity, "com_lenovo_pay_update_btn_text")))
        .setNotCancelable().setNotCanceledOnTouchOutside()
        .setCloseListener(new ShowUpdateDialogAction(this)).show();
  }

  final void startPay() {
    // When the account is not online, a toast and a quick login follow. StDataAuthListener calls
    // startPay again on the UI thread after a sign-in, so the method is re-entered rather than
    // resumed.
    if (LenovoIDApi.getStatus(activity.activity) != LOGIN_STATUS.ONLINE) {
      Toast.makeText(activity.activity,
          ResourceProxy.getString(activity.activity, "com_lenovo_pay_error_account_expired_text"),
          Toast.LENGTH_SHORT).show();
      LenovoIDApi.getStDataByQuickLogin(activity.activity, "cashier.example",
          new StDataAuthListener(this), true, null);
      return;
    }
    // Cleared so that a key from an earlier attempt is never sent. OrderResponseCallback sets the
    // new key before launchChargeActivity reads it.
    stEncryptKey = "";
    final AuthRequest authRequest = new AuthRequest();
    authRequest.setAppId(activity.getAppId());
    // The auth name is the st currently held in PayInfo, which a quick login refreshes.
    authRequest.setAuthName(PayInfo.getInstance().st);
    final PayRequestLauncher launcher = new PayRequestLauncher();
    final OrderResponseCallback orderCallback = new OrderResponseCallback(this);
    final int loadingMessage =
        ResourceProxy.getString(activity.activity, "com_lenovo_pay_paying_text");
    AnalyticsReporter.reportError("mobile_pay", "req", null);
    // What follows happens in EncryptKeyTask and orderCallback, which receive the launcher and the
    // controller.
    PayService.getInstance().reportPressure(activity.activity, authRequest,
        new EncryptKeyTask(launcher, activity.activity, loadingMessage, orderCallback,
            activity, activity.activity));
  }

  /**
   * Opens the account app's charge screen when the balance is too low.
   * Returns 0 when it was started, 1 when no charge is needed, 2 when starting it failed
   * and -1 when there is no app id.
   */
  final int launchChargeActivity() {
    int result = -1;
    if (TextUtils.isEmpty(activity.getAppId())) {
      return result;
    }
    // Example: fee 100 and balance 30 give needCharge 70. When the cash balance is used, it is
    // also taken off, so with 20 it gives 50.
    int needCharge =
        activity.calcItemAmount(activity.selectedItem) - PayInfo.getInstance().balance;
    if (activity.isCashBalanceUsed()) {
      needCharge =
          activity.calcItemAmount(activity.selectedItem) - PayInfo.getInstance().balance
              - PayInfo.getInstance().cashBalance;
    }
    // At zero or below, the balance already covers the fee. Result 1 makes OrderResponseCallback
    // pay at once.
    if (needCharge > 0) {
      try {
        final JSONObject json = new JSONObject();
        json.put("appId", activity.getAppId());
        json.put("appKey", activity.getCpPrivateKey());
        if (!TextUtils.isEmpty(activity.getChannel())) {
          // With a channel the order id becomes exOrderNo@@channel; for example, order A1 on
          // channel c2 gives A1@@c2.
          json.put("cpOrderID", activity.getExOrderNo() + "@@" + activity.getChannel());
        } else {
          json.put("cpOrderID", activity.getExOrderNo());
        }
        json.put("st", PayInfo.getInstance().st);
        json.put("stEncrptKey", stEncryptKey);
        // fee is the full item amount, not needCharge. balance below is sent without cashBalance,
        // even when the cash balance was used.
        json.put("fee", activity.calcItemAmount(activity.selectedItem));
        json.put("needCharge", needCharge);
        json.put("balance", PayInfo.getInstance().balance);
        json.put("accountName", PayInfo.getInstance().userId);
        json.put("orderDesc", activity.getWareName());
        final String chargeParams = json.toString();
        try {
          AnalyticsReporter.reportEvent("show_apk_charge_view");
          // The intent is limited to the account app's package. If nothing handles it, the start
          // throws and the result becomes 2.
          final Intent intent = new Intent("com.lenovo.lsf.account.VB_TYPE_CHOOSE");
          intent.setPackage("com.lenovo.lsf");
          intent.putExtra("charge_params", chargeParams);
          intent.putExtra("charge_from_game_sdk_new", true);
          intent.putExtra("current_account", LenovoIDApi.getUserName(activity.activity));
          activity.activity.startActivityForResult(intent, 3);
          result = 0;
          Log.i("paysdk", "start charging activity.");
        } catch (Exception e) {
          AnalyticsReporter.reportEvent("show_apk_charge_view_failed");
          result = 2;
          Log.i("paysdk", "start charging activity failed.");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      result = 1;
    }
    return result;
  }

  /**
   * Called when neither signature passes, and from the low-version dialog through
   * OpenVbSiteAction.
   */
  final void openVbSite() {
    final Uri uri = Uri.parse("https://vb.example");
    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.activity.startActivity(intent);
  }

  /**
   * Expects a JSON object with an integer balance. An empty string does nothing, and a malformed
   * body or a missing key is only printed, leaving the balance unchanged.
   */
  public final void parseBalance(final String json) {
    if (!TextUtils.isEmpty(json)) {
      try {
        final JSONObject jo = (JSONObject) new JSONTokener(json).nextValue();
        final int balanceAmount = jo.getInt("balance");
        PayInfo.getInstance().setBalance(balanceAmount);
        // setBalance runs first so that BalanceCheckTask sees the new value; the task touches the
        // UI, so it is posted to the UI thread.
        activity.activity.runOnUiThread(new BalanceCheckTask(this));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
