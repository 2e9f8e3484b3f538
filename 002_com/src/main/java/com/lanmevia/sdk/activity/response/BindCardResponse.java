/*
 * Reads the single BindCardInfo string from a successful response body into a public field, after
 * the inherited parse has filled code and body.
 */
package com.lanmevia.sdk.activity.response;

import org.json.JSONException;

public final class BindCardResponse extends ApiResponse {

    public String bindCardInfo;

    public BindCardResponse() {
        type = 33028;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (this.code == 0) {
            if (this.body == null) {
                // A success code with no body is rejected, instead of silently leaving
                // bindCardInfo null.
                throw new ResponseException("body is null");
            }
            // isNull is true both when the key is absent and when its value is JSON null; in
            // either case bindCardInfo keeps its prior value.
            if (!this.body.isNull("BindCardInfo")) {
                this.bindCardInfo = this.body.getString("BindCardInfo");
            }
        }
    }

}
