/*
 * Immutable reply from HttpClient.post, plus a command id the caller may attach later. verify
 * checks the Body-Sign header against a digest built around the session key.
 */
package com.lenovo.pay.mobile.iapppaysecservice.net;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;

/** The pay server's reply: status, body and the Body-Sign header that vouches for the body. */
public final class HttpResponse {

    private final int status;
    private final String body;
    private final String bodySign;
    /**
     * Stays 0 until setCommandId is called.
     */
    private int commandId;

    public HttpResponse(int status, String body, String bodySign) {
        this.status = status;
        this.body = body;
        this.bodySign = bodySign;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    /** The body is the server's when its sign is the digest of session key, body, session key. */
    public boolean verify(String sessionKey) {
        // A missing header fails. For key "k" and body "{}" the digest input is "k{}k".
        return bodySign != null && bodySign.equals(DesProxy.digest(sessionKey + body + sessionKey));
    }
}
