/*
 * One payment channel with its discount terms, read from a JSON object; ConfigResponse builds
 * lists of these and filters them by bits of visible.
 */
package com.lenovo.pay.service.message.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayDiscount implements IParseJSON, Serializable {
	private int type;
	private String name;
	private String description;
	private int minFee;
	private int feeRate;
	private int discount;
	private int visible;

	/**
	 * Defaults for keys the reply omits: minFee 0, discount 100 and visible 0, so an entry with no
	 * visible value passes neither bit filter in ConfigResponse.
	 */
	public PayDiscount(){
		minFee = 0;
		discount = 100;
		visible = 0;
	}

	public int getType() {
        return type;
    }

    public int getDiscount() {
        return discount;
    }
	
	public int getVisible() {
        return visible;
    }
	

	/**
	 * Each key that is present and not JSON null overwrites its field, and the others keep the
	 * constructor defaults. For example {"type":3,"visible":2} gives type 3, discount 100, minFee
	 * 0 and visible 2. A null argument throws JSONException.
	 */
	public PayDiscount readJson(JSONObject obj) throws JSONException {
		if(obj == null) {
			throw new JSONException("JSONObject is null");
		}
		
		if (!obj.isNull("type")) {
            type = obj.getInt("type");
        }
		if (!obj.isNull("name")) {
            name = obj.getString("name");
        }
		if (!obj.isNull("description")) {
            description = obj.getString("description");
        }
		if (!obj.isNull("minFee")) {
            minFee = obj.getInt("minFee");
        }
		if (!obj.isNull("feeRate")) {
            feeRate = obj.getInt("feeRate");
        }
		if (!obj.isNull("discount")) {
            discount = obj.getInt("discount");
        }
		if (!obj.isNull("visible")) {
			visible = obj.getInt("visible");
		}
		
		
		return this;
	}

	/**
	 * Debug text leaves out description.
	 */
	public String toString() {
		return (new StringBuilder()).append("Type:").append(type).append(" Name:").append(name).append(" Discount:").append(discount).append(" MinFee:").append(minFee).append(" FeeRate:").append(feeRate).append(" Visible:").append(visible).toString();
	}

	@Override
	public Object parseJson(JSONObject obj) throws JSONException {
		return readJson(obj);
	}
}
