/*
 * Collects parameters in a TreeMap, so keys come out sorted, and builds a query string signed with
 * md5 over that string plus a key.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.utils.DesProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** The order parameters a pay handler hands to FastPay as "mparamurl": k=v pairs in name order, then their md5 sign with the key. */
public final class FastPayRequest {
    private final Map<String, Object> params = new TreeMap<String, Object>();

    public final void addParam(String name, Object value) {
        // Null names are dropped silently, and a repeated name overwrites the earlier value.
        if (name != null) {
            params.put(name, value);
        }
    }

    public final String genSignedUrlParamString(String key) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        String paramString = sb.toString();
        // With a=1, b=2 and key K the result is a=1&b=2&signvalue= followed by md5Digest of
        // "a=1&b=2&K"; the trailing & is both sent and signed.
        return paramString + "signvalue=" + DesProxy.md5Digest(paramString + key);
    }
}
