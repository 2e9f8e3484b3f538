package com.iapppay.acid;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Stand-in for the iapppay channel reader: the channel id (acid) of an APK is its zip comment,
 * or null when it has none.
 */
public class ApkAcidReader {
	public static String read(File apk) throws Exception {
		ZipFile zip = new ZipFile(apk);
		try {
			String comment = zip.getComment();
			return comment == null ? null : comment.trim();
		} finally {
			zip.close();
		}
	}
}
