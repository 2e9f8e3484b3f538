package com.lenovo.mpay.ifmgr;

public class PublishMode {
	public static final int MODE_STATIC=0;    //静态发布
	public static final int MODE_DYNAMIC=1 ;//动态发布
	
	/**
	 * Not final, so it can be changed at runtime: 0 is the normal environment and 1 is
	 * development.
	 */
	public static int DEBUG_MODE = 0; // 0 = 正常运行环境  1=开发环境
}
