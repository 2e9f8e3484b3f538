/*
 * Fixed integer view ids for frames built in code. The lower-case names alias the upper-case
 * constants.
 */
package com.lenovo.pay.mobile.widget;

/** Ids of the code-built frames of the record pages: the frame and the title bar column in it. */
public final class ResourceIds {
	public static final int FRAME_ID = 0x00701001;
	public static final int CONTENT_ID = 0x00701002;
	public static final int contentId = FRAME_ID;
	public static final int titleBarId = CONTENT_ID;

	private ResourceIds() {
	}
}
