/*
 * Holds one download's settings and running counters: the source URL, the final file path with its
 * ".tmp" and ".dat" siblings, the HTTP method and body, the total and downloaded byte counts, and
 * the status listener. A worker thread fills in the sizes while it reads the response. getProgress
 * turns the two sizes into a percentage for progress display.
 */
package com.lenovo.pay.download;

import android.content.Context;

import com.lenovo.pay.mobile.utils.HttpDownloadConst;

public final class DownloadTask {
	private Context context;

	/**
	 * 完整的下载地址
	 */
	private String url;

	/** 下载后文件存储路径 */
	private String filePath;

	/** 临时文件 */
	private String metaPath;

	/** 临时文件 */
	private String tempPath;

	/** HTTP的方法 */
	private int method;

	/** POST时的post数据 */
	private String postBody;

	/** 文件的总长度 */
	private long totalSize;

	/** 已经下载的长度 */
	private long downloadedSize;
	private long resumeOffset;
	private long pendingBytes;
	/** 下载过程中的监听器,通过该接口通知调用者各种状态信息 */
	private DownloadStatusListener listener;

	/**
	 * @param url
	 *            文件下载地址
	 * @param filePath
	 *            文件本地存储路径
	 */
	public DownloadTask(Context context, String url, String filePath) {
		this.context = context;
		this.url = url;
		this.filePath = filePath;
		// Sibling paths are made by adding a suffix. For example, "/sd/a.apk" gives
		// "/sd/a.apk.dat" and "/sd/a.apk.tmp", and the response body is written to the ".tmp" path
		// first.
		this.metaPath = filePath + ".dat";
		this.tempPath = filePath + ".tmp";
		// 1: GET
		this.method = HttpDownloadConst.HTTP_GET;
		this.postBody = null;
		// A zero total means the length is unknown, and the reader sets the total only while it is
		// still zero.
		this.totalSize = 0;
		this.downloadedSize = 0;
		this.resumeOffset = 0;
		this.pendingBytes = 0;
	}

	public final Context getContext() {
		return this.context;
	}

	public final String getUrl() {
		return this.url;
	}

	public final String getFilePath() {
		return this.filePath;
	}

	public final String getTempPath() {
		return this.tempPath;
	}

	public final int getMethod() {
		return this.method;
	}

	public final String getPostBody() {
		return this.postBody;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public final void setListener(DownloadStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取监听器
	 * 
	 * @return
	 */
	public final DownloadStatusListener getListener() {
		return this.listener;
	}

	/**
	 * 设置下载文件的总长度
	 * 
	 * @param size
	 */
	public final void setTotalSize(long size) {
		this.totalSize = size;
	}

	/**
	 * 获取下载文件总长度
	 * 
	 * @return
	 */
	public final long getTotalSize() {
		return this.totalSize;
	}

	/**
	 * 设置已下载的长度
	 * 
	 * @param size
	 */
	public final void setDownloadedSize(long size) {
		this.downloadedSize = size;
	}

	/**
	 * 获取已经下载的长度
	 * 
	 * @return
	 */
	public final long getDownloadedSize() {
		return this.downloadedSize;
	}

	/**
	 * 获取当前下载的进度0-100
	 * 
	 * @return
	 */
	public final int getProgress() {
		// A zero total means the length is not known yet, so this returns 0 instead of dividing by
		// zero. Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200
		// / 2048 = 25.
		if (totalSize != 0) {
			return (int) (100 * downloadedSize / totalSize);
		} else {
			return 0;
		}
	}
}
