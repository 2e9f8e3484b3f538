/*
 * Holds the state of one HTTP download or upload task, shared between the caller that builds it
 * and HttpDownloadThread, which reads the URL, method, post body and paths and writes the running
 * byte counts back. The constructor derives the temporary and config file paths from the save
 * path. The thread downloads into the temporary file and then renames it to the save path. The two
 * progress getters turn the size pairs into whole percentages that callers can poll while the
 * thread runs.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;

import java.util.Map;

//下载任务数据
public class HttpDownloadData {
	private String url; //请求地址
	private String filePath; //文件路径
	private String fileSavePath;//文件保存路径
	private String configFilePath;//配置信息文件路径
	private String tmpFilePath;//临时文件路径
	/**
	 * HttpDownloadThread issues a GET only when this is 1; any other value makes it a POST.
	 */
	private int httpMethod;//HTTP方式
	private Map params;    
	private long fileSize;//文件大小
	/**
	 * HttpDownloadThread adds each read's byte count to this and never resets it, so it keeps
	 * growing if the same object is downloaded again.
	 */
	private long downloadSize;//下载大小
	private HttpDownloadCallback finishCallback;//回调接口
	private String postData;//传输数据
	private Context context;
	private String postProtocolName;
	private long postfileSize;
	private long postSize;
	
	/**
	 * The thread uses context to look up connectivity, so it must not be null.
	 */
	public HttpDownloadData(Context context, String url, String fileSavePath, int httpMethod ){
		this.context = context;
		this.url = url;
		this.fileSavePath = fileSavePath;
		// The two side paths are the save path plus a suffix, e.g. "/x/a.apk" gives "/x/a.apk.dat"
		// and "/x/a.apk.tmp".
		configFilePath = fileSavePath + ".dat";
		tmpFilePath = fileSavePath + ".tmp";
		this.httpMethod = httpMethod;
		postData = null;
		fileSize = 0;
		downloadSize = 0;
		postfileSize = 0;
		postSize = 0;
	}
	
	public Context getContext(){
		return context;
	}
	public void setUrl(String url){
		this.url = url;
	}
	public String getUrl(){
		return url;
	}
	public void setFileSavePath(String fileSavePath){
		this.fileSavePath = fileSavePath;
	}
	public String getFileSavePath(){
		return fileSavePath;
	}
	public void setTmpFilePath( String filePath ){
		this.tmpFilePath = filePath;
	}
	public String getTmpFilePath(){
		return tmpFilePath;
	}
	public void setconfigFilePath( String filePath ){
		this.configFilePath = filePath;
	}
	public String getconfigFilePath(){
		return configFilePath;
	}
	public void setHttpMethod( int method ){
		this.httpMethod = method;
	}
	public int getHttpMethod(){
		return httpMethod;
	}
	public void setPostData( String data){
		this.postData = data;
	}
	public String getPostData(){
		return this.postData;
	}
	public void setCallback( HttpDownloadCallback callback ){
		this.finishCallback = callback;
	}
	public HttpDownloadCallback getCallback( ){
		return this.finishCallback;
	}
	public void setFileSize( long size ){
		this.fileSize = size;
	}
	public long getFileSize(  ){
		return this.fileSize;
	}
	public void setDownloadSize( long size ){
		this.downloadSize = size;
	}
	public long getDownloadSize(){
		return this.downloadSize;
	}
	/**
	 * Integer percentage, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25; 0 while the total
	 * size is still unknown, which avoids dividing by zero.
	 */
	public int getDownloadProgress(){
		int progress = 0;
		if( this.fileSize != 0 ){
			// The multiply is done in long, so large byte counts do not overflow before the
			// division.
			progress = (int)(( this.downloadSize * 100 ) / this.fileSize );
		}
		return progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public String getPostProtocolName() {
		return postProtocolName;
	}

	public void setPostProtocolName(String postProtocolName) {
		this.postProtocolName = postProtocolName;
	}
	
	public long getPostFileSize(){
		return this.postfileSize;
	}
	
	public void setPostFileSize( long size ){
		this.postfileSize = size;
	}
	
	public long getPostSize() {
		return postSize;
	}
	
	public void setPostSize(long mPostSize) {
		this.postSize = mPostSize;
	}
	
	/**
	 * Same formula as getDownloadProgress, using postSize over postfileSize, with 0 when
	 * postfileSize is 0.
	 */
	public int getPostProgress(){
		
		int progress = 0;
		if( this.postfileSize != 0 ){
			progress = (int)(( this.postSize * 100 ) / this.postfileSize );
		}
		return progress;
	}

}
