/*
 * Accepts the key sequence only if KeyStore has one set (not -1) and it lies inside the inclusive
 * range from DesProxy.getKeyRange; for example, 15 passes against 10|20. A null range throws
 * inside the try and is reported as false.
 */
package com.lanmevia.sdk.activity.utils;

public final class KeySeqValidator {
	
	
	/**
	 * 加密秘钥索引合法验证
	 * @return true表示合法, false表示非法
	 */
	public static boolean isLegalKeySeq(){

		int keySeq = KeyStore.getInstance().getKeySeq();
		if(keySeq == -1){
			return false;
		}
		//判断密匙索引是否在本地范围
		try{
			KeyRange keyRange = DesProxy.getKeyRange();
			int end = keyRange.getEnd();
			if(keySeq >= keyRange.getStart() && keySeq <= end){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			DebugLog.log("InitKeyTool", "isLelagalKeySeq()", e.toString());
			return false;
		}
	}

}
