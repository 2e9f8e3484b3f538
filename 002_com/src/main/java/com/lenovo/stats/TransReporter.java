/*
 * Sends a transaction timing report to a stats server and resets a stored flag, both gated by a
 * preference switch. reportTransInfo works out elapsed seconds from the caller's begin time and
 * fills device, network and client fields on that same TransInfo. It then posts the object's JSON
 * from a new thread. postTransInfo returns the HTTP status, or -1 on any exception. resetTransFlag
 * stores a fresh key under "trans_flag".
 */
package com.lenovo.stats;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransReporter {
	private static final String TRANS_INFO_URL = "https://stats.example:6881/useractive";
	

	// The stats server; the setting lenovo.pay.server points it at another machine.
	private static String transInfoUrl() {
		String server = System.getProperty("lenovo.pay.server");
		return server == null ? TRANS_INFO_URL : server + "useractive";
	}

	private static int postTransInfo(JSONObject jsonobject) {
		// Stays -1 when any exception, such as a connection failure, happens before a status is
		// read.
		int result = -1;
		try {
			HttpPost postRequest = new HttpPost(transInfoUrl());
			Logger.log("TRANSINFO: " + jsonobject.toString());
			StringEntity entity = new StringEntity(jsonobject.toString());
			entity.setContentEncoding("UTF-8");
			postRequest.setEntity(entity);
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(postRequest);
			result = httpResponse.getStatusLine().getStatusCode();
			if (result == HttpStatus.SC_OK) {
				Logger.log("TRANSINFO: " + " success");
			} else {
				Logger.log("TRANSINFO: fail status: " + result);
			}
		} catch (Exception ex) {
			Logger.log(ex.toString());
		}
		return result;
	}

	public static void reportTransInfo(PayController payController,
			final TransInfo transInfo) {
		// When reporting is disabled, nothing is changed or sent.
		if (!isTransInfoEnabled(payController)) {
			return;
		}
		String begTime = transInfo.begTime;
		// Without a begin time there is nothing to measure, so the report is dropped.
		if (TextUtils.isEmpty(begTime)) {
			return;
		}
		// Measured on the calling thread, so the time reflects this call rather than thread start;
		// a begin 600 seconds ago gives "600".
		String transTime = String.valueOf(getElapsedSeconds(begTime));
		// These assignments change the caller's object, not a copy.
		transInfo.msgType = 3;
		transInfo.imsi = DeviceUtil.getImsi(payController.activity);
		transInfo.terminalId = DeviceUtil.getTerminalId(payController.activity);
		transInfo.cltVersion = "3.3.5";
		// 客户端软件类型
		try {
			PackageInfo packInfo = payController.activity.getPackageManager()
					.getPackageInfo(payController.activity.getPackageName(), 0);
			// If the package lookup fails, cltType keeps whatever value it already had.
			if ("com.lenovo.pay.mobile.iapppaysecservice".equals(packInfo.packageName)) {
				transInfo.cltType = "apk";
			} else {
				transInfo.cltType = "jar";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log(e.toString());
		}
		transInfo.netType = DeviceUtil.getNetType(payController.activity);
		transInfo.begTime = begTime;
		transInfo.transTime = transTime;
		// The returned status is ignored, and failures are only logged.
		new Thread() {
			@Override
			public void run() {
				try {
					postTransInfo(transInfo.toJson());
				} catch (JSONException e) {
					Logger.log(e.toString());
				}
			}
		}.start();
	}

	// 返回距开始时间的秒数，超出 0~1800 秒时为 0，解析失败时为 -1
	private static long getElapsedSeconds(String begTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date now = new Date();
			Date begin = df.parse(begTime);
			long diff = (now.getTime() - begin.getTime()) / 1000;
			// A begin time in the future, or one 2000 seconds ago, both give 0.
			if (diff < 0 || diff > 1800L) {
				return 0;
			}
			Logger.log("TRANSINFO second: " + diff);
			return diff;
		} catch (Exception e) {
			Logger.log(e.toString());
		}
		return -1;
	}

	public static void resetTransFlag(PayController payController) {
		if (!isTransInfoEnabled(payController)) {
			return;
		}
		try {
			String key = StringUtil.newKey();
			File dir = payController.activity.getDir(
					"trans_flag", 0);
			// getDir creates the directory if it is missing, and delete removes it only when it is
			// empty.
			if (dir.exists()) {
				dir.delete();
			}
			DeviceUtil.saveToFile(key, "trans_flag",
					payController.activity);
		} catch (Exception e) {
			Logger.log(e.toString());
		}
	}

	private static boolean isTransInfoEnabled(PayController payController) {
		// With no prefs, reporting is off.
		if (payController.prefs == null) {
			return false;
		}
		// A missing key defaults to enabled, and "TRUE" also counts as on.
		return "true".equalsIgnoreCase(payController.prefs.getString(
				"trans_info_switch", "true"));
	}
}
