/*
 * buildUrl walks the parameters once, building the raw string that gets digested and the
 * URL-encoded query side by side, then appends the sign.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.wap;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Alipay WAP gateway's request URL: the parameters in key order, signed with the MD5 of
 * "k=v&...&k=v" followed by WapConfig.key.
 */
public class WapHttpClient {
	public String buildUrl(String base, Map<String, String> params) throws Exception {
		StringBuilder plain = new StringBuilder();
		// Parameters follow base directly, so base must already end with "?" or "&".
		StringBuilder url = new StringBuilder(base);
		// A TreeMap sorts the keys so the same parameters always sign the same in any caller map
		// order: {b=2, a=1} signs "a=1&b=2".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (plain.length() > 0) {
				plain.append('&');
				url.append('&');
			}
			plain.append(e.getKey()).append('=').append(e.getValue());
			url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), WapConfig.inputCharset));
		}
		// A null key signs the bare parameter string.
		String sign = DesProxy.digest(plain + (WapConfig.key == null ? "" : WapConfig.key));
		return url.append("&sign=").append(sign).toString();
	}
}
