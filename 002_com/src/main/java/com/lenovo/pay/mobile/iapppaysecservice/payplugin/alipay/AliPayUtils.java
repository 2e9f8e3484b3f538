/*
 * Helpers for the Alipay screens: reading a stream into one string, showing one-button alerts and
 * a non-cancellable progress dialog, and parsing text of the form key=value&key2=value2 into a
 * JSONObject. They keep no state between calls.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class AliPayUtils {
		
	public static String readStream(InputStream is) {
			
		// Uses the platform default charset, because no charset is given.
		InputStreamReader	in = new InputStreamReader( is );
		
		BufferedReader br = new BufferedReader( in );
		
		StringBuilder sb = new StringBuilder();
			
		String readLine = null;
		
		try {
			// Lines are joined without separators, so "a\nb" becomes "ab". After an IOException
			// the text read so far is returned, and the stream is always closed.
			while ( ( readLine = br.readLine() ) != null ) {
				sb.append( readLine );
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
		}
			
		
		return sb.toString();
	}	

	/**
	 * 
	 * 显示单按钮提示框
	 */
	public static void showAlertWithIcon(Activity activity,String title, String msg,Drawable drawable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(drawable);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The returned instance is discarded; the call is made only for its effect before the
		// static getString lookup.
		ResourceHelper.getInstance(activity);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton(ResourceHelper.getString("pay_Ensure", new Object[0]), null);
		builder.show();
	}
	
	/**
	 * 
	 * 显示单按钮提示框
	 */
	public static void showAlert(Activity activity,String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(msg);
		ResourceHelper.getInstance(activity);
		builder.setPositiveButton(ResourceHelper.getString("pay_Ensure", new Object[0]), null);
		builder.show();
	}
	
	public static ProgressDialog showProgressDialog(Context context, CharSequence message){
		ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(null);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        // Because the dialog cannot be cancelled by the user, the cancel listener runs only when
        // cancel() is called in code; the cast needs context to be an Activity.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new AlixDemo.CancelListener((Activity)context));
        dialog.show();
        return dialog;
	}	
	
	/**
	 * 解析带分割符的 数据 key=value&key2=value2&key3=value3
	 * @param vals
	 * @param split  split="&" 
	 * @return
	 */
	public static JSONObject parseKeyValues(String vals,String split){
		JSONObject json=new JSONObject();
		try{
			// split takes a regular expression, so a separator with regex meaning must be escaped
			// by the caller.
			String[] list = vals.split(split);
			for(int i=0;i<list.length;i++){
				String[] kv=list[i].split("=");
				// The value is everything after the first '=', so "b=x=y" gives key b with value
				// "x=y". A repeated key keeps its last value. A piece with no '=' throws, and the
				// pairs after it are skipped, so a partial object is returned.
				json.put(kv[0], list[i].substring(kv[0].length()+1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}
}
