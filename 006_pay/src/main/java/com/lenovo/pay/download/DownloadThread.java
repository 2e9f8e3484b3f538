/*
 * Runs one HTTP download on a background thread and reports each outcome as an integer status
 * code. run checks connectivity, sends a GET, or a POST with the task's body, and learns the total
 * size from Content-Length or Content-Range. It then streams the body into the task's temp file,
 * updating the downloaded count as it goes, and replaces the final file with the temp file. Every
 * result goes through sendResult to a handler bound to the main looper, including progress ticks,
 * which are sent at most once per interval.
 */
package com.lenovo.pay.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.lenovo.pay.mobile.utils.HttpDownloadConst;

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
		// The handler is built on the main looper, so messages sent from this worker thread are
		// handled on the UI thread.
		this.handler = new DownloadHandler(this, Looper.getMainLooper());
		this.task = task;
	}

	@Override
	public final void run() {
		// Locking on the task makes two threads given the same task run one after the other
		// instead of writing the same temp file at once.
		synchronized (task) {
			ConnectivityManager manager = (ConnectivityManager) task
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo == null || (!networkInfo.isAvailable())) {
				// no network
				sendResult(HttpDownloadConst.HTTP_NO_NETWORK);
				return;
			}

			try {
				final URL url = new URL(task.getUrl());
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(HttpDownloadConst.CONNECT_TIMEOUT_TIME);
				connection.setReadTimeout(HttpDownloadConst.GETDATA_TIMEOUT_TIME);
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Accept-Language", "zh-CN");
				connection.setRequestProperty("Content-type",
						"application/json;charset=UTF-8");
				// 1: GET
				if (task.getMethod() == HttpDownloadConst.HTTP_GET) {
					connection.setRequestMethod("GET");

				} else {
					// POST
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestMethod("POST");
					connection.setUseCaches(false);
					connection.setInstanceFollowRedirects(true);
					// For POST the body must be written before getResponseCode is read, because
					// reading the response sends the request. writeBytes sends only the low eight
					// bits of each char.
					connection.connect();
					DataOutputStream dos = new DataOutputStream(
							connection.getOutputStream());
					dos.writeBytes(task.getPostBody());
					dos.flush();
					dos.close();
				}

				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// HTTP error
					sendResult(HttpDownloadConst.HTTP_NETWORK_ERROR);
					return;
				}

				// getContentLength returns -1 when the header is absent, which sends control to
				// the Content-Range branch.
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
						sendResult(HttpDownloadConst.HTTP_NO_DATA);
						return;
					}

					// Takes the total after the slash, so "bytes 0-99/100" yields "100". A
					// non-numeric value throws NumberFormatException, which ends in the generic
					// network-error branch.
					strLength = strLength.substring(strLength.indexOf("/") + 1);
					if (Integer.parseInt(strLength) <= 0) {
						sendResult(HttpDownloadConst.HTTP_NO_DATA);
						return;
					}

					if (task.getTotalSize() == 0) {
						task.setTotalSize(Integer.parseInt(strLength));
					}
				}

				tempFile = new File(task.getTempPath());
				// The stream opens without append, so any earlier temp file is truncated and the
				// body is written from its start.
				this.outputStream = new FileOutputStream(tempFile);
				InputStream inputstream = connection.getInputStream();
				final byte[] buf = new byte[2048];
				int readLength = -1;
				while ((readLength = inputstream.read(buf)) != -1) {
					outputStream.write(buf, 0, readLength);
					long downloadedSize = task.getDownloadedSize();
					downloadedSize += readLength;
					task.setDownloadedSize(downloadedSize);
					// lastReportTime starts at 0, so the first chunk always sends a progress code.
					// After that, reports come at least MSGTIME_INTERVAL milliseconds apart.
					if ((Calendar.getInstance().getTimeInMillis() - lastReportTime) >= HttpDownloadConst.MSGTIME_INTERVAL) {
						lastReportTime = Calendar.getInstance()
								.getTimeInMillis();
						// progress update
						sendResult(HttpDownloadConst.HTTP_PROCESS);
					}
				}
				inputstream.close();
				outputStream.close();
				connection.disconnect();

				File temp = new File(task.getTempPath());
				// Only a non-empty temp file is moved into place. Any existing final file is
				// deleted first so the rename can take its name, and a failed rename is reported
				// as a network error.
				if (temp.length() > 0) {
					File dest = new File(task.getFilePath());
					if (dest.exists()) {
						dest.delete();
					}

					temp = new File(task.getTempPath());
					if (temp.exists()) {
						if (!temp.renameTo(new File(task.getFilePath()))) {
							sendResult(HttpDownloadConst.HTTP_NETWORK_ERROR);
							return;
						}
					}
					temp.delete();
					// success
					sendResult(HttpDownloadConst.HTTP_REQUEST_SUCCESS);
				}

			} catch (ConnectException e) {
				// Catch order matters: ConnectException and SocketTimeoutException are IOException
				// subclasses, so they must be caught first to get their own codes.
				sendResult(HttpDownloadConst.HTTP_CONNECT_TIMEOUT);
			} catch (SocketTimeoutException e) {
				sendResult(HttpDownloadConst.HTTP_GETDATA_TIMEOUT);
			} catch (IOException e) {
				String message = e.getMessage();
				// An IOException whose message contains "CRC mismatch" is reported as a corrupt
				// file; any other I/O failure counts as a network error.
				if (message != null && message.contains("CRC mismatch")) {
					// Compressed archive corrupted
					sendResult(HttpDownloadConst.HTTP_FILE_CORRUPTE);
				} else {
					sendResult(HttpDownloadConst.HTTP_NETWORK_ERROR);
				}
			} catch (Exception e) {
				sendResult(HttpDownloadConst.HTTP_NETWORK_ERROR);
			}

		}
	}

	/**
	 * Wraps the code in a message, with what set to MSG_WHAT and the code stored under the
	 * "result" key of its data bundle.
	 */
	private void sendResult(int notifyCode) {
		Message msg = new Message();
		msg.what = HttpDownloadConst.MSG_WHAT;
		Bundle extra = new Bundle();
		extra.putInt("result", notifyCode);
		msg.setData(extra);
		handler.sendMessage(msg);
	}
}
