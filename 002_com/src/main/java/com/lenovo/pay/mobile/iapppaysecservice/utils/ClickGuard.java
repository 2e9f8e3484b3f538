package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.io.File;
import java.io.FileInputStream;

/** Device and file helpers of the 002 flavour; so far the member that ImageResourceLoader calls. */
public class ClickGuard {
	/** The UTF-8 text of a file ("" when it can't be read). */
	public static String readFileText(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] b = new byte[(int) file.length()];
				int n = in.read(b);
				return new String(b, 0, Math.max(n, 0), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
