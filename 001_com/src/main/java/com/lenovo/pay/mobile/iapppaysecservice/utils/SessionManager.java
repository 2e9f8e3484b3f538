/*
 * A process-wide singleton holds the key set agreed by InitRequest. Setters change memory only,
 * and nothing reaches the "pay_session" file until save. load replaces every field from that file.
 * relogin empties memory and the file, then blanks PayService's session.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;

/** The client's key set agreed with the server by InitRequest, kept in the prefs file "pay_session". */
public class SessionManager {
	private static SessionManager instance;
	/**
	 * -1 means no sequence has been agreed; KeySeqChecker.isValid requires 1.
	 */
	private int padding = -1;
	private String desKey;
	private String desIv;
	private String serverKey;
	private String serverKeyIndex;

	/**
	 * Synchronized, so concurrent first calls still create exactly one instance.
	 */
	public static synchronized SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	/**
	 * Resets memory only; the file keeps its values until save.
	 */
	public void clear() {
		padding = -1;
		desKey = desIv = serverKey = serverKeyIndex = null;
	}

	public void load(Context ctx) {
		SharedPreferences p = ctx.getSharedPreferences("pay_session", Context.MODE_PRIVATE);
		// Keys missing from the file give -1 and nulls, so loading an empty file matches clear.
		padding = p.getInt("padding", -1);
		desKey = p.getString("desKey", null);
		desIv = p.getString("desIv", null);
		serverKey = p.getString("serverKey", null);
		serverKeyIndex = p.getString("serverKeyIndex", null);
	}

	public void save(Context ctx) {
		// Android treats putString with null as removing that key, so saving after clear deletes
		// the stored keys.
		ctx.getSharedPreferences("pay_session", Context.MODE_PRIVATE).edit().putInt("padding", padding)
				.putString("desKey", desKey).putString("desIv", desIv).putString("serverKey", serverKey)
				.putString("serverKeyIndex", serverKeyIndex).commit();
	}

	/** Forgets the keys and the session, so that the next start agrees new ones. */
	public void relogin(Context ctx) {
		// clear must come before save, so that the file receives the emptied values.
		clear();
		save(ctx);
		PayService.getInstance().setSession("");
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public String getDesKey() {
		return desKey;
	}

	public void setDesKey(String desKey) {
		this.desKey = desKey;
	}

	public String getDesIv() {
		return desIv;
	}

	public void setDesIv(String desIv) {
		this.desIv = desIv;
	}

	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public String getServerKeyIndex() {
		return serverKeyIndex;
	}

	public void setServerKeyIndex(String serverKeyIndex) {
		this.serverKeyIndex = serverKeyIndex;
	}
}
