/*
 * Runs one HttpDownloadData task on a worker thread and reports each outcome as an int code posted
 * to the main looper. run first checks for an active network, then startDownload sends a GET or a
 * POST with the task's body. It takes the total size from Content-Length or Content-Range and
 * streams the response into the temporary file while updating the task's download size.
 * fileOperate then moves that file onto the save path. Every message has what 4113 and carries the
 * code in a Bundle under "result", so the receiver tells outcomes apart only by that number.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

//下载任务处理线程类
public class HttpDownloadThread extends Thread {
	HttpDownloadData httpRequest = null; // 下载任务数据
	/**
	 * Starts at 0, so the first chunk read always sends a progress message (code 8).
	 */
	private long oldTimeTicks = 0;// 上次发送下载进度的时间
	private FileOutputStream fos;
	private File targetFile;

	// HTTP非同步请求服务器回调处理
	private HttpFinishHandler myHttpFinishHandle = new HttpFinishHandler(
			Looper.getMainLooper());

	// 在主线程处理下载结果消息
	class HttpFinishHandler extends android.os.Handler {
		/**
		 * Bound to the main looper, so result messages are delivered on the UI thread rather than
		 * on this worker.
		 */
		public HttpFinishHandler(Looper mainLooper) {
			super(mainLooper);
		}
	}

	public HttpDownloadThread(HttpDownloadData request) {
		this.httpRequest = request;
	}

	@Override
	public void run() {
		// Locking the task object means two threads given the same HttpDownloadData never download
		// it at the same time.
		synchronized (httpRequest) {
			// 判断网络
			ConnectivityManager connectMgr = (ConnectivityManager) httpRequest
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
			// With no active or available network, code 5 is sent and no connection is opened.
			if (mobNetInfo == null || !mobNetInfo.isAvailable()) {
				sendResultMsg(5);
				return;
			} else { // 有网络连接
				startDownload();
			}
		}
	}

	public void startDownload(){
			try {
				HttpURLConnection httpConn;
				URL url = null;
				url = new URL(httpRequest.getUrl());
				// 创建HttpURLConnection对象
				httpConn = (HttpURLConnection) url.openConnection();
				// 设置连接超时为25秒
				httpConn.setConnectTimeout(25000);
				// 设置读取超时为45秒
				httpConn.setReadTimeout(45000);
				httpConn.setRequestProperty("Accept","*/*");
				httpConn.setRequestProperty("Connection", "Keep-Alive");
				httpConn.setRequestProperty("Accept-Language", "zh-CN");
				// The JSON content type is sent on GET requests as well as POST.
				httpConn.setRequestProperty("Content-type", "application/json;charset=UTF-8");
				
				// 1 表示GET请求
				if (httpRequest.getHttpMethod() == 1) {
					httpConn.setRequestMethod("GET");
				} else {

					// Output must be enabled before connect and getOutputStream, or writing the
					// body fails.
					httpConn.setDoOutput(true);
					// 设置是否从httpUrlConnection读入，默认情况下是true;
					httpConn.setDoInput(true);
					// 设置请求类型为Post类型
					httpConn.setRequestMethod("POST");
					// Post请求不能使用缓存
					httpConn.setUseCaches(false);
					// 跟随重定向
					httpConn.setInstanceFollowRedirects(true);
					// 连接
					httpConn.connect();

					// 继续写数据
					DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
					// 发送请求参数
					out.writeBytes(httpRequest.getPostData());
					out.flush();

					out.close();
				}

				// 如果服务器返回正常响应码，则获取服务器返回的数据
				if (httpConn.getResponseCode() != 200) {
					sendResultMsg(3);
					return;
				} 

				int totalSize;
				String originalReturn = null;
				// A positive Content-Length sets the total only if no size was set before, so a
				// preset size is kept.
				if ((totalSize = httpConn.getContentLength()) > 0) {
					if (httpRequest.getFileSize() == 0) {
						httpRequest.setFileSize(totalSize);
					}
				} else {
					originalReturn = httpConn.getHeaderField("Content-Range");
					if (originalReturn == null || originalReturn.equals("")) {
						sendResultMsg(6);
						return;
					}
					// Keeps the text after the slash, e.g. "bytes 0-99/2048" gives "2048"; a
					// non-numeric value throws NumberFormatException, which the last catch turns
					// into code 3.
					originalReturn = originalReturn.substring(originalReturn.indexOf("/") + 1);
					if (Integer.parseInt(originalReturn) <= 0) {
						sendResultMsg(6);
						return;
					}
	
					if (httpRequest.getFileSize() == 0) {
						httpRequest.setFileSize(Integer.parseInt(originalReturn));
					}
				}

				// 获取服务器返回的文件
				targetFile = new File(httpRequest.getTmpFilePath());
				// Opened without append, so any earlier temporary file is overwritten from the
				// start.
				fos = new FileOutputStream(targetFile);

				// 从InputStream中读取已接收到的数据
				int byteRead;
				InputStream inputStream = httpConn.getInputStream();
				byte[] buffer = new byte[2048];               //读取缓冲区，2048字节
				while ((byteRead = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, byteRead);
					httpRequest.setDownloadSize(httpRequest.getDownloadSize() + byteRead);
	
					// 每秒最多发送一次下载进度
					if ((Calendar.getInstance().getTimeInMillis() - oldTimeTicks) >= 1000) {
						oldTimeTicks = Calendar.getInstance().getTimeInMillis();
						sendResultMsg(8);
					}
				}

				inputStream.close();
				fos.close();

				httpConn.disconnect();

				// 文件操作
				fileOperate();
			
			} catch (ConnectException e) {
				sendResultMsg(1);
			} catch (SocketTimeoutException e) {
				sendResultMsg(2);
			} catch (IOException e) {
				String errMsg = e.getMessage();
				// An IOException whose message contains "CRC mismatch" gets code 13 instead of the
				// generic 3.
				if(errMsg != null && errMsg.contains("CRC mismatch")){
					sendResultMsg(13);
				}else{
					sendResultMsg(3);
				}
			} catch (Exception e) {
				sendResultMsg(3);
			}
		}
	
	
	// 返回请求
	public HttpDownloadData getRequest() {
		return httpRequest;
	}

	// 返回请求的结果
	public void sendResultMsg(int nResult) {
		// Every result shares what 4113; the code travels in the Bundle under "result".
		Message msg = new Message();
		msg.what = 4113;

		// 返回请求的结果--通知UI界面
		Bundle b = new Bundle();
		b.putInt("result", nResult);
		msg.setData(b);

		myHttpFinishHandle.sendMessage(msg);
	}
		
	//下载完毕的操作
	private void fileOperate(){
		File hptFile = new File(httpRequest.getTmpFilePath());
		File temp = null;

		// 下载完毕，更名下载文件，改为原文件名　
		if (hptFile.length() > 0) {
			temp = new File(httpRequest.getFileSavePath());
			if (temp.exists()) {
				// The old saved file is removed first, because renameTo may fail when the target
				// already exists.
				temp.delete();
			}

			temp = new File(httpRequest.getTmpFilePath());
			if(temp.exists()) {
				// A failed rename sends code 3 and leaves the temporary file in place.
				if (!temp.renameTo(new File(httpRequest.getFileSavePath()))) {
					sendResultMsg(3);
					return;
				}
			}

			temp.delete();

			sendResultMsg(0);
		}
	}
}
