package com.lenovo.pay.download;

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

public final class DownloadThread extends Thread {
	DownloadTask task;
	private File tempFile;
	private FileOutputStream outputStream;
	private DownloadHandler handler;
	private long lastReportTime;

	public DownloadThread(DownloadTask task) {
		this.handler = new DownloadHandler(this, Looper.getMainLooper());
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (task) {
			ConnectivityManager manager = (ConnectivityManager) task
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo == null || (!networkInfo.isAvailable())) {
				// no network
				sendResult(5);
				return;
			}

			try {
				final URL url = new URL(task.getUrl());
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(25000);
				connection.setReadTimeout(45000);
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Accept-Language", "zh-CN");
				connection.setRequestProperty("Content-type",
						"application/json;charset=UTF-8");
				// 1: GET
				if (task.getMethod() == 1) {
					connection.setRequestMethod("GET");

				} else {
					// POST
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestMethod("POST");
					connection.setUseCaches(false);
					connection.setInstanceFollowRedirects(true);
					connection.connect();
					DataOutputStream dos = new DataOutputStream(
							connection.getOutputStream());
					dos.writeBytes(task.getPostBody());
					dos.flush();
					dos.close();
				}

				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// HTTP error
					sendResult(3);
					return;
				}

				int length = connection.getContentLength();
				if (length > 0) {
					// Content-Length
					if (task.getTotalSize() == 0) {
						task.setTotalSize(length);
					}
				} else {
					String strLength = connection
							.getHeaderField("Content-Range");
					if (strLength == null || strLength.equals("")) {
						// no usable Content-Range
						sendResult(6);
						return;
					}

					strLength = strLength.substring(strLength.indexOf("/") + 1);
					if (Integer.parseInt(strLength) <= 0) {
						sendResult(6);
						return;
					}

					if (task.getTotalSize() == 0) {
						task.setTotalSize(Integer.parseInt(strLength));
					}
				}

				tempFile = new File(task.getTempPath());
				this.outputStream = new FileOutputStream(tempFile);
				InputStream inputstream = connection.getInputStream();
				final byte[] buf = new byte[2048];
				int readLength = -1;
				while ((readLength = inputstream.read(buf)) != -1) {
					outputStream.write(buf, 0, readLength);
					long downloadedSize = task.getDownloadedSize();
					downloadedSize += readLength;
					task.setDownloadedSize(downloadedSize);
					if ((Calendar.getInstance().getTimeInMillis() - lastReportTime) >= 1000) {
						lastReportTime = Calendar.getInstance()
								.getTimeInMillis();
						// progress update
						sendResult(8);
					}
				}
				inputstream.close();
				outputStream.close();
				connection.disconnect();

				File temp = new File(task.getTempPath());
				if (temp.length() > 0) {
					File dest = new File(task.getFilePath());
					if (dest.exists()) {
						dest.delete();
					}

					temp = new File(task.getTempPath());
					if (temp.exists()) {
						if (!temp.renameTo(new File(task.getFilePath()))) {
							sendResult(3);
							return;
						}
					}
					temp.delete();
					// success
					sendResult(0);
				}

			} catch (ConnectException e) {
				sendResult(1);
			} catch (SocketTimeoutException e) {
				sendResult(2);
			} catch (IOException e) {
				String message = e.getMessage();
				if (message != null && message.contains("CRC mismatch")) {
					// Compressed archive corrupted
					sendResult(13);
				} else {
					sendResult(3);
				}
			} catch (Exception e) {
				sendResult(3);
			}

		}
	}

	private void sendResult(int notifyCode) {
		Message msg = new Message();
		msg.what = 4113;
		Bundle extra = new Bundle();
		extra.putInt("result", notifyCode);
		msg.setData(extra);
		handler.sendMessage(msg);
	}
}
