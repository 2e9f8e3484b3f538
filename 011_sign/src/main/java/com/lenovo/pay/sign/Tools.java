package com.lenovo.pay.sign;

import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * RSA签名公用类
 */
public class Tools {

	/**
	 * 把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
	 * @param params 需要排序并参与字符拼接的参数组
	 * @return 拼接后字符串
	 */
	public static String createLinkString(Map<String, String> params){

		return SignCore.createLinkString(params);
	}
	
	/**
	 * RSA签名
	 * @param content 待签名数据
	 * @param privateKey	 商户私钥
	 * @param input_charset	编码格式
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey,String input_charset){
		return Rsa.sign(content, privateKey,input_charset);
	}
	
	/** 
	 * RSA验签名检查
	 * @param content 待签名数据
	 * @param sign 签名值
	 * @param publicKey	 公钥  用于验签
	 * @param charset 编码格式
	 * @return 布尔值
	 */
	public static boolean verify(String content,String sign,String publicKey,String charset){
		return Rsa.verify(content, sign, publicKey, charset);
	}

	/**
	 * 检验返回数据签名是否一致
	 * @param params  返回参数
	 * @param sign   返回签名
	 * @param publicKey  公钥， 用于验签
	 * @param charset 编码格式
	 * @return 布尔值
	 */
	public static boolean signVeryfy(Map<String, String> params,String sign,String publicKey,String charset){
		// Verification runs over the filtered and joined string, not the raw map, so the sender
		// must have signed that same string.
		Map<String, String> sParaNew = SignCore.paraFilter(params);
		
		String preSignStr = createLinkString(sParaNew);

		boolean isSign = false;
		isSign = Tools.verify(preSignStr, sign, publicKey, charset);
		
		return isSign;
	}
	/**
	 * 验证返回数据的签名，  无特殊排序
	 * @param json 返回参数没有任何排序， 直接转换用于验证
	 * @param sign 签名
	 * @param publicKey 公钥， 用于验签
	 * @param charset 编码格式
	 * @return 布尔值
	 */
	public static boolean signVeryfy(String json,String sign,String publicKey,String charset){
		
		boolean isSign = false;
		// The JSON text is verified exactly as received, so any change in key order or whitespace
		// makes verification fail.
		isSign = Tools.verify(json, sign, publicKey, charset);
		
		return isSign;
	}
	
	/**
	 * 转化为Json字符串，失败时返回null
	 */
	public static String toJson(Object object){
		ObjectMapper mapper = new ObjectMapper();
		try {
			
			return mapper.writeValueAsString(object);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any serialization failure ends here, so callers must handle a null result.
		return null;
	}
}
