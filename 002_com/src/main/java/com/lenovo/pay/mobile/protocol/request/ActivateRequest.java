package com.lenovo.pay.mobile.protocol.request;

/** User authentication (activate) with the sign-in ST (command 7). */
public class ActivateRequest extends BaseRequest {
    public int command;
    public String st;
    public int authType;
    public int actionType;

    public ActivateRequest() {
        super(7);
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
