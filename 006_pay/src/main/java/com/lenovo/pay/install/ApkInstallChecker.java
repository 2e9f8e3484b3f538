package com.lenovo.pay.install;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.dialog.UpdateDialog;
import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.download.ApkUtil;
import com.lenovo.pay.download.PayLogger;
import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.net.SessionManager;
import com.lenovo.pay.net.model.request.LoginRequest;

import java.io.File;

public final class ApkInstallChecker {
	private static ApkInstallChecker instance = null;
	CountDownTimer timeoutTimer;
	Context context;
	PackageReceiver receiver;
	boolean installReceived = false;
	IntentFilter intentFilter;
	private Handler handler;
	IApkCheckResultCallback resultCallback;
	int installType = 0; // 0 for lenovoId 1 for zukId
	long accountId;
	long apkVersion;
	String token;
	boolean loginFlag = false;

	public static ApkInstallChecker getInstance(Context context) {
		if (instance == null) {
			instance = new ApkInstallChecker(context);
		}
		return instance;

	}

	private ApkInstallChecker(Context context) {
		this.context = context;
		if (handler == null) {
			handler = new InstallHandler(this, context.getMainLooper());
		}
	}

	public final void check(IApkCheckResultCallback callback) {
		resultCallback = callback;
		if (SessionManager.getLoginInfo() == null) {
			LoginRequest loginRequest = new LoginRequest();
			int loginId = ResourceIds.getStringId(context, "com_lenovo_pay_get_login_info_text");
			SessionManager.getClient().request((Activity) context, loginRequest, new LoginInfoCallback(this, (Activity) context, loginId));
		} else {
			accountId = SessionManager.getLoginInfo().getAccountId();
			apkVersion = SessionManager.getLoginInfo().getApkVersion();
			token = SessionManager.getLoginInfo().getToken();
			loginFlag = SessionManager.getLoginInfo().getLoginFlag();
			checkInstall();
		}
	}

	void checkInstall() {
			boolean installed = ApkUtil.isAccountApkInstalled(context);
			if (installed) {
				if (ApkUtil.isLenovoDevice(context)) {
					installType = 0;
					if (!ApkUtil.needUpdate(context, accountId, apkVersion, loginFlag)) {
						PayLogger.logInfo("CheckApkInstall", "LENOVOAPK_INSTALL_SUCCESS");
						sendMessage(5000);
					} else {
						showDownloadTip();
					}
				} else if (ApkUtil.isZukDevice(context)) {// ZUK
					installType = 1;
					if (!ApkUtil.isZukApkInstalled(context)) {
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

	private void showDownloadTip() {
		PayLogger.logInfo("CheckApkInstall", "showDownLoadTip");
		String tip_content= context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_update_tip_text"));
		if (ApkUtil.isLenovoDevice(context)) {
			tip_content=context.getResources().getString(ResourceIds.getStringId(context, "com_lenovo_pay_update_tip_text"));
		} else if (ApkUtil.isZukDevice(context)) {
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

	void sendMessage(int what) {
		Message messaage = handler.obtainMessage();
		messaage.what = what;
		handler.sendMessage(messaage);
	}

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
		String apkDownloadPath = "";
		if (installType == 0) {
			apkDownloadPath = Environment.getExternalStorageDirectory() + File.separator + apkVersion + "lenovoid.apk";
		} else if (installType == 1) {
			apkDownloadPath = Environment.getExternalStorageDirectory() + File.separator +"4202074"+ "zukid.apk";
		}
		ApkUtil.installApk(context, apkDownloadPath);
	}
}
