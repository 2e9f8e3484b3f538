/*
 * Walks a folder tree depth-first, marking every file and subfolder readable by all users.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.io.File;

public class FileUtils {
	/** Makes the files of an unpacked folder readable. */
	public static void processDir(String dir) {
		// listFiles gives null for a missing path or a non-folder, which ends that branch quietly.
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				processDir(f.getAbsolutePath());
			f.setReadable(true, false);
		}
	}
}
