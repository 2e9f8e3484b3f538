/*
 * Single callback whose Object argument carries the download's end result.
 */
package com.lenovo.pay.core.callback;

/**
 * Told how the account app's download ended: 0 when it is on disk, else the download's status.
 */
public interface DownloadResultListener {
	void onResult(Object result);
}
