/*
 * Both fields stay null until their setters run: setDefaults fills the register type and setExtras
 * sets extras to empty text.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Silent registration of a new user for this device (command 6). */
public class UserRegisterRequest extends BaseRequest {
    public String registerType;
    public String extras;

    public UserRegisterRequest() {
        commandId = 6;
    }

    /** A device registration, without a typed-in name. */
    public void setDefaults() {
        registerType = "device";
    }

    public void setExtras() {
        extras = "";
    }
}
