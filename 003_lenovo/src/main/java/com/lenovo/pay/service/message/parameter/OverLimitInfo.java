/*
 * A process-wide singleton that update fills from a JSON object and the getters read. liftLimit
 * changes the state locally after a verification, and that change holds until the next update
 * overwrites it. Fields are replaced one by one without locking.
 */
package com.lenovo.pay.service.message.parameter;

import org.json.JSONObject;

/**
 * The account's real-name and spending-limit state from the cashier's init answer ("overLimit"):
 * getShowNameId is 0 when the id number is shown, getOverLimit non-zero when over the limit.
 */
public class OverLimitInfo {
	private static OverLimitInfo instance = new OverLimitInfo();
	private String userId;
	private String userName;
	private String guiding;
	private boolean verified;
	private String realNameTip;
	private int hideNameId;
	private int overLimit;
	private String realm;

	public static OverLimitInfo getInstance() {
		return instance;
	}

	/** Takes the state from the init answer's overLimit object; none clears it. */
	public void update(JSONObject json) {
		if (json == null) {
			// With an empty object every opt call falls back to its default, false for booleans
			// and 0 for ints, so a null argument resets the state instead of throwing.
			json = new JSONObject();
		}
		userId = json.optString("userId");
		userName = json.optString("userName");
		guiding = json.optString("guiding");
		verified = json.optBoolean("isVerified");
		realNameTip = json.optString("realNameTip");
		hideNameId = json.optInt("showNameId");
		// optInt also converts a numeric string such as "1" to its int value.
		overLimit = json.optInt("overLimit");
		realm = json.optString("realm");
	}

	/** Marks the limit as lifted, after a real-name verification. */
	public void liftLimit() {
		// Only these two fields change; guiding, realm and the other fields keep the init answer's
		// values until the next update.
		overLimit = 0;
		verified = true;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getGuiding() {
		return guiding;
	}

	public boolean isVerified() {
		return verified;
	}

	public String getRealNameTip() {
		return realNameTip;
	}

	public int getShowNameId() {
		return hideNameId;
	}

	public int getOverLimit() {
		return overLimit;
	}

	public String getRealm() {
		return realm;
	}
}
