package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.service.message.response.PluginInfoResponse;
import com.lenovo.pay.service.message.response.UpdateResponse;

/**
 * Process-wide entry point for back-end calls. Each request method builds a fresh response object
 * and hands it, with an endpoint path, to a new HttpRequestTask. That task fills the response and
 * passes it to the listener.
 */
public final class ServiceManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ServiceManager msm = new ServiceManager();
	/**
	 * Passed as the second argument to SignUtil.sign for mobile_pay and mobile_charge requests.
	 */
	String signKey;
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
	 * 设置签名密钥
	 * @param signKey 签名密钥
	 */
	public final void setSignKey(String signKey) {
		this.signKey = signKey;
	}
	
	private ServiceManager() {
		// Non-null default, so signing never receives null unless setSignKey passes it.
		signKey = "";
	}

	/**
	 * 获取ServiceManager单例的实例
	 * @return {@link com.lenovo.pay.service.ServiceManager} 返回ServiceManager单例实例
	 */
	public synchronized static ServiceManager getInstance() {
		return msm;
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
		new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_cache.xhtml", request, response, listener))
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
		HttpRequestTask lehttptask = new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_check_balance.xhtml", request, iresponse, listener));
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
		new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_pay.xhtml", request, response, listener))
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
		new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_create_order.xhtml", request, response,listener)).execute();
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
		new HttpRequestTask(this, new RequestTaskParam(activity,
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
		UpdateResponse response = new UpdateResponse();
		// Same request and response types as requestPluginUpdate; only the endpoint path differs.
		new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_sdk_update.xhtml", request, response, listener)).execute();
	}
	
	/**
	 * 根据传入的插件信息查询请求，向back-end服务器请求插件信息
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.PluginInfoRequest} 插件信息查询请求
	 * @param listener 插件信息查询数据反馈的回调监听
	 */
	public final void requestPluginsInfo(final Activity activity, final PluginInfoRequest request, IServiceListener listener) {
		PluginInfoResponse  response = new PluginInfoResponse();
		new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_plugins_info.xhtml", request, response, listener)).execute();
	}
	
	/**
	 *  根据传入的插件更新信息请求，获取插件更新信息
	 * @param activity 请求调用的Activity对象
	 * @param request {@link com.lenovo.pay.service.message.request.UpdateRequest} 插件更新信息请求
	 * @param listener 插件更新信息数据反馈的回调监听
	 */
	public final void requestPluginUpdate(final Activity activity, final com.lenovo.pay.service.message.request.UpdateRequest request, IServiceListener listener) {
		UpdateResponse response = new UpdateResponse();
		new HttpRequestTask(this, new RequestTaskParam(activity, "mobile_plugin_update.xhtml", request, response, listener)).execute();
	}
}
