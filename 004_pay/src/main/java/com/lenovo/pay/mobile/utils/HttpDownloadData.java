/*
 * Holds the mutable state of one request, shared by the caller, HttpDownloadThread and its
 * main-thread callback: URL, method, save and temp paths, byte counts and the callback. The
 * constructor derives the temp and config paths by adding a suffix to the save path. While
 * streaming, the download thread updates fileSize and downloadSize, and the callback reads them
 * back as a percentage through getDownloadProgress.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;

import java.util.Map;

public class HttpDownloadData {
	
	private Context context;
	private String url;											// Http请求链接
	private String fileSavePath;								// 文件保存路径
	/**
	 * Set only while it is still 0, so a size preset by the caller is kept.
	 */
	private long fileSize;										// 获取到的文件总长度
	private HttpDownloadCallback finishCallback;	// 完成时回调函数
	private String tmpFilePath;									// 文件临时保存路径
	private String configFilePath;								// 配置文件路径
	private int	httpMethod;									    // Http请求类型
	/**
	 * Grows by each chunk the thread writes; it starts at 0 for a new request.
	 */
	private long downloadSize;									// 已经下载大小
	/**
	 * For POST, DataOutputStream.writeBytes sends it, which writes only the low byte of each char.
	 */
	private String postData;									// post请求使用的数据
	private Map<String, String> params;							// 用于上传的参数
	private String filePath;									// 用于上传的文件路径
	private String postProtocolName;							// post处理操作名称，用于识别上传任务
	private long postfileSize;									// post文件长度
	/**
	 * Together with postfileSize, this feeds getPostProgress.
	 */
	private long postSize;	
	public HttpDownloadData(Context context, String url, String fileSavePath, int httpMethod) {
		this.context = context;
		this.url = url;
		this.fileSavePath = fileSavePath;
		// Example: a save path "x.apk" gives "x.apk.dat" and "x.apk.tmp".
		this.configFilePath = fileSavePath + ".dat";
		this.tmpFilePath = fileSavePath + ".tmp";
		this.httpMethod = httpMethod; 
		this.postData = null;
		this.fileSize = 0;
		this.downloadSize = 0;
		postfileSize = 0;
		postSize = 0;
	}
	
	public Context getContext() {
		return context;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}
	
	public String getFileSavePath() {
		return fileSavePath;
	}
	
	public void setTmpFilePath(String tmpFilePath) {
		this.tmpFilePath = tmpFilePath;
	}
	
	public String getTmpFilePath() {
		return tmpFilePath;
	}
	
	public void setconfigFilePath(String fileTmpPath) {
		this.configFilePath = fileTmpPath;
	}
	
	public String getconfigFilePath() {
		return configFilePath;
	}
	
	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
	}
	
	public int getHttpMethod() {
		return httpMethod;
	}
	
	public void setPostData(String post) {
		postData = post;
	}
	
	public String getPostData() {
		return postData;
	}
	
	public void setCallback(HttpDownloadCallback finish) {
		finishCallback = finish;
	}
	
	public HttpDownloadCallback getCallback() {
		return finishCallback;
	}
	
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public long getFileSize() {
		return fileSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}
	
	public long getDownloadSize() {
		return downloadSize;
	}
	
	/**
	 * Truncating whole-number percent, for example downloadSize 512 and fileSize 2048 give 25. It
	 * returns 0 until the size is known, which avoids dividing by zero. The multiply happens on
	 * long values.
	 */
	public int getDownloadProgress() {
		int progress = 0;
		if (fileSize != 0) {
			progress = (int)(downloadSize * 100 / fileSize);
		}
		return progress;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getPostProtocolName() {
		return postProtocolName;
	}

	public void setPostProtocolName(String postProtocolName) {
		this.postProtocolName = postProtocolName;
	}

	public long getPostFileSize() {
		return postfileSize;
	}

	public void setPostFileSize(long postFileSize) {
		this.postfileSize = postFileSize;
	}
	
	public long getPostSize() {
		return postSize;
	}

	public void setPostSize(long postSize) {
		this.postSize = postSize;
	}
	
	/**
	 * Same truncating percent as getDownloadProgress, but for upload bytes; 0 while postfileSize
	 * is 0.
	 */
	public int getPostProgress() {
		int progress = 0;
		if (postfileSize != 0) {
			progress = (int)(postSize * 100 / postfileSize);
		}
		return progress;
	}
}
