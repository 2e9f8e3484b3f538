/*
 * Parses a card list reply. The inherited parse runs first, and only when it leaves code at 0 does
 * this read CardNum, VerifyCode and the CardList array. Each array element becomes a CardItem
 * holding its CardID, BankName and LastNo, and the finished list replaces cards. Nothing here
 * compares cardNum with the number of list entries.
 */
package com.lanmevia.sdk.activity.response;

import com.lanmevia.sdk.activity.request.CardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardListResponse extends ApiResponse {

    public int cardNum;

    public String verifyCode;

    /**
     * Stays null when the body has no CardList key; when the key is present it is replaced by a
     * list in array order, which may be empty.
     */
    public ArrayList cards;

    public CardListResponse() {
        this.type = 33026;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (this.code == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            // Keys that are missing or JSON null leave cardNum and verifyCode at their defaults, 0
            // and null.
            if (!body.isNull("CardNum")) {
                this.cardNum = body.getInt("CardNum");
            }
            if (!body.isNull("VerifyCode")) {
                this.verifyCode = body.getString("VerifyCode");
            }
            // has is true even when CardList holds JSON null; in that case getJSONArray throws a
            // JSONException, because the value is not an array.
            if (body.has("CardList")) {
                JSONArray jsonArray = body.getJSONArray("CardList");
                if (jsonArray == null) {
                    throw new ResponseException("JSONArray is null");
                }
                ArrayList localArrayList = new ArrayList();
                int len = jsonArray.length();

                for (int i = 0; i < len; ++i) {
                    CardItem cardItem = new CardItem();
                    // getJSONObject throws a JSONException for an element that is not an object,
                    // which aborts the whole parse before cards is assigned.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        throw new ResponseException("JSONObject is null");
                    }
                    if (!jsonObject.isNull("CardID")) {
                        cardItem.cardId = jsonObject.getString("CardID");
                    }
                    if (!jsonObject.isNull("BankName")) {
                        cardItem.bankName = jsonObject.getString("BankName");
                    }
                    if (!jsonObject.isNull("LastNo")) {
                        cardItem.lastNo = jsonObject.getString("LastNo");
                    }
                    // Every element is added, even one with none of the three keys, so the list
                    // length always equals the array length.
                    localArrayList.add(cardItem);
                }
                this.cards = localArrayList;
            }
        }
    }

}
