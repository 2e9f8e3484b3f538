/*
 * Downloads, and optionally installs, one of three account-app APKs chosen by apkType (0, 1 or 2).
 * The constructor picks the download URL, using the caller's URL when one is given. startDownload
 * builds a save path and skips the download if that file already exists. Otherwise it runs
 * HttpDownloadData on an HttpDownloadThread and shows a progress dialog that the download callback
 * updates. Success can start the installer and reports 0 to the ICallBack; any other result
 * reports its code and shows an error dialog.
 */
package com.lenovo.pay.mobile.updateapk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.listener.MyClickListener;
import com.lenovo.pay.mobile.ui.MyMessageDialog;
import com.lenovo.pay.mobile.ui.MyProgressBarDialog;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadConst;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;
import com.lenovo.pay.mobile.utils.ResourceProxy;

import java.io.File;

/**
 * 升级类,更新升级文件
 *
 */
public class UpgradeApk {

	private static final String lenovoidapkdownloadUrl = "https://download.example/adpserver/DLBIDFS?ds=33247_3528482&rt=POL";
	private static final String zukapkdownloadUrl = "https://download.example/adpserver/DLBIDFS?ds=32781_2508100&rt=POL";
	private static final String motoapkdownloadUrl = "";
	private HttpDownloadData updateRequest; // 用于下载更新文件的请求
	private HttpDownloadThread thread; // 用于多线程更新
	private Context context;
	private ICallBack<Integer> callback;
	/**
	 * Only 0, 1 and 2 choose a URL, file name and dialog text; any other value keeps the default
	 * URL, an empty save path and the generic texts.
	 */
	private int apkType = 0;
	private String downloadurl;
	private long updateVersionCode = 0;

	public UpgradeApk(Context context, int apktype, String apkUpdateUrl,
			long uvCode) {
		this.context = context;
		this.apkType = apktype;
		// The default covers apkType values outside 0 to 2. For example, type 1 with an empty URL
		// gets zukapkdownloadUrl, and type 0 with a given URL keeps that URL.
		this.downloadurl = lenovoidapkdownloadUrl;
		this.updateVersionCode = uvCode;
		if (apkType == 0) {
			this.downloadurl = TextUtils.isEmpty(apkUpdateUrl) ? lenovoidapkdownloadUrl
					: apkUpdateUrl;
		} else if (apkType == 1) {
			this.downloadurl = TextUtils.isEmpty(apkUpdateUrl) ? zukapkdownloadUrl
					: apkUpdateUrl;
		} else if (apkType == 2) {
			this.downloadurl = motoapkdownloadUrl;
		}
	}

	/**
	 * 更新相关工作器初始化
	 */
	public void startDownload(ICallBack<Integer> callback,
			final boolean startInsall) {
		this.callback = callback;
		// The file name starts with a version code; for example, uvCode 42 gives "<external files
		// dir>/42lenovoid.apk". A new version code therefore gives a new file, and a cached file
		// is only reused for the same version.
		String myPath = "";
		if (apkType == 0)
			myPath = context.getExternalFilesDir(null) + File.separator
					+ updateVersionCode + "lenovoid.apk";
		else if (apkType == 1)
			myPath = context.getExternalFilesDir(null) + File.separator
					+ Constants.ZUK_APK_VERSIONCODE + "zukid.apk";
		else if (apkType == 2)
			myPath = "";
		// An empty path (type 2 or an unknown type) skips the existing-file check, and the
		// download goes ahead with that empty save path.
		if (!TextUtils.isEmpty(myPath)) {
			File apkFile = new File(myPath);
			// An existing file counts as already downloaded: no request or dialog is made, and
			// finish() reports 0 even when startInsall is false.
			if (apkFile.exists()) {
				if (startInsall)
					installApk(context, myPath);
				finish();
				return;
			}
		}
		updateRequest = new HttpDownloadData(context, downloadurl, myPath, HttpDownloadConst.HTTP_GET);
		updateRequest.setCallback(new HttpDownloadCallback() {

			@Override
			public void finishCallback(HttpDownloadData request, int resultMsg) {
				// clearUpdateProgress sets updateRequest to null after success or failure, so any
				// callback that arrives later is ignored.
				if (updateRequest == null) {
					return;
				}

				switch (resultMsg) {
				case HttpDownloadConst.HTTP_PROCESS:
					int progress = updateRequest.getDownloadProgress();
					MyProgressBarDialog.setProgress(context, progress);
					break;
				case HttpDownloadConst.HTTP_REQUEST_SUCCESS:
					clearUpdateProgress();
					if (startInsall)
						installApk(context, request.getFileSavePath());
					finish();
					break;
				// Any code other than progress or success is a failure, and that code is passed on
				// through fail().
				default:
					clearUpdateProgress();
					fail(resultMsg);
				}
			}

		});

		thread = new HttpDownloadThread(updateRequest);
		thread.start();

		// The dialog is shown after the thread starts, and progress updates go through
		// MyProgressBarDialog.setProgress.
		initProgressDialog(); // 显示更新进度条
	}

	/* 清除下载进度对象 */
	private void clearUpdateProgress() {
		MyProgressBarDialog.dismissLoadingDialog();
		if (updateRequest != null) {
			updateRequest = null;
		}
	}

	/* 显示下载进度条 */
	private void initProgressDialog() {
		if (apkType == 0) {
			MyProgressBarDialog
					.showProgressDialog(
							context,
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_downloading_text"));
		} else if (apkType == 1) {
			MyProgressBarDialog
					.showProgressDialog(
							context,
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_zuk_downloading_text"));
		} else if (apkType == 2) {
			MyProgressBarDialog
					.showProgressDialog(
							context,
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_moto_downloading_text"));
		} else {
			// Unknown types fall back to the same text as type 0.
			MyProgressBarDialog
					.showProgressDialog(
							context,
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_downloading_text"));
		}
	}

	/**
	 * 安装apk
	 */
	private static void installApk(Context context, String apkPath) {
		Uri uri = Uri.fromFile(new File(apkPath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An ACTION_VIEW intent with a file URI and the package-archive MIME type asks the system
		// installer to open the APK.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void finish() {
		if (callback != null)
			callback.onCallBack(0);
	}

	private void fail(int code) {
		if (callback != null)
			callback.onCallBack(code);
		// ResourceProxy.getString yields a resource id here, which getResources().getString turns
		// into text; this default text is kept for types outside 0 to 2.
		String noapk_text = context.getResources()
				.getString(
						ResourceProxy.getString(context,
								"com_lenovo_pay_error_download_idapk_text"));
		if (apkType == 0)
			noapk_text = context.getResources()
					.getString(
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_error_download_idapk_text"));
		else if (apkType == 1)
			noapk_text = context.getResources()
					.getString(
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_error_zuk_download_idapk_text"));
		else if (apkType == 2)
			noapk_text = context.getResources()
					.getString(
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_error_moto_download_idapk_text"));
		// The dialog cannot be cancelled by Back or by touching outside it, and its confirm
		// listener has an empty body.
		new MyMessageDialog(context)
				.setMessage(noapk_text)
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setOnSureEvent(new MyClickListener() {
					@Override
					public void onDlgClick(View v) {
					}
				}).show();
	}
}
