/*
 * Drives a top-up through an installed account app or an account plugin when the selected item
 * costs more than the user's balance. loadLoginInfo and loadPluginInfo read version data from the
 * cached or freshly requested update response. Then checkApkState or checkPluginState chooses
 * between a download page, an update or download dialog, a permission or login step, and payment.
 * Payment first fetches an encryption key, and its callback stores encryptKey and calls
 * chargeViaApk or chargeViaPlugin, which build the charge JSON and start the external activity.
 * State is shared through the host PayController and the PayInfo singleton.
 */
package com.lenovo.pay.service.apkcharge;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.update.ApkLoginChecker;
import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.mobile.dialog.ConfirmDialog;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.request.QueryEncryptKeyRequest;
import com.lenovo.pay.service.message.request.SdkUpdateRequest;
import com.lenovo.pay.stats.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ApkChargeManager {

	/**
	 * Supplies the activity, the app and order data, the selected item, and the pay(true) fallback
	 * used when no top-up is needed.
	 */
	PayController host;
	/**
	 * Filled by the key-request callbacks just before chargeViaApk or chargeViaPlugin sends it as
	 * stEncrptKey, and reset to empty whenever a new key request starts.
	 */
	String encryptKey;
	/**
	 * Set to 0 or 1 by showUpdateTip, depending on which signature check passes; the download
	 * actions read it.
	 */
	int updateType;
	ComponentName component;

	/**
	 * Until an update response is read, updateType is 0 and forceUpdate is false, so update checks
	 * run as non-forced.
	 */
	public ApkChargeManager(PayController payPanel) {
		updateType = 0;
		host = payPanel;
		forceUpdate = false;
	}

	/**
	 * Reads the integer "balance" from JSON object text: for example, {"balance":300} stores 300
	 * in PayInfo and then posts BalanceUpdateAction to the UI thread. Empty or null input returns
	 * at once, and a missing or non-integer field is logged while the stored balance is kept.
	 */
	public final void parseBalance(String s) {
		if (TextUtils.isEmpty(s)) return;
		JSONObject jsonobject;
		int balance;
		try {
			jsonobject = (JSONObject) (new JSONTokener(s)).nextValue();
			balance = jsonobject.getInt("balance");
			PayInfo.getInstance().setBalance(balance);
			host.activity.runOnUiThread(new BalanceUpdateAction(this));
		} catch (JSONException e) {
			jsonobject = null;
			e.printStackTrace();
		}
		return;
	}

	public final void loadLoginInfo() {
		// Uses the cached update response when one exists. Otherwise it requests one and hands the
		// reply to SdkUpdateResponseHandler.
		if (ServiceManager.getSdkUpdateResponse() != null) {
			// All update fields are copied before checkApkState runs, because it reads them.
			apkVersionCode = ServiceManager.getSdkUpdateResponse().getApkVersionCode();
			apkTimestamp = ServiceManager.getSdkUpdateResponse().getApkTimestamp();
			apkDate = ServiceManager.getSdkUpdateResponse().getApkDate();
			downloadUrl = ServiceManager.getSdkUpdateResponse().getDownloadUrl();
			forceUpdate = ServiceManager.getSdkUpdateResponse().isForceUpdate();
			checkApkState();
		} else {
			SdkUpdateRequest request = new SdkUpdateRequest();
			int i = ResourceProxy.getString(host.activity,
					"com_lenovo_pay_get_login_info_text");
			ServiceManager.getInstance().requestSdkUpdate(host.activity, request,
					new SdkUpdateResponseHandler(this, host.activity, i));
		}
	}

	/**
	 * Copied from the update response. The version fields are compared with the installed app or
	 * plugin, and downloadUrl and apkTimestamp are passed to PluginDownloader.
	 */
	long apkVersionCode;
	long apkTimestamp;
	long apkDate;
	String downloadUrl;
	boolean forceUpdate;

	/**
	 * Chooses the next step from install and signature state. If the app is not installed, the
	 * update tip is shown. If it is installed but no signature check passes, the download page
	 * opens. Otherwise the update tip appears only when three conditions hold: the first signature
	 * fails or isApkUpdate reports an update, the third fails or isZukApkCanPay is false, and the
	 * new signature fails. For example, a first-signature install with no pending update skips the
	 * tip and moves on to permission and login.
	 */
	final void checkApkState() {
		if (ToolUtils.isApkInstall(host.activity)) {
			if (!ToolUtils.isSignatureOK(host.activity)
					&& !ToolUtils.isNewSignatureOK(host.activity)
					&& !ToolUtils.isZukSignatureOK(host.activity)) {
				openDownloadPage();
			} else {
				if ((!ToolUtils.isSignatureOK(host.activity) || ToolUtils
						.isApkUpdate(host.activity, apkVersionCode,
								apkTimestamp, apkDate, forceUpdate))
						&& (!ToolUtils.isZukSignatureOK(host.activity) || !ToolUtils
								.isZukApkCanPay(host.activity))
						&& !ToolUtils.isNewSignatureOK(host.activity)) {
					showUpdateTip();
				} else {
					// When the third signature passes but permission check 111 fails, a confirm
					// dialog is shown and the flow stops here; its listeners decide what happens
					// next.
					if (ToolUtils.isZukSignatureOK(host.activity)
							&& !ToolUtils.checkAccountStatePermission(
									host.activity, 111)) {
						DialogClickListener dialoglistener = new PermissionSettingsAction(
								this);
						DialogClickListener dialoglistener1 = new PermissionTipAction(
								this);
						String content = host.activity.getResources()
								.getString(
										ResourceProxy
												.getString(host.activity,
														"com_lenovo_pay_account_permission_tip"));
						ConfirmDialog tipsdialog = new ConfirmDialog(
								host.activity);
						tipsdialog.setMessage(content)
								.setConfirmListener(dialoglistener)
								.setCancelListener(dialoglistener1).show();
						return;
					}
					// With no account in the app, ApkLoginChecker is given the activity before
					// checkLogin, and LoginResultHandler continues the flow; with an account,
					// charging starts at once.
					if (TextUtils.isEmpty(ToolUtils
							.getApkAccount(host.activity))) {
						ApkLoginChecker.getInstance(host.activity).setContext(
								host.activity);
						ApkLoginChecker.getInstance(host.activity).checkLogin(
								true, new LoginResultHandler(this));
					} else {
						startAccountCharge();
					}
				}
			}
		} else {
			showUpdateTip();
		}
	}

	/**
	 * Picks the message and updateType from the signatures: the first signature gives the default
	 * text and type 0, and the third gives its own text and type 1. If neither passes, the default
	 * text and the previous updateType are kept. setHowToDownload(true) is passed only when the
	 * device is off Wi-Fi.
	 */
	private void showUpdateTip() {
		String s = null;
		s = host.activity.getResources()
				.getString(
						ResourceProxy.getString(host.activity,
								"com_lenovo_pay_update_tip_text"));
		if (ToolUtils.isSignatureOK(host.activity)) {
			updateType = 0;
			s = host.activity.getResources()
					.getString(
							ResourceProxy.getString(host.activity,
									"com_lenovo_pay_update_tip_text"));
		} else if (ToolUtils.isZukSignatureOK(host.activity)) {
			updateType = 1;
			s = host.activity.getResources()
					.getString(
							ResourceProxy.getString(host.activity,
									"com_lenovo_pay_zuk_update_tip_text"));
		}

		boolean isHowToDownload = false;
		if (!ToolUtils.isWifi(host.activity))
			isHowToDownload = true;

		UpdateDialog updatedialog = new UpdateDialog(host.activity);
		updatedialog
				.setTitle(host.activity.getResources()
						.getString(
								ResourceProxy.getString(host.activity,
										"com_lenovo_pay_update_title_text")))
				.setMessage(s)
				.setButtonText(host.activity
						.getResources()
						.getString(
								ResourceProxy.getString(host.activity,
										"com_lenovo_pay_update_btn_text")))
				.setHowToDownload(isHowToDownload).create()
				.setOnConfirmListener(new PayRequestAction(this)).show();
	}

	/**
	 * Requires an online account. If the account is not online, it shows an expiry toast (the
	 * resource id goes to Toast directly) and retries through quick login with AuthListener. If it
	 * is online, it requests a key for the app id and st, and ChargeResultCallback then calls
	 * chargeViaApk.
	 */
	final void startAccountCharge() {
		if (LenovoIDApi.getStatus(host.activity) != LOGIN_STATUS.ONLINE) {
			Toast.makeText(
					host.activity,
					ResourceProxy
							.getString(host.activity,
									"com_lenovo_pay_error_account_expired_text"),
					Toast.LENGTH_SHORT).show();
			LenovoIDApi.getStDataByQuickLogin(host.activity,
					"cashier.example", new AuthListener(this), true, null);
		} else {
			// Cleared so that no key from an earlier attempt remains in the field while the new
			// request is pending.
			encryptKey = "";
			QueryEncryptKeyRequest keyRequest = new QueryEncryptKeyRequest();
			keyRequest.setAppId(host.getAppId());
			keyRequest.setSt(PayInfo.getInstance().st);
			PaymentStarter paymentStarter = new PaymentStarter();
			paymentStarter.startQuickPayment(host, host.activity, keyRequest,
					new ChargeResultCallback(this));
		}
	}

	/**
	 * Returns -1 when the app id is empty or the JSON cannot be built, 1 when no top-up is needed,
	 * 0 when the charge activity was started, and 2 when starting it threw.
	 */
	final int chargeViaApk() {
		int i = -1;
		if (!TextUtils.isEmpty(host.getAppId())) {
			// The shortfall is fee minus balance, also minus cashBalance when the host uses cash
			// balance. With fee 500, balance 300 and cashBalance 100, that gives 100 with cash
			// balance used and 200 without. Fee 300 with balance 300 gives 0, so the result is 1.
			int j = host.calcItemAmount(host.selectedItem)
					- PayInfo.getInstance().balance;
			if (host.isCashBalanceUsed()) {
				j = (host.calcItemAmount(host.selectedItem)
						- PayInfo.getInstance().balance - PayInfo
						.getInstance().cashBalance);
			}
			if (j > 0) {
				try {
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("appId", host.getAppId());
					jsonobject.put("appKey", host.getCpPrivateKey());
					// With a channel, the order id becomes exOrderNo@@channel (for example, A1 and
					// c7 give A1@@c7); without one, it is the order number alone.
					if (!TextUtils.isEmpty(host.getChannel())) {
						jsonobject.put("cpOrderID",
								(new StringBuilder())
										.append(host.getExOrderNo())
										.append("@@").append(host.getChannel())
										.toString());
					} else {
						jsonobject.put("cpOrderID", host.getExOrderNo());
					}
					jsonobject.put("st", PayInfo.getInstance().st);
					jsonobject.put("stEncrptKey", encryptKey);
					// fee carries the full item price, while needCharge carries only the shortfall
					// computed above.
					jsonobject.put("fee", host.calcItemAmount(host.selectedItem));
					jsonobject.put("needCharge", j);
					jsonobject.put("balance",
							PayInfo.getInstance().balance);
					jsonobject.put("accountName",
							PayInfo.getInstance().accountName);
					jsonobject.put("orderDesc", host.getWareName());
					String s = jsonobject.toString();
					try {
						AnalyticsHelper.trackAction("show_apk_charge_view");
						Intent intent;
						// The action and package are fixed here, whereas chargeViaPlugin reads
						// them from LsfConfig.
						intent = new Intent("com.lenovo.lsf.account.VB_TYPE_CHOOSE");
						intent.setPackage("com.lenovo.lsf");
						intent.putExtra("charge_params", s);
						intent.putExtra("charge_from_game_sdk_new", true);
						intent.putExtra("current_account",
								LenovoIDApi.getUserName(host.activity));
						// The reply comes back to the activity with request code 3.
						host.activity.startActivityForResult(intent, 3);
						i = 0;
						Log.i("paysdk", "start charging activity."
								+ "com.lenovo.lsf");
					} catch (Exception exception) {
						AnalyticsHelper
								.trackAction("show_apk_charge_view_failed");
						i = 2;
						Log.i("paysdk",
								(new StringBuilder())
										.append("start charging activity failed.e=")
										.append(exception.toString())
										.toString());
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			} else {
				i = 1;
			}
		}
		return i;
	}

	/**
	 * Opens a fixed web page through ACTION_VIEW. It is used when no signature check passes and by
	 * the version-warning dialogs.
	 */
	final void openDownloadPage() {
		Uri uri = Uri.parse("https://wallet.example");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		host.activity.startActivity(intent);
	}

	// for Account Plugin
	public final void loadPluginInfo() {
		// Works like loadLoginInfo but does not read apkDate. On a cache miss, PluginUpdateResponseHandler
		// stores the response and calls checkPluginState.
		if (ServiceManager.getSdkUpdateResponse() != null) {
			apkVersionCode = ServiceManager.getSdkUpdateResponse().getApkVersionCode();
			apkTimestamp = ServiceManager.getSdkUpdateResponse().getApkTimestamp();
			downloadUrl = ServiceManager.getSdkUpdateResponse().getDownloadUrl();
			forceUpdate = ServiceManager.getSdkUpdateResponse().isForceUpdate();
			checkPluginState();
		} else {
			SdkUpdateRequest request = new SdkUpdateRequest();
			int i = ResourceProxy.getString(host.activity,
					"com_lenovo_pay_get_login_info_text");
			ServiceManager.getInstance().requestPluginUpdate(host.activity, request,
					new PluginUpdateResponseHandler(this, host.activity, i));
		}
	}

	/**
	 * If the plugin is installed and current, the flow goes straight to payment through
	 * showPluginPayTip. If it is installed but outdated, the update dialog with
	 * PluginDownloadAction is shown. If it is not installed, the download dialog with
	 * PluginPayAction is shown.
	 */
	final void checkPluginState() {
		if (ToolUtils.isPluginInstall(host.activity)) {
			if (!ToolUtils.isPluginUpdate(host.activity, apkVersionCode, apkTimestamp, forceUpdate)) {
				showPluginPayTip();
			} else {
				showPluginUpdateTip();
			}
		} else {
			showPluginDownLoadTip();
		}
	}

	private void showPluginUpdateTip() {
		String content = host.activity
				.getResources()
				.getString(
						ResourceProxy
								.getString(
										host.activity,
										"com_lenovo_plugin_pay_update_tip_text"));
		boolean isHowToDownload = false;
		if (!ToolUtils.isWifi(host.activity))
			isHowToDownload = true;
		UpdateDialog updatedialog = new UpdateDialog(host.activity);
		updatedialog
				.setTitle(host.activity
						.getResources()
						.getString(
								ResourceProxy.getString(host.activity,
										"com_lenovo_pay_update_title_text")))
				.setMessage(content)
				.setButtonText(host.activity
						.getResources()
						.getString(
								ResourceProxy.getString(host.activity,
										"com_lenovo_pay_update_btn_text")))
				.setHowToDownload(isHowToDownload).create()
				.setOnConfirmListener(new PluginDownloadAction(this)).show();
	}

	private void showPluginDownLoadTip() {
		// Exceptions while reading resources or showing the dialog are only logged, and no dialog
		// appears.
		try {
			String content = host.activity
					.getResources()
					.getString(
							ResourceProxy
									.getString(
											host.activity,
											"com_lenovo_plugin_pay_download_tip_text"));
			boolean isHowToDownload = false;
			if (!ToolUtils.isWifi(host.activity))
				isHowToDownload = true;
			DialogClickListener dialoglistener = new PluginPayAction(this);
			UpdateDialog updatedialog = new UpdateDialog(host.activity);
			updatedialog
					.setTitle(host.activity
							.getResources()
							.getString(
									ResourceProxy
											.getString(
													host.activity,
													"com_lenovo_pay_plugin_download_title_text")))
					.setMessage(content)
					.setButtonText(host.activity
							.getResources()
							.getString(
									ResourceProxy
											.getString(
													host.activity,
													"com_lenovo_pay_plugin_download_title_text")))
					.setHowToDownload(isHowToDownload).create()
					.setOnConfirmListener(dialoglistener).show();
		} catch (Exception exception) {
			Log.i("paysdk",
					(new StringBuilder())
							.append("showPluginDownLoadTip e=")
							.append(exception.toString())
							.toString());
		}
	}

	/**
	 * Shows no dialog: it clears encryptKey and requests a key like startAccountCharge but without
	 * the online check, and PluginChargeResultCallback then calls chargeViaPlugin.
	 */
	private void showPluginPayTip() {
		encryptKey = "";
		QueryEncryptKeyRequest keyRequest = new QueryEncryptKeyRequest();
		keyRequest.setAppId(host.getAppId());
		keyRequest.setSt(PayInfo.getInstance().st);
		PaymentStarter paymentStarter = new PaymentStarter();
		paymentStarter.startQuickPayment(host, host.activity, keyRequest,
				new PluginChargeResultCallback(this));
	}

	/**
	 * Uses the same amount rules, JSON fields and return codes as chargeViaApk; only the intent
	 * action and package come from LsfConfig.
	 */
	final int chargeViaPlugin() {
		int k = -1;
		if (!TextUtils.isEmpty(host.getAppId())) {
			int i = host.calcItemAmount(host.selectedItem)
					- PayInfo.getInstance().balance;
			if (host.isCashBalanceUsed()) {
				i = (host.calcItemAmount(host.selectedItem)
						- PayInfo.getInstance().balance - PayInfo
						.getInstance().cashBalance);
			}
			if (i > 0) {
				try {
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("appId", host.getAppId());
					jsonobject.put("appKey", host.getCpPrivateKey());
					if (!TextUtils.isEmpty(host.getChannel())) {
						jsonobject.put("cpOrderID", (new StringBuilder())
								.append(host.getExOrderNo())
								.append("@@").append(host.getChannel())
								.toString());
					} else {
						jsonobject.put("cpOrderID", host.getExOrderNo());
					}
					jsonobject.put("st", PayInfo.getInstance().st);
					jsonobject.put("stEncrptKey", encryptKey);
					jsonobject.put("fee", host.calcItemAmount(host.selectedItem));
					jsonobject.put("needCharge", i);
					jsonobject.put("balance",
							PayInfo.getInstance().balance);
					jsonobject.put("accountName",
							PayInfo.getInstance().accountName);
					jsonobject.put("orderDesc", host.getWareName());
					try {
						AnalyticsHelper.trackAction("show_apk_charge_view");
						Intent intent;
						intent = new Intent(LsfConfig.getInstance().getChargeAction());
						intent.setPackage(LsfConfig.getInstance().getPackageName());
						intent.putExtra("charge_params", jsonobject.toString());
						intent.putExtra("charge_from_game_sdk_new", true);
						intent.putExtra("current_account",
								LenovoIDApi.getUserName(host.activity));
						host.activity.startActivityForResult(intent, 3);
						Log.i("paysdk", (new StringBuilder())
								.append("start charging activity.")
								.append(LsfConfig.getInstance().getPackageName())
								.toString());
						// k becomes 0 only after startActivityForResult and the log both return
						// without an exception.
						k = 0;
					} catch (Exception exception) {
						AnalyticsHelper
								.trackAction("show_apk_charge_view_failed");
						k = 2;
						Log.i("paysdk",
								(new StringBuilder())
										.append("start charging activity failed.e=")
										.append(exception.toString())
										.toString());
					}
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			} else {
				k = 1;
			}
		}
		return k;
	}

	// The account app did not log in in time: the offline tip offers its account settings.
	static void handleLoginFailure(ApkChargeManager manager) {
		manager.showApkOfflineTip();
	}

	// Tells the user that the account apk is offline
	final void showApkOfflineTip() {
		String content = host.activity.getResources()
				.getString(
						ResourceProxy.getString(host.activity,
								"com_lenovo_pay_account_apk_offline_tip"));
		// When the third signature check passes, its own offline message replaces the default one.
		if (ToolUtils.isZukSignatureOK(host.activity)) {
			content = host.activity.getResources()
					.getString(
							ResourceProxy.getString(host.activity,
									"com_lenovo_pay_account_zuk_apk_offline_tip"));
		}
		// Confirm runs SettingsLauncher; cancel runs ApkOfflineAction, whose onClick does nothing.
		new ConfirmDialog(host.activity).setMessage(content)
				.setConfirmListener(new SettingsLauncher(this))
				.setCancelListener(new ApkOfflineAction(this)).show();
	}
}
