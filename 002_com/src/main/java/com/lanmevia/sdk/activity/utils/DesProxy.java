/*
 * Java front for the native library fastpay: DES encryption and decryption, message signing and
 * key setup all run in native code. These wrappers add null and empty checks and parse the
 * pipe-delimited strings the native side returns into KeyRange and RsaKeys. md5Digest is the only
 * pure-Java routine. The static initializer loads the library on first use of the class, so any
 * call fails with UnsatisfiedLinkError if the library cannot be loaded.
 */
package com.lanmevia.sdk.activity.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 加解密助手类调用jni提供的底层接口
 *
 */

public class DesProxy {
	
	static {  
        System.loadLibrary("fastpay");
	}  
    //获取底层存储的秘钥范围
    private static native String getLocalKeyRange();
    //获取加密秘钥seq值
    private static native int getInitEncIndex();
  //生成客户端使用的公私匙
    private static native String createClientRsa();
  //加密函数
  	private static native String EncTranceParam(String instr, String pubkey);
//解密函数
  	private static native String DecTranceParam(String outstr, String prikey);
 //加密函数
  	private static native String EncLocParam(String instr, int idx);
//解密函数
  	private static native String DecLocParam(String outstr, int idx);
//签名
 	private static native String SignMsg(String msg,String prikey);
	private static native String DeSignMsg(String msg, String pubkey);	  
//签名
 	private static native String SignBegMsg(String msg,String prikey,String tertext);
	private static native String DecSignBegMsg(String msg, String pubkey,String tertext);	  
//签名
 	private static native String SignInitMsg(String msg,int idx);
	private static native String DecInitMsg(String msg, int idx);		
    //初始化底层秘钥
    private static native int InitKey();
    private static native String desEcb(String in, int flag, String key);
	private static native String desDec(String in, int flag, String key);
	private static native String rsaEnc(String in);
	private static native String rsaSign(String req);
	private static native String rsaDeSign(String res);

	/**
	 * 包装des加密函数
	 * @param in 输入明文
	 * @param key 密钥
	 * @return 返回加密数据, 失败返回null
	 */
	public static String encrypt(String in, String key) {
		String out = null;
		try {
			// The input length is passed as the native flag argument; a null input throws here, is
			// caught and logged, and the method returns null.
			out = desEcb(in, in.length(), key);
		} catch (Exception e) {
			DebugLog.log("DesProxy", "doDes()", "encrypt failed!" + e.toString());
		}
		if (out == null || "".equals(out)) {
			return null;
		}
		return out;
	}

	/**
	 * 包装des解密函数
	 * @param in 输入密文
	 * @param key 密钥
	 * @return 返回解密数据, 失败返回null
	 */
	public static String decryptDes(String in, String key) {
		String out = null;
		// Unlike encrypt there is no catch, so a null input or a native exception propagates to
		// the caller; a non-empty result is trimmed before it is returned.
		out = desDec(in, in.length(), key);
		if (out == null || "".equals(out)) {
			DebugLog.log("DesProxy", "doDec()","decrypt failed!, in = " + in);
			return null;
		}
		return out.trim();
	}


    /**
     * 对字符串进行MD5验证,生成32位16进制的MD5验证字符串
     * @param input  要进行MD5校验的字符串
     * @return 返回16进制格式的MD5校验串, 出错返回null
     */
    public static final String md5Digest(String input) {

    	//Utf-8编码
    	byte[] inputByte = null;
    	try {
    	    inputByte = input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		    DebugLog.log("DesProxy", "md5Digest()", "MD5 digest Error!");
		    return null;
		}

    	char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		byte[] mdInByte = null; //结果字节
    	try {
            //计算MD5值
    		MessageDigest md = MessageDigest.getInstance("MD5"); 
    		md.update(inputByte);
    		mdInByte = md.digest();  //结果
        
    		int j = mdInByte.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = mdInByte[i];
                // The byte is sign-extended to int before the shift, so the mask keeps just the
                // high nibble. For byte 0xA5, the int 0xFFFFFFA5 shifted by >>> 4 and masked with
                // 0xf gives 0xA, then the low nibble gives 0x5, writing "a5". Sixteen digest bytes
                // give 32 lowercase hex characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            String digest = new String(str);
            return digest;
        } catch (Exception e) {
		    DebugLog.log("DesProxy", "md5Digest()", "MD5 digest Error!");
            return null;
		}
    }
    
    /**
     * 获取秘钥索引范围
     * @return 返回对象
     */
    public static KeyRange getKeyRange(){
    	KeyRange keyRange = null;
    	
    	//从底层获取秘钥范围
    	String out = getLocalKeyRange();
    	if(out == null || "".equals(out)){
    		return null;
    	}
    	
    	//解析秘钥范围
    	String[] keys = out.split("\\|");
    	if(keys != null && keys.length == 2){
    		int start = -1;
    		int end = -1;
    		try{
    			start = Integer.parseInt(keys[0]);
    			end = Integer.parseInt(keys[1]);
    		}catch(NumberFormatException e){};
    		keyRange = new KeyRange(start, end);
    	}else{
    		return null;
    	}
    	
    	return keyRange;
    }


	public static int initEncIndex(){
		return getInitEncIndex();
	}

	//获取RSA秘钥信息
	public static RsaKeys createRsaKeys(){
		RsaKeys rsaKeys = null;
    	//从底层生成RSA秘钥
    	String out = createClientRsa();
    	if(out == null || "".equals(out)){
    		return null;
    	}
    	
    	//解析RSA秘钥
    	String[] keys = out.split("\\|");
    	// Exactly three parts are required, passed to RsaKeys in the order the native side returns
    	// them; any other count yields null.
    	if(keys != null && keys.length == 3){
			rsaKeys = new RsaKeys(keys[0], keys[1], keys[2]);
    	}else{
    		return null;
    	}
    	
    	return rsaKeys;
	}
    
    public static int initKey(){
    	return InitKey();
    }
 
	public static String signBeginMessage(String msg,String prikey,String tertext){
		return SignBegMsg(msg,prikey,tertext);
	}
    
	public static String decryptBeginMessage(String msg, String pubkey,String tertext){
		return DecSignBegMsg(msg,pubkey,tertext);
	}

	public static String signInitMessage(String msg,int idx){
		return SignInitMsg(msg,idx);
	}
    
	public static String decryptInitMessage(String msg, int idx){
		return DecInitMsg(msg,idx);
	}

}
