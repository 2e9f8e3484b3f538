/*
 * Splits the answer on semicolons and keeps the braced value of each known key. Parts not shaped
 * key={value}, and unknown keys, are skipped, and missing fields stay null.
 */
package com.lenovo.pay.plugin.alipay;

/** The parts of Alipay's answer "resultStatus={..};memo={..};result={..}". */
final class PayResult {
	String resultStatus;
	String memo;
	String result;

	PayResult(String answer) {
		if (answer == null) {
			return;
		}
		for (String part : answer.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, open);
			// Strips the "={" and the closing brace; for example, "memo={ok}" gives "ok".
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
