/*
 * Only sets the command id; this request carries no fields of its own.
 */
package com.lenovo.pay.mobile.protocol.request;

/** The account balance (command 5). */
public class AccountInfoRequest extends BaseRequest {

    public AccountInfoRequest() {
        commandId = 5;
    }
}
