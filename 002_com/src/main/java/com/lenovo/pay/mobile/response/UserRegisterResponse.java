/*
 * Parses the reply to the user registration request, command id 32774, into public fields;
 * StartTask.registerUser takes userId from it. Only a zero result code fills the fields, a
 * successful reply without a body throws PayException, and any missing or JSON-null key leaves its
 * field at null or 0.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

public final class UserRegisterResponse extends BaseResponse {
    public String userId;

    public String userDc;

    public int ifGetMsisdn;
    public String channelInfo;
    public String exAccountId;

    public UserRegisterResponse() {
        super();
        commandId = 32774;
    }

    @Override
    public final void parse(String resp) throws JSONException,
            PayException {
        super.parse(resp);
        if (resultCode == 0) {
            if (body == null) {
                throw new PayException("body is null");
            }
            // isNull covers both a missing key and JSON null, so userId stays null when the server
            // omits it.
            if (!body.isNull("UserID")) {
                userId = body.getString("UserID");
            }
            if (!body.isNull("UserDC")) {
                userDc = body.getString("UserDC");
            }
            if (!body.isNull("IfGetMsisdn")) {
                ifGetMsisdn = body.getInt("IfGetMsisdn");
            }
            if (!body.isNull("ChannelInfo")) {
                channelInfo = body.getString("ChannelInfo");
            }
            if (!body.isNull("ExAccountID")) {
                exAccountId = body.getString("ExAccountID");
            }
        }
    }

    @Override
    public final String toString() {
        // Appends to the buffer that super.toString fills, returning the combined text.
        super.toString();
        buffer.append(" UserID:" + userId);
        buffer.append(" UserDC:" + userDc);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        buffer.append(" ExAccountID:" + exAccountId);
        return buffer.toString();
    }


}
