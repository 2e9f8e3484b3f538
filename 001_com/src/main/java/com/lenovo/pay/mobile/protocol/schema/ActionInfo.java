/*
 * Serializable holder for one banner's image URL and link URL, offered both as public fields and
 * through getters.
 */
package com.lenovo.pay.mobile.protocol.schema;

import java.io.Serializable;

/** The ad banner of the pricing reply: the image to show and the page it links to. */
public class ActionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageUrl;
	public String linkUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
