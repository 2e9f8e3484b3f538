/*
 * Static pass-through to PayLogger; every overload forwards its arguments unchanged.
 */
package com.lenovo.pay.device;

import com.lenovo.pay.download.PayLogger;

/**
 * The SDK's log, handed on to PayLogger: debug, info and log write at info level, error at error
 * level; the one-argument forms use the tag "paysdk".
 */
public final class Logger {
	public static void debug(String message) {
		PayLogger.logMessage(message);
	}

	/**
	 * The two-argument debug, info and log all call the same PayLogger.logInfo, so their output
	 * can't be told apart.
	 */
	public static void debug(String tag, String message) {
		PayLogger.logInfo(tag, message);
	}

	public static void info(String message) {
		PayLogger.logInfo(message);
	}

	public static void info(String tag, String message) {
		PayLogger.logInfo(tag, message);
	}

	/**
	 * Only error reaches logError.
	 */
	public static void error(String message) {
		PayLogger.logError(message);
	}

	public static void log(String message) {
		PayLogger.logMessage(message);
	}

	public static void log(String tag, String message) {
		PayLogger.logInfo(tag, message);
	}
}
