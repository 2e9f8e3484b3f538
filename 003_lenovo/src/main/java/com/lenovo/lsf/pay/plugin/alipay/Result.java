/*
 * Splits the SDK's answer text on ';' and keeps three known keys, each value taken from between
 * "={" and the final "}". A null answer leaves all three fields null.
 */
package com.lenovo.lsf.pay.plugin.alipay;

/** The Alipay SDK's result text: resultStatus={..};memo={..};result={..}. */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// For example, "resultStatus={9000};memo={ok}" sets resultStatus to "9000" and memo to
		// "ok", and leaves result null.
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			// A part without "={" or not ending in "}" is skipped. So a value that itself holds
			// ';' is cut apart and lost.
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, open).trim();
			String value = part.substring(open + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}
}
