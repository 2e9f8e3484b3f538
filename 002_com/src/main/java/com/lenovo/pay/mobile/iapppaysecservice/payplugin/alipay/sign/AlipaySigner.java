/*
 * Builds a signed parameter string. It drops empty values and any existing sign fields, then signs
 * what remains with the method named by AlipayConfig.signType. It adds the signature, and usually
 * the sign type, back to the map and joins every pair after the given prefix as key=value
 * separated by &.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.sign;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.sign.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AlipaySigner {
	/**
	 * A null or empty params map gives an empty filtered map, so the signed content covers nothing
	 * and only the added signature fields reach the output.
	 */
	public static String signParams(String prefix, Map params) {
		Object filtered;
		Object signType;
		if ((params != null) && (params.size() > 0)){
			HashMap filteredMap = new HashMap();
			Iterator keyIterator = params.keySet().iterator();
			while(true){
				if (!keyIterator.hasNext()){
					filtered = filteredMap;
					break;
				}
				String Key = (String) keyIterator.next();
				String Value = (String) params.get(Key);
				// Keys sign and sign_type are dropped case-insensitively, so an earlier signature
				// is never part of the content being signed.
				if ((Value != null) && (!Value.equals("")) && (!Key.equalsIgnoreCase("sign")) && (!Key.equalsIgnoreCase("sign_type"))) {
					filteredMap.put(Key, Value);
				}
			}
		}else{
			filtered = new HashMap();
		}

		// The content is built from the filtered map before sign is added, so the signature never
		// covers itself.
		String content = Tools.createLinkString((Map)filtered);
		String sign = "";
		signType = AlipayConfig.signType;
		
		// signType "MD5" digests the content with md5Key appended, and "0001" signs it with the
		// RSA private key in the input charset; any other value leaves sign as the empty string.
		if (((String)signType).equals("MD5")){
			String md5Key = AlipayConfig.md5Key;
			String charset = AlipayConfig.inputCharset;
			sign = DesProxy.digest(content + md5Key);
		}
		
		if (((String)signType).equals("0001")){
			String privateKey = AlipayConfig.rsaPrivateKey;
			String charset = AlipayConfig.inputCharset;
			sign = Tools.sign(content, privateKey, charset);
		}
		
		((Map)filtered).put("sign", sign);
		// For these two service names sign_type is left out of the output; every other service
		// gets it.
		if ( !((String)((Map)filtered).get("service")).equals("alipay.wap.trade.create.direct")){
			if (!((String)((Map)filtered).get("service")).equals("alipay.wap.auth.authAndExecute")){
				((Map)filtered).put("sign_type", AlipayConfig.signType);
			}
		}
		List keys = new ArrayList(((Map)filtered).keySet());

		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix);
		// Pairs follow the key set's iteration order. When the loop ends, the last character, the
		// trailing &, is removed before the string is returned.
		for (int i = 0; ; i++) {
			if (i >= keys.size()) {
				if (buffer.length() > 0) {
					buffer = buffer.deleteCharAt(
							buffer.length() - 1);
				}
				prefix = buffer.toString();
				break;
			}
			String key = (String) keys.get(i);
			String value = (String) ((Map)filtered).get(key);

			buffer.append(key);
			buffer.append("=");
			buffer.append(value);
			buffer.append("&");
		}
		
		return prefix;
	}
}
