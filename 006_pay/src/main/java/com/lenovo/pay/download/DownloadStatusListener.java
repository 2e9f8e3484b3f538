/*
 * Single callback receiving the task and an int status code.
 */
package com.lenovo.pay.download;

/**
 * Told of a download's progress (8) and its end (0 done, other codes failed), on the main thread.
 */
public interface DownloadStatusListener {
	void onStatus(DownloadTask task, int status);
}
