/*
 * Thin wrappers over android.util.Log that can also append lines to a log file on external
 * storage. Every method except e2cp does nothing unless DEBUG is true. With DEBUG false as shown,
 * e and d print nothing, and e2cp only writes to logcat. write2SDCard creates its directory and
 * file as needed and appends one timestamped line per call.
 */
package com.lenovo.pay.mobile.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通过 Log.i Log.e Log.d 打印日志
 *
 */
public class LogUtil {
	/*
	 * paysdk的TAG
	 */
	private static final String TAG = "paysdk";
	
	/**
	 * Being a compile-time constant, false here turns every guarded branch, including the file
	 * writes, into dead code.
	 */
	private static final boolean DEBUG = false;
	
	/*
	 * 打印日志信息，如果信息为空则直接返回
	 */
	public static void e(String tag, String methodName, String info){
		if(!TextUtils.isEmpty(info)){
			if(DEBUG){
				Log.i(TAG, "+++++++" + info);
				write2SDCard(TAG, info);
			}
		}
	}
	
	/*
	 * 打印错误日志,并写入到SDCard
	 */
	public static void e2cp(String tag, String methodName, String error){
			// Logs at error level on every call, with no DEBUG or empty check; a null error is
			// printed as "null".
			Log.e(TAG, "+++++++" + error);
			if(DEBUG){
				write2SDCard(TAG, error);
			}
	}
	
	/*
	 * 打印日志信息，如果信息为空则直接返回
	 */
	public static void e(String tag, String info){
		if(!TextUtils.isEmpty(info)){
			if(DEBUG){
				// Unlike the three-argument overload, this one uses the caller's tag.
				Log.i(tag, "+++++++" + info);
				write2SDCard(tag, info);
			}
		}
	}
	
	/*
	 * 打印日志信息，如果信息为空则直接返回
	 */
	public static void e(String info){
		if(!TextUtils.isEmpty(info)){
			if(DEBUG){
				Log.i(TAG, "+++++++" + info);
				write2SDCard(TAG, info);
			}
		}
	}
	
	/*
	 * 打印调试信息，如果信息为空则直接返回
	 */
	public static void d(String tag, String info){
		if(!TextUtils.isEmpty(info)){
			if(DEBUG){
				Log.d(tag, "+++++++" + info);
				write2SDCard(tag, info);
			}
		}
	}
	
	/*
	 * 将输入内容输出到SD卡
	 */
	private static void write2SDCard(String tag,String info){
        String sdStatus = Environment.getExternalStorageState();
        // Returns silently unless external storage is mounted.
        if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
               return;
       }
        
        FileOutputStream outStream = null;
        try{
                File sdDir = Environment.getExternalStorageDirectory();
                File dirs = new File(sdDir.getAbsolutePath()+File.separator+".lenovo");
                File file = new File(sdDir.getAbsolutePath()+File.separator+".lenovo"+File.separator+"debuginfo.log");
                if(!dirs.exists()){
                	// mkdir creates only the last directory level, which is enough because the
                	// storage root already exists.
                	dirs.mkdir();
                	file.createNewFile();
                }else{
                	if(!file.exists()){
                		file.createNewFile();
                	}
                }
                        
                // Opened in append mode, so the log grows across calls and is never trimmed.
                outStream = new FileOutputStream(file, true);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                
                String date = format.format(new Date());
                // Each line reads "date|tag| info" followed by CRLF, e.g. "2000-01-01
                // 10:00:00|tag| text".
                info = date+"|"+tag+"| "+info+"\r\n";
                // Encoded with the platform default charset.
                byte[] buf = info.getBytes();
                        
                outStream.write(buf, 0, buf.length);
                outStream.flush();
                outStream.close();
        }catch(Exception e){
                return;
        }
	}
	
	/***
	 * LogUtil的构造函数，这个类不能被实例化
	 * */
	private LogUtil(){
		
	}
}
