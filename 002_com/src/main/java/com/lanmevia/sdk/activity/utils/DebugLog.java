/*
 * Routes debug messages either to an appended file on external storage or to logcat under the tag
 * fastpay. log first asks isDebugEnabled, which treats a file named outdebug in the .fastpay
 * folder as the switch for file logging; without the switch, messages go to logcat. logError
 * bypasses the switch and always writes to logcat.
 */
package com.lanmevia.sdk.activity.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志调试类
 *
 */
public final class DebugLog {
	
	/**
	 * 输出错误日志
	 * @param msg 错误信息
	 */
	public static void log(String clsName, String methodName, String msg){
		//如果调试开启，输出文件日志信息
		if(isDebugEnabled()){
			//检查SD卡是否插入
			String mEsd = Environment.getExternalStorageState();
			// When storage is not mounted, isDebugEnabled returns its initial true, so this check
			// fails and the message is neither written to file nor sent to logcat.
			if(mEsd.equals(Environment.MEDIA_MOUNTED)){
				try{
					File data = Environment.getExternalStorageDirectory();
					File dirFile = new File(data.getAbsolutePath() + File.separator
							        + ".fastpay");
					
					File file = new File(data.getAbsolutePath() + File.separator
							+ ".fastpay" + File.separator + "outdebuginfo.log");
					if(!dirFile.exists()){
						dirFile.mkdir();
						file.createNewFile();
					}else{
						if(!file.exists()){
							file.createNewFile();
						}
					}
					Date curDate =  new Date(System.currentTimeMillis());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String timeStr = formatter.format(curDate);
					String str = null;
					if(TextUtils.isEmpty(msg)){
						str = timeStr + "    " + clsName
								       + "---" + methodName + "\r\n";
					}else{
						str = timeStr + "    " + clsName
							       + "---" + methodName + "---" + msg + "\r\n";
					}
					// The stream opens in append mode, so each call adds one line: time, four
					// spaces, class---method---msg, ending in CRLF. Any I/O error is swallowed.
					BufferedWriter	bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,true)));
					bw.write(str);
					bw.close();
				}catch(Exception e){

				}
			}			
			
		}else{
			//如果是前台日志输出(开发调试用)
			if(!TextUtils.isEmpty(msg)){
				Log.e("fastpay", "+++++++" + msg);
			}			
		}
	}
	
	/**
	 * 判断是否需要将日志保存到文本输出
	 * @return true表示保存文本, false表示不保存文本
	 */
	private static boolean isDebugEnabled(){
		boolean isDebug = true;
		//检查SD卡是否插入
		String mEsd = Environment.getExternalStorageState();
		if(mEsd.equals(Environment.MEDIA_MOUNTED)){
			try{
				File data = Environment.getExternalStorageDirectory();
				File dirFile = new File(data.getAbsolutePath() + File.separator
						        + ".fastpay");
				
				File flagFile = new File(data.getAbsolutePath() + File.separator
						+ ".fastpay" + File.separator + "outdebug");
				File file = new File(data.getAbsolutePath() + File.separator
						+ ".fastpay" + File.separator + "outdebuginfo.log");
				// A missing folder is created and file logging stays off for this call. With the
				// flag file absent, an existing log is deleted, so removing outdebug clears the
				// old log on the next call.
				if(!dirFile.exists()){
					dirFile.mkdir();
					isDebug = false;
				}else if(flagFile.exists()){
					isDebug = true;
				}else if(file.exists()){
					file.delete();
					isDebug = false;
				}else{
					isDebug = false;
				}
			}catch(Exception e){
				isDebug = false;
			}			
		}
		return isDebug;
	}
	
	/**
	 * 输出错误日志
	 * @param msg 错误信息
	 */
	public static void log(String msg){
		log("fastpay", "", msg);
	}

	public static void logError(String msg){
		Log.e("fastpay", "+++++++" + msg);

	}
}
