/*
 * Builds a 24-character code by drawing from a fixed character pool with SecureRandom.
 */
package com.lanmevia.sdk.activity.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机码生成类
 *
 */
public final class RandomCodeGenerator {
	
	protected static String excludedChars = "Mm";
	
	private static String charset = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";

	/**
	 * 生成随机数
	 * @return 生成的随机数串
	 */
	public static String generateCode(){
		Random r = new SecureRandom();  
		// 存放随机
		StringBuilder  stringBuilder = new StringBuilder();
		
	    StringBuilder sBuilder = new StringBuilder(charset);
	    for(int i = 0; i < 24; i++){
	        char c = sBuilder.charAt(r.nextInt(sBuilder.length()));  
	        // 如果生成的字符在过滤字符中==》从候选字符串中删除过滤字符以免重复被使用
	        if(excludedChars.indexOf(c) != -1){
	            // Drawing M or m removes the first occurrence of each excluded character from the
	            // pool, so the code holds at most one of them; the drawn character is still
	            // appended. For example, the 47-character pool drops to 45 after the first m.
	            int len = excludedChars.length();
				for(int j = 0; j < len; j++){
					int pos = sBuilder.indexOf(String.valueOf(excludedChars.charAt(j)));
					if(pos != -1){
				    	sBuilder.deleteCharAt(pos);
				    }
				}
	        }
	        stringBuilder.append(c);  
	    }  
	    return stringBuilder.toString();
	}
}
