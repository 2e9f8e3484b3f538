package com.iapppay.a;

import com.iapppay.acid.ApkAcidReader;

import java.io.File;

/** Stand-in for the iapppay SDK's obfuscated channel reader; it reads as ApkAcidReader does. */
public class a {
	public static String a(File apk) throws Exception {
		return ApkAcidReader.read(apk);
	}
}
