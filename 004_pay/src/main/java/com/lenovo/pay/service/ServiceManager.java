/*
 * Sends payment-server requests from an app-wide singleton, each on an AsyncTask so the caller's
 * thread never blocks. Every public request method pairs an endpoint path with a fresh response
 * object and a listener. The older methods wrap these in a Param and run HttpTask; the request*
 * methods hand them to HttpRequestTask through a RequestHolder. HttpTask checks the network on the
 * UI thread, posts and parses on a background thread, retries once with a new ST when the server
 * returns code 2, and hands the result to the listener on the UI thread. PRIVATE_KEY, set through
 * setPRIVATE_KEY, signs pay requests, so it must be set before they are sent.
 */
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
import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.service.message.response.PluginInfoResponse;
import com.lenovo.pay.service.message.response.SdkUpdateResponse;
import com.lenovo.pay.service.message.response.UpdateResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * 服务处理单例类,对外是单例，对内所有POST请求均异步处理。
 */
public class ServiceManager {
	private static final String TAG = "paysdkhttp";
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static ServiceManager mServiceManager = new ServiceManager();
	/**
	 * Key passed to Tools.sign for charge and pay posts; it is read on HttpTask's background
	 * thread and replaced through setPRIVATE_KEY.
	 */
	private String PRIVATE_KEY = "";
	/**
	 * No method here posts to this path; it only takes part in HttpTask's check for whether to
	 * sign.
	 */
	private static final String URI_CHARGE = "mobile_charge.xhtml";
	private static final String URI_PAY = "mobile_pay.xhtml";
	private static final String URI_INIT = "mobile_cache.xhtml";
	private static final String URI_USERINFO = "mobile_check_balance.xhtml";
	private static final String URI_CREATE_ORDER = "mobile_create_order.xhtml";
	private static final String URI_ENCRYPT_ST = "st_pressure_tight_for_sdk.xhtml";
	private static final String URI_APKUPDATEINFO = "mobile_sdk_update.xhtml";
	/**
	 * Static holder set only through setApkUpdateResponse; getApkUpdateInfo passes its reply to
	 * the listener and does not store it here.
	 */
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
    /**
     * Joins the stream's lines without separators, for example "a\nb" becomes "ab"; returns null
     * for a null stream or when reading throws.
     */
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
		return mServiceManager;
	}


	/**
	 * The listener gets the InitResponse when the post returned a reply, or a SimpleResponse
	 * carrying an error code otherwise, so it must check getErrorCode before casting.
	 */
	public void init(final Activity act, ConfigRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_INIT, request, new InitResponse(), listener);
		new HttpTask(param).execute();
	}

	// 查询用户余额
	public void userInfo(final Activity act, AuthAppRequest request, final IServiceListener listener) {
		Param param = new Param(act, URI_USERINFO, request, new UserInfoResponse(), listener);
		new HttpTask(param).execute();
	}
	
	
	/**
	 * The only method here whose path makes HttpTask add a "sign" header.
	 */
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
	
	// 009: one method per page, each with its own reply; HttpRequestTask sends them.
	/**
	 * Static holder only; nothing in this class sets it, so it stays null until
	 * setSdkUpdateResponse is called.
	 */
	private static UpdateResponse sdkUpdateResponse =  null;
	
	/**
	 * 获取全局sdk更新响应对象
	 * @return {@link com.lenovo.pay.service.message.response.UpdateResponse} 返回携带sdk更新信息的响应体
	 */
	public static UpdateResponse getSdkUpdateResponse() {
		return sdkUpdateResponse;
	}
	
	/**
	 * 设置全局sdk更新响应对象
	 * @param sdkUpdateResponse
	 */
	public static void setSdkUpdateResponse(UpdateResponse sdkUpdateResponse) {
		ServiceManager.sdkUpdateResponse = sdkUpdateResponse;
	}
	
	/**
	 * 根据传入的充值缓存请求和回调监听，向back-end服务器请求充值缓存配置(mobile_cache)
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.CacheRequest} 充值缓存请求
	 * @param listener 充值缓存响应的回调监听
	 */
	public final void requestCache(final Activity activity, final com.lenovo.pay.service.message.request.CacheRequest request,
			IServiceListener listener) {
		com.lenovo.pay.service.message.response.CacheResponse response = new com.lenovo.pay.service.message.response.CacheResponse();

		// The task appends this path to ToolUtils.getPayServerAddress(activity). On failure the
		// listener receives an ErrorResponse instead of this object: -2 with no network, -99 with
		// no HTTP result, -1 on an exception.
		new HttpRequestTask(this, new RequestHolder(activity, "mobile_cache.xhtml", request, response, listener))
				.execute();
	}
	
	/**
	 * 根据传入的账户余额信息请求，向back-end服务器查询余额(mobile_check_balance)
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.CheckBalanceRequest}  账户余额信息请求
	 * @param listener 账户余额信息查询的回调监听
	 */
	public final void requestCheckBalance(final Activity activity, final com.lenovo.pay.service.message.request.CheckBalanceRequest request, IServiceListener listener) {
		com.lenovo.pay.service.message.response.CheckBalanceResponse iresponse = new com.lenovo.pay.service.message.response.CheckBalanceResponse();
		HttpRequestTask lehttptask = new HttpRequestTask(this, new RequestHolder(activity, "mobile_check_balance.xhtml", request, iresponse, listener));
		lehttptask.execute();
	}

	/**
	 * 根据传入的支付请求，向back-end服务器发送支付请求(mobile_pay)
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.PayRequest} 支付请求
	 * @param listener 支付结果数据的回调监听
	 */
	public final void requestPay(final Activity activity, final com.lenovo.pay.service.message.request.PayRequest request,
			IServiceListener listener) {
		com.lenovo.pay.service.message.response.PayResponse response = new com.lenovo.pay.service.message.response.PayResponse();
		// Only this path and mobile_charge.xhtml get a "sign" header; every other request made
		// here is posted without one.
		new HttpRequestTask(this, new RequestHolder(activity, "mobile_pay.xhtml", request, response, listener))
				.execute();
	}
	
	/**
	 * 根据传入的下单请求信息，向back-end服务器请求下单信息
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.CreateOrderRequest} 下单信息请求
	 * @param listener 下单信息结果数据的回调监听
	 */
	public final void requestCreateOrder(final Activity activity, final com.lenovo.pay.service.message.request.CreateOrderRequest request, IServiceListener listener) {
		com.lenovo.pay.service.message.response.CreateOrderResponse response = new com.lenovo.pay.service.message.response.CreateOrderResponse();
		new HttpRequestTask(this, new RequestHolder(activity, "mobile_create_order.xhtml", request, response,listener)).execute();
	}
	
	/**
	 * 根据传入的压力上报信息请求
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.PressureTightRequest} 压力上报信息请求
	 * @param listener 压力上报反馈数据的回调监听
	 */
	public final void requestPressureTight(Activity activity, com.lenovo.pay.service.message.request.PressureTightRequest request,
			IServiceListener listener) {
		com.lenovo.pay.service.message.response.PressureTightResponse response = new com.lenovo.pay.service.message.response.PressureTightResponse();
		new HttpRequestTask(this, new RequestHolder(activity,
				"st_pressure_tight_for_sdk.xhtml", request, response, listener))
				.execute();
	}
	
	/**
	 * 根据传入的sdk更新请求信息请求back-end服务器获取当前sdk是否需要更新的反馈
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.UpdateRequest} sdk更新信息请求
	 * @param listener sdk更新信息反馈数据的回调监听
	 */
	public final void requestSdkUpdate(final Activity activity, final com.lenovo.pay.service.message.request.UpdateRequest request, IServiceListener listener) {
		UpdateResponse response = new SdkUpdateResponse();
		// Same request and response types as requestPluginUpdate; only the endpoint path differs.
		new HttpRequestTask(this, new RequestHolder(activity, "mobile_sdk_update.xhtml", request, response, listener)).execute();
	}
	
	/**
	 * 根据传入的插件信息查询请求，向back-end服务器请求插件信息
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.PluginInfoRequest} 插件信息查询请求
	 * @param listener 插件信息查询数据反馈的回调监听
	 */
	public final void requestPluginsInfo(final Activity activity, final PluginInfoRequest request, IServiceListener listener) {
		PluginInfoResponse  response = new PluginInfoResponse();
		new HttpRequestTask(this, new RequestHolder(activity, "mobile_plugins_info.xhtml", request, response, listener)).execute();
	}
	
	/**
	 *  根据传入的插件更新信息请求，获取插件更新信息
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.UpdateRequest} 插件更新信息请求
	 * @param listener 插件更新信息数据反馈的回调监听
	 */
	public final void requestPluginUpdate(final Activity activity, final com.lenovo.pay.service.message.request.UpdateRequest request, IServiceListener listener) {
		UpdateResponse response = new SdkUpdateResponse();
		new HttpRequestTask(this, new RequestHolder(activity, "mobile_plugin_update.xhtml", request, response, listener)).execute();
	}

	/**
	 * Server error code meaning the ST was rejected; HttpTask fetches a new ST and resends once
	 * when it sees it.
	 */
	private final static int INVALID_ST = 2;

    // 网络连接处理,单独一个线程处理。
	class HttpTask extends AsyncTask<Void, Void, Void> {
		/**请求参数*/
		private Param param;
		/**
		 * Set in onPreExecute on the UI thread and read in doInBackground; AsyncTask runs these in
		 * that order, so no extra locking is needed.
		 */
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
				// Without a network the prepared response is replaced by a SimpleResponse with
				// RETCODE_UNNCONNECT, doInBackground returns at once, and the listener still
				// receives onPreExecute and then onPostExeute with that code.
				if(!netConnect) {
					LogUtil.e("ServiceManager", "onPreExecute()", "Network invalid, return RetCode = -2");
					param.response = new SimpleResponse();
					param.response.setErrorCode(BaseResponse.RETCODE_UNNCONNECT);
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
			
			// Param objects built in this class keep delayMillions at 0, so they skip this pause;
			// a positive value would sleep the worker thread before posting.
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
							// Only the charge and pay paths are signed: the text from
							// request.toString(), not the JSON body, is signed with PRIVATE_KEY,
							// and the header is added only when Tools.sign returns a non-empty
							// value.
							if(URI_CHARGE.equalsIgnoreCase(param.uri)
									|| URI_PAY.equalsIgnoreCase(param.uri)){
								String jsonString = param.request.toString();
								String sign = Tools.sign(jsonString, PRIVATE_KEY,"utf-8");
								if (!TextUtils.isEmpty(sign)) {
									reqProperty.put("sign", sign);
								}
								LogUtil.e(TAG,"Session sign:"+sign);

								
							}
							// An exception from the post is logged here and leaves httpPkg null,
							// which the check below turns into RETCODE_NETWORK_EXCEPTION_NO_RESP.
							httpPkg = wrapper.httpPost(ToolUtils.getPayServerAddress(param.context) + param.uri,
									jsonPkg,reqProperty);
						}catch (Exception e) {
							LogUtil.e(TAG, e.toString());
						}


				if(null != httpPkg){
 					String str = httpPkg.getBody();
					LogUtil.e(TAG, str);
					// parseJson fills the response object created by the public method, so the
					// listener receives that same object.
					param.response.parseJson(str);
					// ST失效时重新获取ST并重发请求
					if (param.response.getErrorCode() == INVALID_ST){
						// Fetches a fresh ST synchronously on this worker thread, stores it in
						// UserInfo and in the request, then rebuilds and re-signs the body before
						// posting again. This happens once, so a second code 2 reaches the
						// listener, as does the first when no ST comes back.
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

							
							// Whether the retry returns null or throws, the response keeps the
							// code 2 from the first reply: on a throw httpPkg still holds that
							// first reply and it is parsed again.
							if(null != httpPkg){
								String str1 = httpPkg.getBody();
								LogUtil.e(TAG, str1);
								param.response.parseJson(str1);
							}
						}
						
					}
					
				}else{
					param.response = new SimpleResponse();
					param.response.setErrorCode(BaseResponse.RETCODE_NETWORK_EXCEPTION_NO_RESP);
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
				// Any other exception, for example from toJson or parseJson, replaces the response
				// with RETCODE_NETWORK_EXCEPTION.
				param.response = new SimpleResponse();
				param.response.setErrorCode(BaseResponse.RETCODE_NETWORK_EXCEPTION);
				
			}
		
			return null;
		}
		 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			LogUtil.e("onPostExecute param=" + param + "=param.listener ==" + param.listener);
			if(param != null) {
				if (param.listener != null) {
					// Runs on the UI thread after doInBackground; the listener gets whichever
					// response object param holds by then.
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
		/**
		 * Starts as the caller's typed response and is replaced by a SimpleResponse on each
		 * failure path.
		 */
		public BaseResponse response;
		public IServiceListener listener;
		/**
		 * Milliseconds doInBackground sleeps before posting; the constructor leaves it at 0.
		 */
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
