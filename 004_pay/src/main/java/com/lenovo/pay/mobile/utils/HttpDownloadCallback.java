/*
 * The HttpDownloadData is passed along with the code, so one callback can serve several downloads.
 */
package com.lenovo.pay.mobile.utils;

/**
 * Told how a download ended (HttpDownloadConst codes).
 */
public interface HttpDownloadCallback {
	void finishCallback(HttpDownloadData request, int resultMsg);
}
