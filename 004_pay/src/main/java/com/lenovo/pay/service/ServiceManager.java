package com.lenovo.pay.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.sign.Tools;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.message.parameter.UserInfo;
import com.lenovo.pay.service.message.request.AppIdRequest;
import com.lenovo.pay.service.message.request.BaseRequest;
import com.lenovo.pay.service.message.request.AuthRequest;
import com.lenovo.pay.service.message.request.ConfigRequest;
import com.lenovo.pay.service.message.request.PayRequest;
import com.lenovo.pay.service.message.request.SendCpOrderIdRequest;
import com.lenovo.pay.service.message.request.AuthAppRequest;
import com.lenovo.pay.service.message.response.ApkUpdateInfoResponse;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SignResponse;
import com.lenovo.pay.service.message.response.InitResponse;
import com.lenovo.pay.service.message.response.SimpleResponse;
import com.lenovo.pay.service.message.response.PayResponse;
import com.lenovo.pay.service.message.response.ResultResponse;
import com.lenovo.pay.service.message.response.UserInfoResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * 服务处理单例类,对外是单例，对内所有POST请求均异步处理。
 */
public class ServiceManager {
	private static final String TAG = "paysdkhttp";
	private static ServiceManager mMarketManager = new ServiceManager();
	private String PRIVATE_KEY = "";
	private static final String URI_CHARGE = "mobile_charge.xhtml";
	private static final String URI_PAY = "mobile_pay.xhtml";
	private static final String URI_INIT = "mobile_cache.xhtml";
	private static final String URI_USERINFO = "mobile_check_balance.xhtml";
	private static final String URI_CREATE_ORDER = "mobile_create_order.xhtml";
	private static final String URI_ENCRYPT_ST = "st_pressure_tight_for_sdk.xhtml";
	private static final String URI_APKUPDATEINFO = "mobile_sdk_update.xhtml";
	private static ApkUpdateInfoResponse apkUpdateResponse = null;

    public static ApkUpdateInfoResponse getApkUpdateResponse() {
		return apkUpdateResponse;
	}

	public static void setApkUpdateResponse(
			ApkUpdateInfoResponse updateResponse) {
		apkUpdateResponse = updateResponse;
	}

    private ServiceManager() {
    	PRIVATE_KEY="";
    }
    
	public void setPRIVATE_KEY(String pRIVATE_KEY) {
		PRIVATE_KEY = pRIVATE_KEY;
	}
	
    public String getPRIVATE_KEY(){
    	return PRIVATE_KEY;
    }
    public static String getStreamString(InputStream tInputStream)
	{
		if (tInputStream != null)
		{
			try
			{
				BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				
				while ((sTempOneLine = tBufferedReader.readLine()) != null)
				{
					tStringBuffer.append(sTempOneLine);
				}
				
				return tStringBuffer.toString();
			}catch (Exception ex)
			{}
		}
		return null;
	}

	public static synchronized ServiceManager getInstance() {
		return mMarketManager;
	}


	public void init(final Activity act, ConfigRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_INIT, request, new InitResponse(), listener);
		new HttpTask(param).execute();
	}

	// 查询用户余额
	public void userInfo(final Activity act, AuthAppRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_USERINFO, request, new UserInfoResponse(), listener);
		new HttpTask(param).execute();
	}
	
	
	public void pay(final Activity act, PayRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_PAY, request, new PayResponse(), listener);
		new HttpTask(param).execute();
	}
	
	
	
	
	public void sendCpOrderId(final Activity act, SendCpOrderIdRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_CREATE_ORDER, request, new ResultResponse(), listener);
		
		new HttpTask(param).execute();
	}
	
	public void getEncryptKey(final Activity act, AuthRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_ENCRYPT_ST, request, new SignResponse(), listener);
		
		new HttpTask(param).execute();
	}
	
	public void getApkUpdateInfo(final Activity act, AppIdRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_APKUPDATEINFO, request, new ApkUpdateInfoResponse(), listener);
		
		new HttpTask(param).execute();
	}
	
	private final static int INVALID_ST = 2;

    // 网络连接处理,单独一个线程处理。
	class HttpTask extends AsyncTask<Void, Void, Void> {
		/**请求参数*/
		private Param param;
		private boolean netConnect = false;
		
		public HttpTask(Param param) { 
			this.param = param;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (param != null) {
				LogUtil.e(TAG, ToolUtils.getPayServerAddress(param.context) + param.uri);

				netConnect = ToolUtils.isNetworkAvailable(param.context);
				if(!netConnect) {
					LogUtil.e("ServiceManager", "onPreExecute()", "Network invalid, return RetCode = -2");
					param.response = new SimpleResponse();
					param.response.setErrorCode(-2);
				}
				if (param.listener != null) {
					param.listener.onPreExecute();
				}
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			if (!netConnect)
				return null;
			
			if (param.delayMillions > 0)
			{
				try
				{
					Thread.sleep(param.delayMillions);
				}catch (Exception localException)
				{}
			}
			HttpPkg httpPkg = null;
			try
			{
				HttpConnectWrapper wrapper = new HttpConnectWrapper();
				String jsonPkg = param.request.toJson();
				LogUtil.e(TAG, ToolUtils.getPayServerAddress(param.context) +param.uri);
				LogUtil.e(TAG, jsonPkg);
						try{
							Hashtable<String,String> reqProperty=new Hashtable<String, String>();
							if(URI_CHARGE.equalsIgnoreCase(param.uri)
									|| URI_PAY.equalsIgnoreCase(param.uri)){
								String jsonString = param.request.toString();
								String sign = Tools.sign(jsonString, PRIVATE_KEY,"utf-8");
								if (!TextUtils.isEmpty(sign)) {
									reqProperty.put("sign", sign);
								}
								LogUtil.e(TAG,"Session sign:"+sign);

								
							}
							httpPkg = wrapper.httpPost(ToolUtils.getPayServerAddress(param.context) + param.uri,
									jsonPkg,reqProperty);
						}catch (Exception e) {
							LogUtil.e(TAG, e.toString());
						}


				if(null != httpPkg){
 					String str = httpPkg.getBody();
					LogUtil.e(TAG, str);
					param.response.parseJson(str);
					// ST失效时重新获取ST并重发请求
					if (param.response.getErrorCode() == INVALID_ST){
						String st = LenovoIDApi.getStData(param.context, "cashier.lenovomm.com", true);
						if(st != null){
							UserInfo.getInstance().setSt(st);
							param.request.setAuthName(st);
							jsonPkg = param.request.toJson();
							LogUtil.e(TAG, ToolUtils.getPayServerAddress(param.context) +param.uri);
							LogUtil.e(TAG, jsonPkg);
									try{
										Hashtable<String,String> reqProperty=new Hashtable<String, String>();
										if(URI_CHARGE.equalsIgnoreCase(param.uri)
												|| URI_PAY.equalsIgnoreCase(param.uri)){
											String jsonString = param.request.toString();
											String sign = Tools.sign(jsonString, PRIVATE_KEY,"utf-8");
											if (!TextUtils.isEmpty(sign)) {
												reqProperty.put("sign", sign);
											}
											LogUtil.e(TAG,"Session sign:"+sign);

											
										}
										httpPkg = wrapper.httpPost(ToolUtils.getPayServerAddress(param.context) + param.uri,
												jsonPkg,reqProperty);
									}catch (Exception e) {
										LogUtil.e(TAG, e.toString());
									}

							
							if(null != httpPkg){
								String str1 = httpPkg.getBody();
								LogUtil.e(TAG, str1);
								param.response.parseJson(str1);
							}
						}
						
					}
					
				}else{
					param.response = new SimpleResponse();
					param.response.setErrorCode(-99);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
				param.response = new SimpleResponse();
				param.response.setErrorCode(-1);
				
			}
		
			return null;
		}
		 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			LogUtil.e("onPostExecute param=" + param + "=param.listener ==" + param.listener);
			if(param != null) {
				if (param.listener != null) {
					param.listener.onPostExeute(param.response);
				}
			}
		}
		
	}

// 参数
	private static class Param {
		public Activity context;
		public String uri;
		
		public BaseRequest request;
		public BaseResponse response;
		public IServiceListener listener;
		public int delayMillions = 0;

		public Param(Activity act, String uri, BaseRequest request, BaseResponse response, 
				IServiceListener listener) {
			this.context = act;
			this.uri = uri;
			
			this.request = request;
			this.response = response;
			this.listener = listener;
		}
	}

	
}
