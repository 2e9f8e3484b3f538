/*
 * Parses the result string produced by the MSP payment call and checks its RSA signature. The
 * outer string is split on ';' into key/value entries. The first and last characters are removed
 * from result and resultStatus, and the inner result is split on '&' to find sign_type and sign.
 * check() returns one of three codes and, as a side effect, fills resultStatus for the caller.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayLimitConfig;

import org.json.JSONObject;

public final class ResultChecker {
        /**
         * 数据有误
         */
        public static final int RESULT_INVALID_PARAM = 0;
        /**
         * 验签失败
         */
        public static final int RESULT_CHECK_SIGN_FAILED = 1;
        /**
         * 验签成功
         */
        public static final int RESULT_CHECK_OK = 2;

        public String resultString;// 支付结果
        /**
         * Null until check() reaches it; an early exception leaves it null.
         */
        public String resultStatus; // 包含reslutStatus备注信息的对象
        public Activity activity;

        public ResultChecker(String result,Activity activity) {
                this.resultString = result;
                this.activity = activity;
        }

        /**
         * Starts at RESULT_CHECK_OK and only lowers it: to CHECK_SIGN_FAILED on a bad signature,
         * or to INVALID_PARAM on an empty payload or any exception.
         */
        public int check(){
		      int retVal = RESULT_CHECK_OK;
		      try {
			      final JSONObject objs = AlipayDialogs.toJson(resultString, ";");
			      final String result = objs.getString("result");
			      // Removes one wrapping character at each end, so a value "{9000}" becomes
			      // "9000".
			      final String resultData = result.substring(1,result.length()-1);
			      resultStatus = objs.getString("resultStatus");
			      resultStatus = resultStatus.substring(1,resultStatus.length()-1);
			      if (TextUtils.isEmpty(resultData)) {
		                return RESULT_INVALID_PARAM;
			      }
			      final String sign_type_key = "&sign_type=";
                  // The signed content is everything before "&sign_type="; if that marker is
                  // absent, indexOf gives -1, substring throws, and the result is INVALID_PARAM.
                  String content = resultData.substring(0,resultData.indexOf(sign_type_key));
			      final JSONObject resultDatas = AlipayDialogs.toJson(resultData, "&");
			      final String sign_type = resultDatas.getString("sign_type")
		                .replace("\"", "");
			      // Quotes are removed so the Base64 value can be decoded.
			      final String sign = resultDatas.getString("sign").replace("\"", "");


			      if (sign_type.equalsIgnoreCase("RSA")) {
			    	  //验签
			        if(!RsaSigner.verify(content,sign,PayLimitConfig.getInstance(activity).getAliPayConfig().publicKey)){
			          retVal = RESULT_CHECK_SIGN_FAILED;
			        }
			      }
		      } catch (Exception e) {
			      // Also covers missing keys, since JSONObject.getString throws when a key is
			      // absent.
			      retVal = RESULT_INVALID_PARAM; // 可以兼容没有resultString没有sign为空的情况
			      e.printStackTrace();
		      }
		      return retVal;
		}
}
