package com.lenovo.pay.mobile.model;

/** A bank card the user bound for fast pay, as the server's pay-account info lists it. */
public final class BankCard {
    public String cardId;
    public String cardName;
    public String cardType;
    public String cardDesc;
    public String bankName;
    public String bindId;
    public String cardTail;
    public String phone;
}
