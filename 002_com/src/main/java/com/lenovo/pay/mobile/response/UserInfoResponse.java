/*
 * Parses the reply to the user auth request, command id 32775, into public fields that
 * StartTask.userAuth reads. Only a zero result code fills the fields; any key that is missing or
 * JSON null leaves its field at its default, 0 or null, so a missing IfActive reads as inactive
 * and a missing Balance as 0.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

public final class UserInfoResponse extends BaseResponse {

    public int userType;
    public String userDc;
    public int needUpdateDc;

    public int ifGetMsisdn;
    public String channelInfo;
    public int ifActive;
    public String loginName;
    public int balance;
    public String userName;
    public String userId;

    public UserInfoResponse() {
        super();
        commandId = 32775;
    }

    @Override
    public final void parse(String resp) throws JSONException,
            PayException {
        super.parse(resp);
        // Fields are read only on success, and a successful reply without a body throws
        // PayException.
        if (resultCode == 0) {
            if (body == null) {
                throw new PayException("body is null");
            }
            // isNull is true for a missing key as well as for JSON null, so neither case throws.
            if (!body.isNull("UserType")) {
                userType = body.getInt("UserType");
            }
            if (!body.isNull("NeedUpdateDc")) {
                needUpdateDc = body.getInt("NeedUpdateDc");
            }
            if (!body.isNull("IfGetMsisdn")) {
                ifGetMsisdn = body.getInt("IfGetMsisdn");
            }
            if (!body.isNull("UserDC")) {
                userDc = body.getString("UserDC");
            }
            if (!body.isNull("ChannelInfo")) {
                channelInfo = body.getString("ChannelInfo");
            }
            if (!body.isNull("IfActive")) {
                ifActive = body.getInt("IfActive");
            }
            if (!body.isNull("LoginName")) {
                loginName = body.getString("LoginName");
            }
            if (!body.isNull("Balance")) {
                balance = body.getInt("Balance");
            }
            if (!body.isNull("UserName")) {
                userName = body.getString("UserName");
            }
            if (!body.isNull("UserID")) {
                userId = body.getString("UserID");
            }
        }
    }


    @Override
    public final String toString() {
        // Relies on super.toString filling the inherited buffer; UserName and UserID are not
        // appended.
        super.toString();
        buffer.append(" UserType:" + userType);
        buffer.append(" UserDC:" + userDc);
        buffer.append(" NeedUpdateDc:" + needUpdateDc);
        buffer.append(" IfGetMsisdn:" + ifGetMsisdn);
        buffer.append(" ChannelInfo:" + channelInfo);
        buffer.append(" IfActive:" + ifActive);
        buffer.append(" LoginName:" + loginName);
        buffer.append(" Balance:" + balance);
        return buffer.toString();
    }
}
