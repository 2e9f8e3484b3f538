/*
 * Checks whether the companion package is installed, correctly signed and current, and when it is
 * not, guides the user through an update dialog, download, install and wait. checkInstall takes
 * version data from PayService's cached config; when nothing is cached it requests the data via
 * LoginRequestTask, which fills the same fields and then calls checkInstallState. Results reach
 * the caller only through sendResult, whose codes ApkInstallHandler turns into onResult on the
 * main looper: 5000 for installed, 5001 for timeout. During an install, receiver, packageFilter,
 * timeoutTimer and timedOut are shared with InstallAfterDownloadCallback, PackageInstallReceiver
 * and InstallTimeoutTimer.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.api.IApkCheckResultCallback;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.request.AppIdRequest;

/** 安装apk相关操作 **/
public final class ApkInstallChecker {

	boolean updateFlag = false;
	long apkVersionCode;
	long updateVersionCode;
	String downloadUrl;
	IApkCheckResultCallback callback;
	private Handler handler;
	private static ApkInstallChecker instance = null;
	Context context;

	/**
	 * One shared instance: later calls only replace its context, so dialogs and receiver
	 * registration use the newest caller's context. The handler keeps the looper of the first
	 * context.
	 */
	public static ApkInstallChecker getInstance(Context context) {
		if (instance == null) {
			instance = new ApkInstallChecker(context);
		} else {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Binding the handler to the main looper makes onResult run on the UI thread whichever thread
	 * calls sendResult.
	 */
	private ApkInstallChecker(Context context) {
		this.context = context;
		if (handler == null)
			handler = new ApkInstallHandler(this,context.getMainLooper());
	}

	/**
	 * When nothing is cached, the context must be an Activity, because it is cast for the request
	 * and for the dialog listener.
	 */
	public final void checkInstall(IApkCheckResultCallback callback) {
		this.callback = callback;
		// With a cached config the four values are copied and checked at once; otherwise the check
		// resumes when the network reply arrives.
		if (PayService.getCachedConfig() == null) {
			AppIdRequest request = new AppIdRequest();
			int stringID = ResourceProxy.getString(context,
					"com_lenovo_pay_get_login_info_text");
			PayService.getInstance().checkUpdate((Activity) context, request,
					new LoginRequestTask(this,(Activity) context, stringID));

		}else{
			apkVersionCode = PayService.getCachedConfig()
					.getBaseVersionCode();
			updateVersionCode = PayService.getCachedConfig().getUpdateVersionCode();
			downloadUrl = PayService.getCachedConfig().getDownLoadUrl();
			updateFlag = PayService.getCachedConfig().isForcedUpdate();

			checkInstallState();
		}

	}

	/**
	 * 校验本地安装信息的入口，判断是否安装以及是否需要更新。
	 */
	final void checkInstallState() {
		if (ToolUtils.isApkInstall(context)) {

			if (ToolUtils.isSignatureOK(context)) {
				// signatureType later selects the download URL and save file, with 0 and 1
				// matching the types ApkDownloader accepts.
				signatureType = 0;
				if (ToolUtils.isApkUpdate(context, apkVersionCode, updateVersionCode,
						updateFlag)) {
					showDownloadTip();
				} else {
					LogUtil.e("CheckApkInstall", "LENOVOAPK_INSTALL_SUCCESS");
					sendResult(5000);
				}
			} else if (ToolUtils.isZukSignatureOK(context)) {
				signatureType = 1;
				if (ToolUtils.isZukApkCanPay(context)) {
					LogUtil.e("CheckApkInstall", "zuk LENOVOAPK_INSTALL_SUCCESS");
					sendResult(5000);
				} else {
					showDownloadTip();
				}
			}else{
				LogUtil.e("CheckApkInstall", "moto LENOVOAPK_INSTALL_SUCCESS");
				sendResult(5000);
			}
		} else {
			showDownloadTip();
		}
	}

	/**
	 * The message is handled later on the main looper, so the caller's onResult never runs inside
	 * this call.
	 */
	void sendResult(int what) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Keeps its previous value when the package is not installed, and is 0 on a fresh instance.
	 */
	int signatureType = 0;

	/**
	 * The dialog cannot be cancelled, so its close button, which starts the download through
	 * DownloadStartCallback, is the only way out.
	 */
	private void showDownloadTip() {
		LogUtil.e("CheckApkInstall", "showDownLoadTip");
		String msgString = context.getResources().getString(
				ResourceProxy.getString(context, "com_lenovo_pay_update_tip_text"));
		if (ToolUtils.isSignatureOK(context)) {
			msgString = context.getResources().getString(
					ResourceProxy.getString(context, "com_lenovo_pay_update_tip_text"));
		} else if (ToolUtils.isZukSignatureOK(context)) {
			msgString = context.getResources().getString(
					ResourceProxy.getString(context, "com_lenovo_pay_zuk_update_tip_text"));
		}
		new UpdateDialog(context)
				.setTitle(
						context.getResources()
								.getString(
										ResourceProxy
												.getString(
														context,
														"com_lenovo_pay_update_title_text")))
				.setMessage(msgString)
				.setCloseText(
						context.getResources().getString(
								ResourceProxy.getString(context,
										"com_lenovo_pay_update_btn_text")))
				.setNotCancelable()
				.setNotCanceledOnTouchOutside()
				.setCloseListener(
						new DownloadStartCallback(this))
				.show();
	}

	/**
	 * Set by InstallTimeoutTimer so that PackageInstallReceiver does not cancel a timer that has
	 * already finished.
	 */
	boolean timedOut = false;
	CountDownTimer timeoutTimer;

	/**
	 * Clearing receiver after unregistering makes repeated calls harmless. An exception from
	 * unregistering is caught and printed.
	 */
	public final void stopListening() {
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
	 * Created and registered by InstallAfterDownloadCallback, and unregistered by stopListening.
	 */
	PackageInstallReceiver receiver;
	IntentFilter packageFilter;

}
