/*
 * Holds four public text fields that other code fills and reads directly; nothing here parses or
 * checks them.
 */
package com.lenovo.pay.mobile.model;

/**
 * A bank card the user bound for fast pay, one "id,bank,type,desc" entry of the pay account info:
 * its bind id, the bank's name, the card type (or the phone it is bound to) and the card number's
 * shown part.
 */
public final class BankCard {
    public String cardId;
    public String cardName;
    public String cardType;
    public String cardDesc;
}
