/*
 * Runs one HttpDownloadData request on a background thread and streams the response body into the
 * temp file. When the body is complete and non-empty, it renames the temp file onto the save path.
 * Each outcome goes as a Bundle message to a handler on the main looper, which calls the request's
 * callback, so progress, success and failure callbacks all run on the main thread. run holds the
 * request's monitor for the whole transfer.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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

public class HttpDownloadThread extends Thread {
	
	private HttpDownloadData httpRequest;	// http 请求
	private File targetFile;				// 保存在本地的文件
	private FileOutputStream fos;			// 写入到本地文件
	/**
	 * Bound to the main looper when the object is built. getCallback is used without a null check,
	 * so the callback must be set before start.
	 */
	private HttpFinishHandler myHttpFinishHandle = new HttpFinishHandler(Looper.getMainLooper());
	/**
	 * Starts at 0, so the first chunk always produces a progress message.
	 */
	private long oldTimeTicks;
	
	public HttpDownloadThread(HttpDownloadData newrequest) {
		this.httpRequest = newrequest;
	}
	
	@Override
	public void run() {
		// Another thread that synchronizes on the same request object waits until this download
		// has finished.
		synchronized (httpRequest) {
			ConnectivityManager connMgr = (ConnectivityManager) httpRequest.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// With no active network, no connection is attempted and the only result is
			// HTTP_NO_NETWORK.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				sendResultMsg(HttpDownloadConst.HTTP_NO_NETWORK);
			} else {
				startDownload();
			}
		}
	}

	public void startDownload() {
		try {
			URL url = new URL(httpRequest.getUrl());
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(HttpDownloadConst.CONNECT_TIMEOUT_TIME);
			conn.setReadTimeout(HttpDownloadConst.GETDATA_TIMEOUT_TIME);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Content-type", "application/json;charset=UTF-8");
			// For POST, the connection is opened and postData is written before the response code
			// is read.
			if (httpRequest.getHttpMethod() == HttpDownloadConst.HTTP_GET) {
				conn.setRequestMethod("GET");
			} else {
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.connect();
				DataOutputStream out = new DataOutputStream(
						conn.getOutputStream());
				out.writeBytes(httpRequest.getPostData());
				out.flush();
				out.close();
			}

			int responseCode = conn.getResponseCode();
			// Only 200 is accepted; any other status, 206 included, is reported as a network
			// error.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				sendResultMsg(HttpDownloadConst.HTTP_NETWORK_ERROR);
				return;
			}

			int contentLength = conn.getContentLength();
			if (contentLength > 0) {
				if (httpRequest.getFileSize() == 0) {
					httpRequest.setFileSize(contentLength);
				}
			} else {
				// 无Content-Length时从Content-Range中获取文件长度
				String contentRange = conn.getHeaderField("Content-Range");
				// Example: "bytes 0-99/2048" gives "2048" after the slash. A value that does not
				// parse falls into the generic catch and is reported as a network error.
				if (null == contentRange || contentRange.equals("")) {
					sendResultMsg(HttpDownloadConst.HTTP_NO_DATA);
					return;
				}
				int index = contentRange.indexOf("/");
				String str_content_length = contentRange.substring(index + 1);
				int i_content_length = Integer.parseInt(str_content_length);
				if (i_content_length <= 0) {
					sendResultMsg(HttpDownloadConst.HTTP_NO_DATA);
					return;
				}
				if (httpRequest.getFileSize() == 0) {
					int fileLen = Integer.parseInt(str_content_length);
					httpRequest.setFileSize(fileLen);
				}
			}

			targetFile = new File(httpRequest.getTmpFilePath());
			// FileOutputStream truncates the temp file, so each run writes the body from its first
			// byte.
			fos = new FileOutputStream(targetFile);
			
			InputStream input = conn.getInputStream();
			byte[] buffer = new byte[1024 * 2];
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				long size = httpRequest.getDownloadSize();
				httpRequest.setDownloadSize(size + len);
				// Throttles progress messages. With chunks every 300 ms, a message goes out
				// roughly every 1000 ms, and the last chunk may send none.
				if (Calendar.getInstance().getTimeInMillis() - oldTimeTicks >= HttpDownloadConst.MSGTIME_INTERVAL) {
					oldTimeTicks = Calendar.getInstance().getTimeInMillis();
					sendResultMsg(HttpDownloadConst.HTTP_PROCESS);
				}
			}
			input.close();
			fos.close();
			conn.disconnect();
			fileOperate();
		} catch (ConnectException e) {
			sendResultMsg(HttpDownloadConst.HTTP_CONNECT_TIMEOUT);
		} catch (SocketTimeoutException e) {
			sendResultMsg(HttpDownloadConst.HTTP_GETDATA_TIMEOUT);
		}  catch (IOException e) {
			String message = e.getMessage();
			// An IOException whose message contains "CRC mismatch" is reported as a corrupt file,
			// not a network error.
			if (message != null && message.contains("CRC mismatch")){
				sendResultMsg(HttpDownloadConst.HTTP_FILE_CORRUPTE);
				return;
			}
			sendResultMsg(HttpDownloadConst.HTTP_NETWORK_ERROR);
		} catch (Exception e) {
			sendResultMsg(HttpDownloadConst.HTTP_NETWORK_ERROR);
		}
	}

	public HttpDownloadData getRequest() {
		return httpRequest;
	}

	/**
	 * 通知callback结果
	 * 
	 * @param msgCode 消息状态码
	 */
	public void sendResultMsg(int msgCode) {
		// The result code travels in a Bundle under DOWNLOAD_RESULT, with what set to MSG_WHAT.
		Message msg = new Message();
		msg.what = HttpDownloadConst.MSG_WHAT;
		Bundle bund = new Bundle();
		bund.putInt(HttpDownloadConst.DOWNLOAD_RESULT, msgCode);
		msg.setData(bund);
		myHttpFinishHandle.sendMessage(msg); // 发送消息
	}
	
	class HttpFinishHandler extends Handler {

		public HttpFinishHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpDownloadConst.MSG_WHAT) {
				Bundle bundle = msg.getData();
				int code = bundle.getInt(HttpDownloadConst.DOWNLOAD_RESULT);
				// Runs on the main looper, so the request's callback always runs on the main
				// thread.
				httpRequest.getCallback().finishCallback(httpRequest, code);
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Acts only when the temp file is non-empty, and then no result message is sent. It deletes
	 * any existing save file and renames the temp file onto the save path; a failed rename is
	 * reported as HTTP_FILE_OPE_FAIL.
	 */
	private void fileOperate() {
		File tmpfile = new File(httpRequest.getTmpFilePath());
		if (tmpfile.length()>0) {
			tmpfile = new File(httpRequest.getFileSavePath());
			if (tmpfile.exists()) {
				tmpfile.delete();
			}
			tmpfile = new File(httpRequest.getTmpFilePath());
			if (tmpfile.exists()) {
				if (!tmpfile.renameTo(new File(httpRequest.getFileSavePath()))) {
					sendResultMsg(HttpDownloadConst.HTTP_FILE_OPE_FAIL);
					return;
				}
			}
			// After a successful rename this refers to the temp path, which is already gone, so
			// the delete does nothing.
			tmpfile.delete();
			sendResultMsg(HttpDownloadConst.HTTP_REQUEST_SUCCESS);
		}
	}
}
