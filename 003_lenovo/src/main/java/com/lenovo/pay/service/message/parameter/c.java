package com.lenovo.pay.service.message.parameter;

import org.json.JSONObject;

/**
 * The account's real-name and spending-limit state from the cashier's init answer ("overLimit"):
 * b userId, c userName, d guiding text, e verified, f real-name tip, g 0 when the id number is
 * shown, h non-zero when over the limit, i realm.
 */
public class c {
	private static c instance = new c();
	private String userId;
	private String userName;
	private String guiding;
	private boolean verified;
	private String realNameTip;
	private int hideNameId;
	private int overLimit;
	private String realm;

	public static c a() {
		return instance;
	}

	/** Takes the state from the init answer's overLimit object; none clears it. */
	public void a(JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		userId = json.optString("userId");
		userName = json.optString("userName");
		guiding = json.optString("guiding");
		verified = json.optBoolean("isVerified");
		realNameTip = json.optString("realNameTip");
		hideNameId = json.optInt("showNameId");
		overLimit = json.optInt("overLimit");
		realm = json.optString("realm");
	}

	/** Marks the limit as lifted, after a real-name verification. */
	public void j() {
		overLimit = 0;
		verified = true;
	}

	public String b() {
		return userId;
	}

	public String c() {
		return userName;
	}

	public String d() {
		return guiding;
	}

	public boolean e() {
		return verified;
	}

	public String f() {
		return realNameTip;
	}

	public int g() {
		return hideNameId;
	}

	public int h() {
		return overLimit;
	}

	public String i() {
		return realm;
	}
}
