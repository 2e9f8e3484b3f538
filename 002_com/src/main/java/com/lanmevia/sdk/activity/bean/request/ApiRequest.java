/*
 * Subclasses build the JSON body in getContent; signType stays 0, the md5 app-key signing, unless
 * a subclass changes it.
 */
package com.lanmevia.sdk.activity.bean.request;

import org.json.JSONException;

/**
 * Base of the fast-pay requests: the JSON content that is posted, and how its Body-Sign is made
 * (0: md5 with the app key, 1: the native init key of signKeySeq, 2: the client RSA key).
 */
public abstract class ApiRequest {

    public int signType = 0;

    public abstract String getContent() throws JSONException;
}
