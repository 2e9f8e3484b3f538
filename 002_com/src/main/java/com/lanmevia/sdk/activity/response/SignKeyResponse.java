/*
 * Reads the signing key reply: a sequence number, two key strings and a version URL. These are
 * filled only when the inherited parse leaves code at 0 and a body exists.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class SignKeyResponse extends ApiResponse {

    public int signKeySeq;

    public String servPublicKey;

    public String servModKey;

    public String versionUrl;

    /**
     * 构造函数;获取认证Key的返回;
     */
    public SignKeyResponse() {
        // The inherited type field is fixed here, before any parse call.
        type = 32769;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (this.code == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            // Each key is optional: one that is absent or JSON null leaves its field at its
            // default, which is 0 for signKeySeq and null for the strings.
            if (!this.body.isNull("SignKeySeq")) {
                // getInt throws a JSONException when the value cannot be read as a number, which
                // aborts the remaining field reads.
                this.signKeySeq = this.body.getInt("SignKeySeq");
            }
            if (!this.body.isNull("ServPublicKey")) {
                this.servPublicKey =
                        this.body.getString("ServPublicKey");
            }
            if (!this.body.isNull("ServModKey")) {
                this.servModKey = this.body.getString("ServModKey");
            }
            if (!this.body.isNull("VersionURL")) {
                this.versionUrl = this.body.getString("VersionURL");
            }
        }
    }
}
