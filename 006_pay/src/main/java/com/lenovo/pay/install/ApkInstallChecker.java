/*
 * Checks whether the companion account APK is installed, correctly signed and new enough to pay
 * with. If it is not, it shows an update dialog that cannot be cancelled, then installs a
 * downloaded APK while it listens for package broadcasts. check() fills the version and download
 * fields from PayService's cached config before checkInstall() reads them. With no cached config
 * it passes this checker to a LoginInfoCallback during a config request instead. checkInstall()
 * records installType, which startInstall() later uses to pick the APK file name. Results go to
 * the main-looper handler as message codes, such as 5000 for a usable install.
 */
package com.lenovo.pay.install;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.dialog.UpdateDialog;
import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.download.PayLogger;
import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.request.AppIdRequest;

import java.io.File;

public final class ApkInstallChecker {
	/**
	 * One instance is shared by every caller, and getInstance swaps in any different context it is
	 * handed.
	 */
	private static ApkInstallChecker instance = null;
	CountDownTimer timeoutTimer;
	Context context;
	PackageReceiver receiver;
	boolean installReceived = false;
	IntentFilter intentFilter;
	private Handler handler;
	IApkCheckResultCallback resultCallback;
	/**
	 * Set only by checkInstall, and read by startInstall to choose which APK file to install.
	 */
	int installType = 0; // 0 for lenovoId 1 for zukId
	/**
	 * These four fields stay at their defaults until check() copies them from a non-null cached
	 * config.
	 */
	long baseVersionCode;
	long updateVersionCode;
	String downloadUrl;
	boolean forcedUpdate = false;

	public static ApkInstallChecker getInstance(Context context) {
		if (instance == null) {
			instance = new ApkInstallChecker(context);
		} else if (instance.context != context) {
			instance.context = context;
		}
		return instance;

	}

	private ApkInstallChecker(Context context) {
		this.context = context;
		// handler is always null at this point, so each instance builds exactly one handler, bound
		// to the main looper of the context it was first given.
		if (handler == null) {
			handler = new InstallHandler(this, context.getMainLooper());
		}
	}

	public final void check(IApkCheckResultCallback callback) {
		resultCallback = callback;
		// Without a cached config, context must be an Activity, or the casts throw
		// ClassCastException.
		if (PayService.getCachedConfig() == null) {
			AppIdRequest loginRequest = new AppIdRequest();
			int loginId = ResourceIds.getStringId(context, "com_lenovo_pay_get_login_info_text");
			PayService.getInstance().checkUpdate((Activity) context, loginRequest, new LoginInfoCallback(this, (Activity) context, loginId));
		} else {
			baseVersionCode = PayService.getCachedConfig().getBaseVersionCode();
			updateVersionCode = PayService.getCachedConfig().getUpdateVersionCode();
			downloadUrl = PayService.getCachedConfig().getDownLoadUrl();
			forcedUpdate = PayService.getCachedConfig().isForcedUpdate();
			checkInstall();
		}
	}

	/**
	 * A Lenovo signature is judged by the version range, a ZUK signature by isZukApkCanPay, and
	 * any other signature on an installed APK counts as ready. Every failing case, including a
	 * missing APK, ends in the download tip.
	 */
	void checkInstall() {
			boolean installed = ToolUtils.isApkInstall(context);
			if (installed) {
				if (ToolUtils.isSignatureOK(context)) {
					installType = 0;
					if (!ToolUtils.isApkUpdate(context, baseVersionCode, updateVersionCode, forcedUpdate)) {
						PayLogger.logInfo("CheckApkInstall", "LENOVOAPK_INSTALL_SUCCESS");
						sendMessage(5000);
					} else {
						showDownloadTip();
					}
				} else if (ToolUtils.isZukSignatureOK(context)) {// ZUK
					installType = 1;
					if (!ToolUtils.isZukApkCanPay(context)) {
						showDownloadTip();
					} else {
						PayLogger.logInfo("CheckApkInstall", "zuk LENOVOAPK_INSTALL_SUCCESS");
						sendMessage(5000);
					}
				} else {
					PayLogger.logInfo("CheckApkInstall", "moto LENOVOAPK_INSTALL_SUCCESS");
					sendMessage(5000);
				}
			} else {
				showDownloadTip();
			}
	}

	/**
	 * The tip defaults to the Lenovo text and switches to the ZUK text only when the ZUK signature
	 * matches.
	 */
	private void showDownloadTip() {
		PayLogger.logInfo("CheckApkInstall", "showDownLoadTip");
		String tip_content= context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_update_tip_text"));
		if (ToolUtils.isSignatureOK(context)) {
			tip_content=context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_update_tip_text"));
		} else if (ToolUtils.isZukSignatureOK(context)) {
			tip_content=context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_zuk_update_tip_text"));
		}
		UpdateDialog updateDialog = new UpdateDialog(context);
		updateDialog.setTitle(context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_update_title_text")))
				.setMessage(tip_content)
				.setCloseText(context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_update_btn_text")))
				.setNotCancelable()
				.disableOutsideTouch()
				.setCloseListener(new ApkInstallTask(this))
				.show();
	}

	/**
	 * receiver is nulled after unregistering, so a repeat call does nothing; any exception from
	 * unregistering is printed and swallowed.
	 */
	public final void unregisterReceiver() {
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message carries only its code in what, with no payload.
	 */
	void sendMessage(int what) {
		Message messaage = handler.obtainMessage();
		messaage.what = what;
		handler.sendMessage(messaage);
	}

	/**
	 * The wait dialog, the timeout timer and the receiver registration all come before the install
	 * is launched, so a package broadcast that arrives at once still finds a listener.
	 */
	void startInstall() {
		WaitDialog.show(context, ResourceIds.getStringId(context, "com_lenovo_pay_intallupdate_wait_text"));
		timeoutTimer = new InstallTimeoutTimer(this);
		timeoutTimer.start();
		if (receiver == null) {
			receiver = new PackageReceiver(this);
		}
		intentFilter = new IntentFilter();
		intentFilter.addDataScheme("package");
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		context.registerReceiver(receiver, intentFilter);
		// With installType 0 and updateVersionCode 123 the path becomes "<external files
		// dir>/123lenovoid.apk". Type 1 uses a fixed name, and any other type leaves the path
		// empty.
		String apkDownloadPath = "";
		if (installType == 0) {
			apkDownloadPath = context.getExternalFilesDir(null) + File.separator + updateVersionCode + "lenovoid.apk";
		} else if (installType == 1) {
			apkDownloadPath = context.getExternalFilesDir(null) + File.separator +"4202074"+ "zukid.apk";
		}
		ToolUtils.startInstall(context, apkDownloadPath);
	}
}
