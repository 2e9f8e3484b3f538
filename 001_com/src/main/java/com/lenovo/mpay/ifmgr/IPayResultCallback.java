/*
 * Contract for receiving a payment result as a code, a signature and an info text, plus a hook
 * that parses "k=v" parameter strings.
 */
package com.lenovo.mpay.ifmgr;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's payment result callback: code 1001 (success), 1002 (fail), 1003 (cancel) or 1004
 * (handling), the signature and the result info. The SDK's proxies implement it too, and
 * PayProxy parses the game's "k=v&k=v" parameter string through parseUrlParamToMap.
 */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signValue, String resultInfo);

	/**
	 * The default ignores url and returns an empty map; an implementation must override it to get
	 * any pairs out.
	 */
	default Map parseUrlParamToMap(String url) {
		return new HashMap();
	}
}
