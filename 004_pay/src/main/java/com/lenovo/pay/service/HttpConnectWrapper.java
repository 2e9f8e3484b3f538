/*
 * Sends a JSON body by HTTP POST and returns the reply text wrapped in an HttpPkg. httpPost first
 * calls getConnection, which opens the connection, sets headers and timeouts and writes the body.
 * It then calls getHttpContent, which checks the status code and opens the response stream, and
 * getStreamString, which reads that stream into one string. The last connection, stream and
 * package are kept in fields, so getContentType and getContentLength describe the most recent post
 * and give null or 0 before any connection exists. Most failures end in a null return rather than
 * an exception.
 */
package com.lenovo.pay.service;

import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpConnectWrapper {
	private final static String TAG = "paysdkhttp";
	private HttpURLConnection httpConn = null;
	private InputStream is = null;
	private HttpPkg mHttpPkg = null;
	
	/**
	 * 传入URL和字符串在同步方式发送到服务器
	 * @param url		URL
	 * @param postString	POST数据
	 * @param requestProperty	请求头
	 * @return  返回值，POST的结构
	 */
	public HttpPkg httpPost(String url, String postString, Hashtable<String,String> requestProperty)
			throws IOException
	{
		byte[] postData = null;
		InputStream localIs = null;
		HttpUtil.isLegalHttpUrl(url);
		String resString = null;
		try
		{
			// A null postString or any failure while connecting, writing or reading ends in this
			// catch, which logs it and returns null instead of throwing.
			try
			{
				// 发起请求
				postData = postString.getBytes("UTF-8");
				// getConnection swallows its own exceptions, so null here means the connection
				// could not be opened at all.
				httpConn = getConnection(url, requestProperty, postData);
				if (httpConn == null)
					return null;
				
				// 读取响应
				localIs = getHttpContent(httpConn);
				resString = getStreamString(localIs);
			}catch (Exception e) {
				LogUtil.e(TAG, e.toString());
				return null;
			}

			mHttpPkg = new HttpPkg(resString);
		}catch (Exception e) // 异常的情况
		{
			try
			{
				if (httpConn != null)
					httpConn.disconnect();
			}catch (Exception localException)
			{}finally
			{
				if (httpConn != null)
					httpConn.disconnect();
				
				httpConn = null;
			}
		}
		
		return mHttpPkg;
	}

	public String getContentType(){
		if (httpConn != null)
			return httpConn.getContentType();
		else
			return null;
	}

	public InputStream getHttpContent(HttpURLConnection httpConn) 
			throws IOException
	{
		try
		{
			int code = httpConn.getResponseCode();
			// 只接受200和302
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_TEMP)
			{
				is = httpConn.getInputStream();
			} 
			else
			{
				// Any other status, for example 404 or 500, becomes an IOException carrying the
				// code, which httpPost turns into a null return.
				throw new IOException("connecting to the server error occurs,"
						+ "response code = " + code);
			}
		}catch (IOException e)
		{
			try
			{
				if (is != null) {
					is.close();
					is = null;
				}
			}catch (Exception ex) {
			}
			throw e;
		}
		
		return is;
	}

	// 读取流,返回其中的内容
	public static String getStreamString(InputStream tInputStream)
	{
		if (tInputStream != null)
		{
			try
			{
				BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				
				// readLine drops line breaks and nothing is put between lines, so "a\nb" comes
				// back as "ab"; an empty stream gives an empty string.
				while ((sTempOneLine = tBufferedReader.readLine()) != null)
				{
					tStringBuffer.append(sTempOneLine);
				}
				
				return tStringBuffer.toString();
			}catch (Exception ex)
			{}
		}
		return null;
	}

	public int getContentLength()
	{
		if (httpConn != null) {
			String strLen = httpConn.getHeaderField("Content-Length");
			// An absent or empty header counts as 0; a non-numeric value makes parseInt throw to
			// the caller.
			if (null == strLen || "".equals(strLen)) {
				return 0;
			} else {
				return Integer.parseInt(strLen);
			}
		}
		return 0;
	}
	
	// 建立POST连接并写入数据
	private HttpURLConnection getConnection(String url,Hashtable<String,String> requestProperty, byte[] postdata, String... urls) {
		HttpURLConnection conn = null;
		OutputStream dos = null;
		if (urls != null && urls.length > 0) { // 特殊处理
			url = urls[0];
		}
		try {
			// 连接超时的设置
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true); 
			conn.setRequestMethod("POST"); 
			// Defaults are set before the caller's headers, so a requestProperty entry with the
			// same key, such as Content-Type, replaces them.
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setConnectTimeout(Constants.HTTP_CONNECT_TIMEOUT); // 30s
			conn.setReadTimeout(Constants.HTTP_READ_TIMEOUT); // 30s
			if(requestProperty!=null){
				Enumeration<String> perpertyKeys = requestProperty.keys();
				 while(perpertyKeys.hasMoreElements())
				 {
				   String key= perpertyKeys.nextElement();
				   String value=requestProperty.get(key);
				   conn.setRequestProperty(key,value);
				  }
				 
			}
			if (postdata != null) {
				// Content-Length is the byte count of the UTF-8 body, so a character that encodes
				// to two bytes counts twice.
				conn.setRequestProperty("Content-Length", Integer.toString(postdata.length));
				
				dos = conn.getOutputStream();
				dos.write(postdata, 0, postdata.length);
			}
		} catch (Exception e) {
			
		} finally {
			try {
				if (dos != null)
					dos.close();
			} catch (IOException e) {
			}
		}
		return conn;
	}
}
