/*
 * Compares the gap between two timestamps with a fixed limit in milliseconds.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.util.Date;

/** The query time limit: check gives 1 when the time between two polls passed the limit, else 0. */
public class TimeChecker {
	private final long limitMillis;

	public TimeChecker(long limitMillis) {
		this.limitMillis = limitMillis;
	}

	public int check(Date last, Date now) {
		// A null last counts as within the limit. With a 30000 ms limit, polls 30001 ms apart give
		// 1 and polls exactly 30000 ms apart give 0.
		return last != null && now.getTime() - last.getTime() > limitMillis ? 1 : 0;
	}
}
