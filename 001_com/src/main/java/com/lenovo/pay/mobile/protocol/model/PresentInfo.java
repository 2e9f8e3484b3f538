/*
 * A serializable holder of one gift: its sequence, title and detail. presentSeq is the value
 * PresentRequest sends to claim it.
 */
package com.lenovo.pay.mobile.protocol.model;

import java.io.Serializable;

/** A gift of the pricing reply that the user can claim. */
public class PresentInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized gifts readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String presentSeq;
	public String title;
	public String detail;

	public String getPresentSeq() {
		return presentSeq;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}
}
