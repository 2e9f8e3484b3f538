/*
 * One purchasable item from a config reply, filled from a JSON object whose keys feeID, feeName,
 * feeTip, feeType and price map to its fields.
 */
package com.lenovo.pay.service.message.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeeItem implements IParseJSON, Serializable {
	private int feeId;
	private String feeName;
	private String feeTip;
	private int feeType;
	private int price;
	
	public int getFeeId() {
        return feeId;
    }
	
	public String getFeeName() {
        return feeName;
    }
	
	public int getFeeType() {
        return feeType;
    }

    public int getPrice() {
        return price;
    }
	
	
	/**
	 * Fills this object in place and returns it. A key that is absent or JSON null keeps the
	 * field's previous value, which is 0 or null for a new item. A null object throws
	 * JSONException.
	 */
	public FeeItem readJson(JSONObject obj) throws JSONException {
		if(obj == null) {
			throw new JSONException("JSONObject is null");
		}
		
		if (!obj.isNull("feeID")) {
            feeId = obj.getInt("feeID");
        }
		if (!obj.isNull("feeName")) {
            feeName = obj.getString("feeName");
        }
		if (!obj.isNull("feeTip")) {
            feeTip = obj.getString("feeTip");
        }
		if (!obj.isNull("feeType")) {
            feeType = obj.getInt("feeType");
        }
		if (!obj.isNull("price")) {
            price = obj.getInt("price");
        }
		return this;
	}

	/**
	 * The interface entry point delegates to readJson, so both paths give the same result.
	 */
	@Override
	public Object parseJson(JSONObject obj) throws JSONException {
		return readJson(obj);
	}
}
