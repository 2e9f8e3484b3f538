/*
 * Fills a user-activity request with device, network and elapsed-time details, then posts it as
 * JSON over HTTP on a new thread, but only if a switch read through the cashier's helper allows
 * it. reportTransInfo gathers the fields, secondsSince works out the elapsed time from the
 * request's begin time, and postTransInfo makes the network call. markTransFlag writes the current
 * date under the name "trans_flag". Both public entry points first check isReportEnabled and do
 * nothing when it returns false.
 */
package com.lenovo.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析信息发送
 * 
 */
public final class TransInfoReporter
{
	/**
	 * 补全交易统计信息并在后台线程中发送
	 */
	public static void reportTransInfo(PayCashier cashier, final UserActiveRequest request)
	{
		if (!isReportEnabled(cashier))
			return;
			
		String beginTime = request.beginTime;
		// Without a begin time no elapsed time can be computed, so nothing is sent.
		if (TextUtils.isEmpty(beginTime))
			return;
		String secondsStr = String.valueOf(secondsSince(beginTime));

		request.msgType = 3;
		request.imsi = AppUtils.getImsi(cashier.mActivity);
		request.terminalId = AppUtils.getTerminalId(cashier.mActivity);
		request.clientVersion = "3.4.0";
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = cashier.mActivity.getPackageManager().getPackageInfo(
					cashier.mActivity.getPackageName(), 0);
			// 获取包名
			String packageName = packageInfo.packageName;
			// clientType is "apk" when the host app's own package is the pay service, otherwise
			// "jar".
			if ("com.lenovo.pay.mobile.iapppaysecservice".equals(packageName))
				request.clientType = "apk";
			else
				request.clientType = "jar";
		}
		catch (PackageManager.NameNotFoundException e)
		{
			packageInfo = null;
			Logger.log(e.toString());
		}
		request.netType = AppUtils.getNetType(cashier.mActivity);
		request.beginTime = beginTime;
		request.transTime = secondsStr;

		// The HTTP post runs off the calling thread; a failure to build the JSON is only logged
		// and nothing is sent.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					postTransInfo(request.toJson());
				}
				catch (JSONException e)
				{
					Logger.log(e.toString());
				}
			}
		};
		thread.start();
	}

	private static boolean isReportEnabled(PayCashier cashier)
	{
		boolean enabled = false;
		// A missing helper disables reporting; otherwise any stored value other than "true" (case
		// ignored) disables it, with "true" passed as the fallback.
		if (cashier.mHelper != null)
		{
			enabled = "true".equalsIgnoreCase(cashier.mHelper.getString(
					"trans_info_switch", "true"));
		}

		return enabled;
	}

	private static long secondsSince(String beginTime)
	{
		// The result stays -1 if beginTime cannot be parsed in the yyyy-MM-dd HH:mm:ss pattern.
		long SECONDS_NOT_FOUND = -1;
		long ThirtyMinutes = 30 * 60;
		long seconds = SECONDS_NOT_FOUND;
		
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try
		{
			Date currentTime = new Date();
			Date startTime = sdf.parse(beginTime);
			seconds = (currentTime.getTime() - startTime.getTime()) / 1000;
			
			// Elapsed times outside 0 to 1800 seconds are reported as 0; e.g. a begin time 10
			// minutes ago gives 600, one 40 minutes ago gives 0.
			if (seconds < 0 || seconds > ThirtyMinutes)
			{
				return 0;
			}
			
			Logger.log("TRANSINFO second: " + seconds);
		}
		catch (Exception e)
		{
			Logger.log(e.toString());
		}

		return seconds;
	}

	public static void markTransFlag(PayCashier cashier)
	{
		if (!isReportEnabled(cashier))
			return;
			
		String date = null;
		try
		{
			date = AmountFormatter.getDate();
			File trans_flag = cashier.mActivity.getDir("trans_flag",
					Context.MODE_PRIVATE);
			// Any existing trans_flag directory returned by getDir is removed before the date is
			// written; any exception here is only logged.
			if (trans_flag.exists())
				trans_flag.delete();

			AppUtils.writeFile(date, "trans_flag",
					cashier.mActivity);
		}
		catch (Exception e)
		{
			Logger.log(e.toString());
		}
	}

	/**
	 * 发送事务信息
	 * 
	 * @param json
	 * @return HTTP状态码，异常时为-1
	 */
	private static int postTransInfo(JSONObject json)
	{
		try
		{
			HttpPost httpPost = new HttpPost(
					System.getProperty("lenovo.pay.server", "https://stats.example:6881/") + "useractive");
			Logger.log("TRANSINFO: " + json.toString());
			StringEntity reqEntity = new StringEntity(json.toString());
			reqEntity.setContentEncoding("UTF-8");
			httpPost.setEntity(reqEntity);
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			// Returns the HTTP status, or -1 if building or sending the request throws; only
			// status 200 is logged as success.
			int status = response.getStatusLine().getStatusCode();
			if (status == 200)
			{
				Logger.log("TRANSINFO:  success");
			}
			else
			{
				Logger.log("TRANSINFO: fail status: " + status);
			}
			return status;
		}
		catch (Exception e)
		{
			Logger.log(e.toString());
			return -1;
		}
	}

}
