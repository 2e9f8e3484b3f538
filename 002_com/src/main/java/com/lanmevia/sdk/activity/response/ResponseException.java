/*
 * Extends JSONException, so any catch of JSONException around parse also catches it.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

/** A reply whose body lacks what its type needs. */
public class ResponseException extends JSONException {

    public ResponseException(String message) {
        super(message);
    }
}
