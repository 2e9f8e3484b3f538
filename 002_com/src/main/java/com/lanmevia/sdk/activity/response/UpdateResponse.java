/*
 * Parses an update check reply into server time, configuration, user, help and key versions, a
 * version URL and the ifMust flag. The fields are read only when the inherited parse leaves code
 * at 0, and each one is optional. toString appends all seven fields to the inherited builder.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class UpdateResponse extends ApiResponse {

    public String serverTime;

    public String cfgVersion;

    public String userId;

    public String helpVersion;

    public String versionUrl;

    /**
     * Defaults to 0 when IfMust is absent or JSON null, so a missing flag cannot be told apart
     * from an explicit 0.
     */
    public int ifMust;

    public String keyVersion;

    public UpdateResponse() {
        this.type = 32770;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (this.code == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            // Keys that are missing or JSON null leave their field null; no later step fills in a
            // default.
            if (!this.body.isNull("ServerTime")) {
                this.serverTime = this.body.getString("ServerTime");
            }
            if (!this.body.isNull("CfgVersion")) {
                this.cfgVersion = this.body.getString("CfgVersion");
            }
            if (!this.body.isNull("UserID")) {
                this.userId = this.body.getString("UserID");
            }
            if (!this.body.isNull("HelpVersion")) {
                this.helpVersion = this.body.getString("HelpVersion");
            }
            if (!this.body.isNull("VersionURL")) {
                this.versionUrl = this.body.getString("VersionURL");
            }
            if (!this.body.isNull("IfMust")) {
                // getInt throws a JSONException when IfMust is present but not numeric, which ends
                // the parse before keyVersion is read.
                this.ifMust = this.body.getInt("IfMust");
            }
            if (!this.body.isNull("KeyVersion")) {
                this.keyVersion = this.body.getString("KeyVersion");
            }
        }
    }

    public final String getCfgVersion() {
        return this.cfgVersion;
    }

    @Override
    public final String toString() {
        // Like the other responses, this relies on the base call writing into sb and ignores the
        // string it returns. A null field prints as "null", for example " UserID:null".
        super.toString();
        sb.append(" " + "ServerTime" + ":" + this.serverTime);
        sb.append(" " + "CfgVersion" + ":" + this.cfgVersion);
        sb.append(" " + "UserID" + ":" + this.userId);
        sb.append(" " + "HelpVersion" + ":" + this.helpVersion);
        sb.append(" " + "VersionURL" + ":" + this.versionUrl);
        sb.append(" " + "IfMust" + ":" + this.ifMust);
        sb.append(" " + "KeyVersion" + ":" + this.keyVersion);
        return sb.toString();
    }
}
