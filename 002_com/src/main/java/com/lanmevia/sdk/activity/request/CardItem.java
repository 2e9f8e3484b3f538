/*
 * Plain public fields with no parsing or checks; any of them may stay null.
 */
package com.lanmevia.sdk.activity.request;

/** One bound card of a card list reply. */
public final class CardItem {
    public String cardId;
    public String bankName;
    public String lastNo;
}
